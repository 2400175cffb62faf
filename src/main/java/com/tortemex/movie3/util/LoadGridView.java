/*
 * Declares a GridView that can act as both the header and footer refresh listener of a
 * PullToRefreshView; both callbacks are empty, so a pull does nothing here.
 */
package com.tortemex.movie3.util;

import android.content.Context;
import android.widget.GridView;

public class LoadGridView extends GridView implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{

	public LoadGridView(Context context)
	{
		super(context);
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
	
	}

}
