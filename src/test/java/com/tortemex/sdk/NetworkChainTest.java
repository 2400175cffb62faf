package com.tortemex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.loopj.android.http.RequestParams;
import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.activity.IFNetworkActionBarActivity;
import com.tortemex.sdk.activity.IFNetworkFragment;
import com.tortemex.sdk.manager.IFNetworkManager;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28: the SDK's chain, base class → IFNetworkGeneralAction → IFNetworkManager (loopj) → handler → listener. */
public class NetworkChainTest extends AppTest {

	private LoginScreen screen() {
		return Robolectric.buildActivity(LoginScreen.class).setup().get();
	}

	@Test
	public void aSubclassGetsTheMappedReply() {
		LoginScreen s = screen();
		s.login("student01", "123456");
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		waitFor(() -> s.result != null);
		LoginScreen.LoginReply r = (LoginScreen.LoginReply) s.result;
		assertEquals("登录成功", r.msg);
		assertEquals("1001", r.data.D_id);
		assertEquals(1, s.queryCode);
		assertFalse(waiting.isShowing());
	}

	@Test
	public void aRefusedReplyIsHintedWithItsMessage() {
		LoginScreen s = screen();
		s.loginSimply("student01", "wrong");
		waitFor(() -> s.message != null);
		assertEquals("密码错误", s.message);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(s.result);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void noServerIsHinted() throws Exception {
		LoginScreen s = screen();
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		IFNetworkManager.init("http://127.0.0.1:" + port + "/clientapi.php");
		try {
			s.login("student01", "123456");
			waitFor(() -> s.queryCode == 1);
		} finally {
			IFNetworkManager.init(ConstantUrl.BASE);
		}
		assertNull(s.result);
		assertTrue(s.message, s.message.endsWith(port + " refused"));
		assertEquals(s.message, ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aListReplyGoesToTheListHandler() {
		LoginScreen s = screen();
		s.page(ConstantUrl.INFO_LIST, 2, 5);
		waitFor(() -> s.result != null);
		List<?> list = (List<?>) s.result;
		assertEquals(5, list.size());
		assertEquals("校园新闻第6条", ((Map<?, ?>) list.get(0)).get("title"));
	}

	/** A caller's fragment: asks through IFNetworkFragment's helpers. */
	public static class LoginPart extends IFNetworkFragment {
		Object result;
		String message;

		void loginSimply(String account, String password) {
			RequestParams params = new RequestParams();
			params.put("account", account);
			params.put("password", password);
			getNetworkSimpleData(ConstantUrl.LOGIN, params, 4);
		}

		@Override
		public void onSuccessReply(Object result, int queryCode) {
			super.onSuccessReply(result, queryCode);
			this.result = result;
		}

		@Override
		public void onFailureReply(String message, int queryCode) {
			super.onFailureReply(message, queryCode);
			this.message = message;
		}
	}

	@Test
	public void aFragmentIsHintedThroughItsHost() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LoginPart part = new LoginPart();
		host.getSupportFragmentManager().beginTransaction().add(part, "login").commit();
		host.getSupportFragmentManager().executePendingTransactions();
		part.loginSimply("student01", "wrong");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> part.message != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(part.result);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A caller's screen on the support library's ActionBarActivity, with an AppCompat theme as it needs. */
	public static class BarScreen extends IFNetworkActionBarActivity {
		Object result;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(R.style.Theme_AppCompat);
			super.onCreate(savedInstanceState);
		}

		void login(String account, String password) {
			RequestParams params = new RequestParams();
			params.put("account", account);
			params.put("password", password);
			IFPostNetworkData(ConstantUrl.LOGIN, params, LoginScreen.LoginReply.class, 5);
		}

		@Override
		public void onSuccessReply(Object result, int queryCode) {
			super.onSuccessReply(result, queryCode);
			this.result = result;
		}
	}

	@Test
	public void anActionBarScreenGetsTheMappedReply() {
		BarScreen s = Robolectric.buildActivity(BarScreen.class).setup().get();
		s.login("student01", "123456");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> s.result != null);
		assertEquals("1001", ((LoginScreen.LoginReply) s.result).data.D_id);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
