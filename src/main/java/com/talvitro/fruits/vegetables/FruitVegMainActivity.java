/*
 * Pages through a fixed, alphabetically sorted list of fruits and vegetables, with one
 * FruitVegFragment per page, and plays spoken audio for the current page. Each page change shows
 * the name, looks up raw audio resources for the name and the description, and plays the name clip
 * after a short delay; the read button plays the description clip. The single MediaPlayer field is
 * released before each new clip and when the activity pauses or is destroyed. In LITE mode a
 * banner ad is added below the pager.
 */
package com.talvitro.fruits.vegetables;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talvitro.commons.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FruitVegMainActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener {

	/**
	 * Display names; getName maps each one to resource names by dropping spaces and lowercasing,
	 * so "Horse Radish" gives "horseradish_name" and "horseradish_desc".
	 */
	private static final String[] FRUITSVEG = new String[] { "Apple",
			"Avocado", "Beetroot", "Broccoli", "Capsicum", "Carrot", "Cherry",
			"Chilli", "Coriander", "Corn", "Dates", "Eggplant", "Fig",
			"Garlic", "Grapes", "Guava", "Horse Radish", "Iceberg Lettuce",
			"JackFruit", "KiwiFruit ", "Lemon", "Mango", "Mulberry",
			"Mushroom", "Nectarine", "Olive", "Onion", "Orange", "Papaya",
			"Peach", "Pear", "Green Peas", "Pineapple", "Pomegranate",
			"Potato", "Pumpkin", "Quince", "Radish", "Raisin", "Raspberry",
			"Strawberry", "Tomato", "Ugli Fruit", "Vanila", "Watercress",
			"Xigua", "Yam", "Zucchini"

	};

	public static final String ADMOB_APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
	public static final String ADMOB_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private AdView adView;
	
	private ViewPager mViewPager;
	private MediaPlayer mediaplayer;
	private final Handler handler = new Handler();
	private Button btnRead;

	// All the UI Elements
	private TextView txtName;

	/**
	 * Raw resource ids of the current page's name and description clips; each is 0 when no
	 * resource has that name.
	 */
	private int fruitVegName;
	private int fruitVegDesc;

	@Override
	protected void onDestroy() {
		// Drops any pending delayed playback so that no clip is started after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		releaseMediaplayer();
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		releaseMediaplayer();
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sorts the shared static array in place before the adapter is built, so the pages and the
		// title lookup in onPageSelected use the same order.
		Arrays.sort(FRUITSVEG);
		this.setContentView(R.layout.fruit_veg_main);
		
		this.txtName = findViewById(R.id.txt_name);
		this.btnRead = findViewById(R.id.btn_read);
		this.mViewPager = findViewById(R.id.view_pager_main);
		
		this.btnRead.setOnClickListener(this);
		this.mViewPager.setOnPageChangeListener(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		FragmentManager myFragmentManager = getSupportFragmentManager();
		FruitVegFragmentPagerAdapter fragmentPagerAdapter = new FruitVegFragmentPagerAdapter(
				myFragmentManager);
		mViewPager.setAdapter(fragmentPagerAdapter);
		// Fills in the title and audio for the first page right away.
		onPageSelected(0);
		
		LinearLayout adLayout = findViewById(R.id.adv_banner);
		// Only LITE mode initialises the ads library and loads a banner into the ad layout; PRO
		// hides the layout.
		if(Constants.MODE == Constants.APP_MODE.LITE) {
			adLayout.setVisibility(View.VISIBLE);				
			MobileAds.initialize(getApplicationContext(), ADMOB_APP_ID);
			adView = new AdView(this);
			adView.setAdUnitId(ADMOB_AD_UNIT_ID);
			adView.setAdSize(AdSize.BANNER);
			adLayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adLayout.setVisibility(View.GONE);		
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pagePosition) {
		releaseMediaplayer();
		this.txtName.setText(FRUITSVEG[pagePosition]);
		fruitVegName = getResources().getIdentifier(
				getName(FRUITSVEG[pagePosition], "name"), "raw",
				getPackageName());
		fruitVegDesc = getResources().getIdentifier(
				getName(FRUITSVEG[pagePosition], "desc"), "raw",
				getPackageName());

		// Play the name audio after a delay of 500ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reads fruitVegName when the callback runs, not when it was posted, so it uses
				// the id of the most recently selected page.
				releaseMediaplayer();
				preparePlayer(fruitVegName);
			}
		}, 500);
	}

	private String getName(String name, String suffix) {
		String response = "";
		try {
			response = name.replaceAll(" ", "").toLowerCase();
			if (!"".equals(suffix)) {
				response = response + "_" + suffix;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return response;
	}

	private void preparePlayer(int rawAudiofile) {
		// An id of 0 means getIdentifier found no clip, so no player is created; errors from
		// creating the player are only printed.
		if (rawAudiofile != 0) {
			try {
				mediaplayer = MediaPlayer.create(this, rawAudiofile);
				mediaplayer.setOnPreparedListener(this);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Setting the field to null after release lets this be called any number of times.
	 */
	private void releaseMediaplayer() {
		if (mediaplayer != null) {
			mediaplayer.release();
			mediaplayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_read:
			releaseMediaplayer();
			// Plays the description clip of the page that was last selected.
			preparePlayer(this.fruitVegDesc);
			break;
		default:
			break;
		}

	}

	/**
	 * Creates every page fragment up front, one per array entry, and returns the stored instance
	 * for each position; getCount equals the array length.
	 */
	private static class FruitVegFragmentPagerAdapter extends
			FragmentPagerAdapter {

		private List<Fragment> pages;

		public FruitVegFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			pages = new ArrayList<Fragment>();
			for (String fruitVeg : FRUITSVEG) {
				pages.add(new FruitVegFragment(fruitVeg));
			}
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is always called to instantiate the fragment for the
			// given page.
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}
	}
}
