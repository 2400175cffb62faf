/*
 * Same rows and binding as PurchaseAdapter; talk rows carry a "type" key, so their period label is
 * shown.
 */
package com.tortemex.movie3.more;

import android.content.Context;

import com.tortemex.movie3.model.PurchaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for the talk and VIP packages of ActMoreTalkBuy: the package rows, with their period label.
 */
public class ActMoretalkAdapter extends PurchaseAdapter {

	public ActMoretalkAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		super(context, data);
	}
}
