/*
 * Serves the home pager's fragments straight from the list it was given, with page n being list
 * index n.
 */
package com.calrorio.english.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the home screen, in the order of the given list.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The list is held by reference, so each position must stay a valid index for as long as
		// the pager can ask for it.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
