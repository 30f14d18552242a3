/*
 * Robolectric tests drive FruitVegMainActivity through launch, paging, recreation and pause,
 * checking the shown name, each page's picture and description, which raw clip is playing, the ad
 * banner and the options menu. setUp lets every media source open and then calls start, which
 * builds a fresh activity and finds its pager. Helpers read the activity's private player by
 * reflection and advance the paused main looper so that delayed clips begin. The one test that
 * switches the static Constants.MODE to PRO restores LITE in a finally block, so later tests still
 * see the banner.
 */
package com.talvitro.fruits.vegetables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talvitro.commons.util.Constants;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class FruitVegMainActivityTest {

	/**
	 * Kept so tests can recreate or pause the same activity. start replaces all three fields.
	 */
	private ActivityController<FruitVegMainActivity> controller;
	private FruitVegMainActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() {
		// Robolectric's MediaPlayer opens only the sources it is told about: here, every clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
		start();
	}

	private void start() {
		controller = Robolectric.buildActivity(FruitVegMainActivity.class).setup();
		activity = controller.get();
		pager = activity.findViewById(R.id.view_pager_main);
	}

	/**
	 * idleFor moves the main looper's clock forward and runs the tasks that fall due. Tests wait
	 * 500 ms for a name clip to start, and idle(0) runs only tasks that are already due.
	 */
	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Reads the private field "mediaplayer", so renaming that field breaks every test that uses
	 * this helper. It returns null while no clip is held.
	 */
	private MediaPlayer player() throws Exception {
		Field field = FruitVegMainActivity.class.getDeclaredField("mediaplayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(activity);
	}

	/**
	 * The clip is looked up by name among raw resources. An unknown name resolves to 0 and fails
	 * the comparison.
	 */
	private void assertPlaying(MediaPlayer mp, String clip) {
		assertEquals(activity.getResources().getIdentifier(clip, "raw", activity.getPackageName()),
				shadowOf(mp).getSourceResId());
		assertEquals(State.STARTED, shadowOf(mp).getState());
	}

	private String name() {
		return ((TextView) activity.findViewById(R.id.txt_name)).getText().toString();
	}

	@Test
	public void launchShowsSortedPagerAndSaysFirstName() throws Exception {
		// There are 48 pages with Apple first. No player exists until the delayed name clip runs.
		assertEquals(48, pager.getAdapter().getCount());
		assertEquals("Apple", name());
		assertNull(player());
		idle(500);
		assertPlaying(player(), "apple_name");
	}

	@Test
	public void pageShowsPictureAndDescriptionByNamingRule() {
		pager.setCurrentItem(15);
		idle(0);
		assertEquals("Green Peas", name());
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(15).getView();
		ImageView image = page.findViewById(R.id.iv_image);
		assertEquals(R.drawable.greenpeas, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(activity.getString(R.string.greenpeas_desc),
				((TextView) page.findViewById(R.id.tv_description)).getText().toString());

		pager.setCurrentItem(20);
		idle(0);
		// The trailing space is part of the shown name, while the drawable is kiwifruit.
		assertEquals("KiwiFruit ", name());
		page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(20).getView();
		image = page.findViewById(R.id.iv_image);
		assertEquals(R.drawable.kiwifruit, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void recreatedActivityKeepsPageAndItsDescription() {
		pager.setCurrentItem(15);
		idle(0);
		controller.recreate();
		activity = controller.get();
		idle(0);
		assertEquals("Green Peas", name());
		// FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>".
		// Finding the fragment by that tag gets the one restored after recreation, not a new one
		// from getItem.
		View page = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager_main + ":15").getView();
		assertEquals(activity.getString(R.string.greenpeas_desc),
				((TextView) page.findViewById(R.id.tv_description)).getText().toString());
	}

	@Test
	public void pageChangeStopsClipAndSaysNewNameWithOnePlayer() throws Exception {
		idle(500);
		MediaPlayer apple = player();
		pager.setCurrentItem(1);
		assertEquals("Avocado", name());
		// The old player is released at once on the page change, before any delay passes.
		assertEquals(State.END, shadowOf(apple).getState());
		idle(500);
		assertPlaying(player(), "avocado_name");

		pager.setCurrentItem(2);
		pager.setCurrentItem(3);
		pager.setCurrentItem(47);
		assertEquals("Zucchini", name());
		// Runs the tasks due within 500 ms one at a time, noting each player that is made.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Tasks are run one at a time up to this time so that each short-lived player can be
		// caught. A next task time of zero means the queue is empty.
		long due = SystemClock.uptimeMillis() + 500;
		Set<MediaPlayer> created = new LinkedHashSet<MediaPlayer>();
		while (!looper.getNextScheduledTaskTime().isZero()
				&& looper.getNextScheduledTaskTime().toMillis() <= due) {
			looper.runOneTask();
			if (player() != null) {
				created.add(player());
			}
		}
		// Pages 2, 3 and 47 each made a player. Every one but the current player must have reached
		// END, so only one is live.
		assertEquals(3, created.size());
		for (MediaPlayer mp : created) {
			if (mp != player()) {
				assertEquals(State.END, shadowOf(mp).getState());
			}
		}
		assertPlaying(player(), "zucchini_name");
	}

	@Test
	public void readButtonPlaysDescriptionInstead() throws Exception {
		idle(500);
		MediaPlayer name = player();
		// The click ends the name clip at once. The description clip then starts with idle(0),
		// without the 500 ms wait.
		activity.findViewById(R.id.btn_read).performClick();
		assertEquals(State.END, shadowOf(name).getState());
		idle(0);
		assertPlaying(player(), "apple_desc");
	}

	@Test
	public void bannerLoadsAdInLiteAndHidesInPro() {
		LinearLayout banner = activity.findViewById(R.id.adv_banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		AdView ad = (AdView) banner.getChildAt(0);
		assertEquals(FruitVegMainActivity.ADMOB_AD_UNIT_ID, ad.getAdUnitId());
		assertSame(AdSize.BANNER, ad.getAdSize());
		// AdView.loadAd sets a background, so a non-null background shows the load call was made.
		assertTrue(ad.getBackground() != null);

		Constants.MODE = Constants.APP_MODE.PRO;
		try {
			// A second activity is built under PRO mode, where the banner is hidden and gets no
			// AdView.
			start();
			banner = activity.findViewById(R.id.adv_banner);
			assertEquals(View.GONE, banner.getVisibility());
			assertEquals(0, banner.getChildCount());
		} finally {
			Constants.MODE = Constants.APP_MODE.LITE;
		}
	}

	@Test
	public void optionsMenuHasSettings() {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
	}

	@Test
	public void pauseReleasesClipAndVolumeKeysUseMusic() throws Exception {
		// The volume keys control the music stream.
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		idle(500);
		MediaPlayer mp = player();
		// Pausing releases the clip and clears the field.
		controller.pause();
		assertNull(player());
		assertEquals(State.END, shadowOf(mp).getState());
	}
}
