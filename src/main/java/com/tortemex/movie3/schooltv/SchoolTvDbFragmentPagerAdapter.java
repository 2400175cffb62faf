/*
 * Serves pages from a caller-supplied fragment list by position; FragmentPagerAdapter keeps the
 * fragments it has created in the FragmentManager, so the list must hold them in the order the
 * pages appear.
 */
package com.tortemex.movie3.schooltv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager adapter of ActShoolDb: one FragmentSchoolTVDb page per category, in list order.
 */
public class SchoolTvDbFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public SchoolTvDbFragmentPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
