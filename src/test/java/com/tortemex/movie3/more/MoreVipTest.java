/*
 * Opens the VIP screen and checks that its WebView was pointed at the backend's service
 * introduction page, with id 1. The recorded URL is then fetched to confirm the body carries the
 * VIP text.
 */
package com.tortemex.movie3.more;

import static com.tortemex.movie3.more.MoreRechargeTest.fetch;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreVipTest extends AppTest {

	/** J26: ActMoreVIP loads the VIP page of the stand-in (the WebView only records the URL under Robolectric). */
	@Test
	public void vipPageLoads() throws Exception {
		ActMoreVIP vip = Robolectric.buildActivity(ActMoreVIP.class).setup().get();
		String url = shadowOf((WebView) vip.findViewById(R.id.wv_act_more_voip_content)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(backend.base() + "/clientapi.php/service/introduce/id/1"));
		assertTrue(fetch(url).contains("VIP会员"));
	}
}
