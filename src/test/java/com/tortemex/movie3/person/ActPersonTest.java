/*
 * Checks the person tab. When logged in, it shows the account name, a rounded avatar and the
 * balance, and each row opens its dialog or screen. When logged out, the name field shows the
 * login prompt instead.
 */
package com.tortemex.movie3.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J16: the person tab. */
public class ActPersonTest extends PersonTest {

	@Test
	public void showsAccountAvatarAndBalanceAndOpensEachRow() throws Exception {
		logIn("student01");
		// Adds 30 so the balance dialog has a known amount to show.
		backend.addBalance("student01", 30);
		ActPerson tab = Robolectric.buildActivity(ActPerson.class).setup().get();
		TextView name = tab.findViewById(R.id.tv_UserName);
		ImageView head = tab.findViewById(R.id.iv_UserIcon);
		// A RoundedDrawable in the avatar shows that the image loader displayed the picture
		// through the rounded displayer.
		waitFor(() -> "student01".equals(name.getText().toString())
				&& head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Exactly one bitmap for the default avatar URI is in the image loader's memory cache.
		assertEquals(1, MemoryCacheUtils.findCachedBitmapsForImageUri(ConstantUrl.IMG_BASE + "/grey.png",
				ImageLoader.getInstance().getMemoryCache()).size());

		// The fourth row opens a balance dialog instead of a screen.
		tab.findViewById(R.id.re_content_fourth).performClick();
		AlertDialog balance = alert("我的余额");
		assertTrue(String.valueOf(shadowOf(balance).getMessage()).startsWith("您当前账户余额为：30元"));

		// rows[i] must start screens[i], so the two arrays stay parallel and the same length.
		int[] rows = { R.id.re_content_first, R.id.re_content_second, R.id.re_content_third, R.id.re_content_sixth };
		Class<?>[] screens = { ActPersonInfo.class, ActPersonMyCollect.class, ActPersonMyRecharge.class,
				ActPersonSetting.class };
		for (int i = 0; i < rows.length; i++) {
			tab.findViewById(rows[i]).performClick();
			// Each row's tap is checked against the next activity started, in order.
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void withoutLoginTheNameAsksForIt() {
		ActPerson tab = Robolectric.buildActivity(ActPerson.class).setup().get();
		TextView name = tab.findViewById(R.id.tv_UserName);
		waitFor(() -> "请登录".equals(name.getText().toString()));
	}
}
