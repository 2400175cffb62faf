/*
 * Shows three child activities as tabs of the TabHost and switches between them from a radio group
 * rather than from the tab indicators. initView adds the tabs in a fixed order, and
 * onCheckedChanged turns each radio button id into a tab index, so the two must list the tabs in
 * the same order.
 */
package com.tortemex.movie3.schooltv;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.tortemex.movie3.R;

public class ActSchoolTV extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	private final static String SCHOOLTV_ZB = "schoolTVZb";
	private final static String SCHOOLTV_DB = "schoolTVDb";
	private final static String SCHOOLTV_VIP = "schoolTVVip";

	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	private RadioGroup rSchoolGroup;
	private RadioButton rbSchoolZb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_schooltv);

		// initView must run first, because setListener uses rSchoolGroup, and rSchoolGroup is only
		// assigned in initView.
		initView();
		setListener();

	}

	private void setListener() {
		rSchoolGroup.setOnCheckedChangeListener(this);
	}

	private void initView() {
		rSchoolGroup = findViewById(R.id.rg_school_tabs);
		rbSchoolZb = findViewById(R.id.rb_school_zb);

		tabHost = getTabHost();
		tabSpec = tabHost.newTabSpec(SCHOOLTV_ZB).setIndicator(SCHOOLTV_ZB)
				.setContent(new Intent(this, ActShoolZb.class));
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec(SCHOOLTV_DB).setIndicator(SCHOOLTV_DB)
				.setContent(new Intent(this, ActShoolDb.class));
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec(SCHOOLTV_VIP).setIndicator(SCHOOLTV_VIP)
				.setContent(new Intent(this, ActShoolTVVip.class));
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedID) {
		// Indices 0, 1 and 2 follow the order of the addTab calls in initView. Any other id leaves
		// the current tab as it is.
		switch (checkedID) {
		case R.id.rb_school_zb:
			tabHost.setCurrentTab(0);
			break;
		case R.id.rb_school_db:
			tabHost.setCurrentTab(1);
			break;

		case R.id.rb_school_vip:
			tabHost.setCurrentTab(2);
			break;

		default:
			break;
		}

	}

}
