/*
 * Shows the picture and description text of one fruit or vegetable by turning its display name
 * into resource names. The name is kept in the fragment's arguments so that onCreate can read it
 * back, and onCreateView fills both views from it.
 */
package com.talvitro.fruits.vegetables;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class FruitVegFragment extends Fragment {

	private String fruitVeg;
	private View mainView;

	// All the UI Elements
	private TextView txtDescription;
	private ImageView image;
	private int item = 0;

	public FruitVegFragment() {
	}

	public FruitVegFragment(String name) {
		this.fruitVeg = name;
		Bundle arguments = new Bundle();
		arguments.putString("fruitVeg", name);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the system restores is made with the empty constructor; its arguments
		// still hold the name.
		if (getArguments() != null) {
			this.fruitVeg = getArguments().getString("fruitVeg");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.mainView = inflater.inflate(R.layout.fruit_veg_fragment, null);
		this.txtDescription = mainView.findViewById(R.id.tv_description);
		this.image = mainView.findViewById(R.id.iv_image);
		setFruitVegDetails();
		return mainView;
	}

	/**
	 * Looks up a drawable named after the bare name and a string named with the desc suffix, both
	 * in the host activity's package.
	 */
	private void setFruitVegDetails() {
		System.out.println(getName(fruitVeg, "desc"));
		this.image.setImageResource(getResources().getIdentifier(
				getName(fruitVeg, ""), "drawable",
				getActivity().getPackageName()));

		this.txtDescription
				.setText(getResources().getIdentifier(
						getName(fruitVeg, "desc"), "string",
						getActivity().getPackageName()));

	}

	/**
	 * Removes every space and lowercases, then adds an underscore and the suffix unless the suffix
	 * is empty: "Green Peas" with "desc" gives "greenpeas_desc". A null name throws inside the
	 * try, and the empty string is returned.
	 */
	private String getName(String name, String suffix) {
		String response = "";
		try {
			response = name.replaceAll(" ", "").toLowerCase();
			if(!"".equals(suffix)) {
				response = response + "_" + suffix;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return response;
	}

}
