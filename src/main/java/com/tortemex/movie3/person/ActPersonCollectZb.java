/*
 * Shows the live-broadcast favourites screen by inflating its layout; no data is loaded or bound
 * in this class.
 */
package com.tortemex.movie3.person;

import android.os.Bundle;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;

/**
 * 直播收藏的Activity
 * 
 */
public class ActPersonCollectZb extends ActBase{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_collect_zb);
	}
}
