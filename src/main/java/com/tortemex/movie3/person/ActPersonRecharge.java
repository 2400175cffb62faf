/*
 * Shows the recharge screen by inflating its layout, with no listeners or data wired.
 */
package com.tortemex.movie3.person;

import android.os.Bundle;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;

public class ActPersonRecharge extends ActBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_recharge);
	}

}
