/*
 * Hosts the app's five main screens as tabs of one TabHost, with each tab running its own activity
 * from an Intent. Switching is driven by a RadioGroup rather than by the TabHost's own indicators.
 * onCreate inflates the layout and builds the tabs in initView before setListener attaches the
 * radio listener, so a checked change always finds the tabs already added. Tab selection is
 * positional: the radio handler maps each button id to a tab index.
 */
package com.tortemex.movie3;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.tortemex.movie3.home.ActHome;
import com.tortemex.movie3.living.ActLiving;
import com.tortemex.movie3.more.ActMore;
import com.tortemex.movie3.person.ActPerson;
import com.tortemex.movie3.schooltv.ActSchoolTV;

public class ActMenu extends TabActivity implements RadioGroup.OnCheckedChangeListener{

	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	private static final String HOME ="home";
	private static final String SCHOOLTV = "schoolTV";
	private static final String PERSON = "person";
	private static final String LIVING = "living";
	private static final String MORE = "more";

	private RadioButton rbHome,rbMore;
	private RadioGroup rGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		initView();
		setListener();
	}
	private void initView(){
		rGroup = findViewById(R.id.main_tab_group);
		rbHome = findViewById(R.id.main_tab_home);
		rbMore = findViewById(R.id.main_tab_more);
		
		tabHost = this.getTabHost();
		// The order of these addTab calls fixes the indexes 0 to 4 that onCheckedChanged uses, so
		// inserting or reordering a tab here means updating those indexes too. Each tag also
		// serves as its indicator text, and the tabSpec field is simply reused for each build.
		tabSpec = tabHost.newTabSpec(HOME).setIndicator(HOME).setContent(new Intent(this,ActHome.class));
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec(SCHOOLTV).setIndicator(SCHOOLTV).setContent(new Intent(this,ActSchoolTV.class));
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec(PERSON).setIndicator(PERSON).setContent(new Intent(this,ActPerson.class));
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec(LIVING).setIndicator(LIVING).setContent(new Intent(this,ActLiving.class));
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec(MORE).setIndicator(MORE).setContent(new Intent(this,ActMore.class));
		tabHost.addTab(tabSpec);
	}
	private void setListener(){
		rGroup.setOnCheckedChangeListener(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedID) {
		// Maps the checked radio id to the tab's position; for example, main_tab_living selects
		// index 3, the fourth tab added. An id not listed here leaves the current tab unchanged.
		switch(checkedID){
		case R.id.main_tab_home:
			tabHost.setCurrentTab(0);
			break;
		case R.id.main_tab_schooltv:
			tabHost.setCurrentTab(1);
			break;
		case R.id.main_tab_person:
			tabHost.setCurrentTab(2);
			break;
		case R.id.main_tab_living:
			tabHost.setCurrentTab(3);
			break;
		case R.id.main_tab_more:
			tabHost.setCurrentTab(4);
			break;
		}
	}
	

}
