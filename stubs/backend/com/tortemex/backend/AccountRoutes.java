// Stand-in for the app's HTTP backend: register, login, reset by a code, logout, and the terms page.
package com.tortemex.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Routes /account/register, login, sendCode, findPwd, logout and /service/tiaokuan. */
public class AccountRoutes {

	static void install(Backend b) {
		b.route("/account/register", AccountRoutes::register);
		b.route("/account/login", AccountRoutes::login);
		b.route("/account/sendCode", AccountRoutes::sendCode);
		b.route("/account/findPwd", AccountRoutes::findPwd);
		b.route("/account/logout", AccountRoutes::logout);
		b.route("/service/tiaokuan", AccountRoutes::tiaokuan);
	}

	/** ActReg: account, pwd, email, name, tel, nickName. State "0" refuses. */
	static void register(Call c) {
		String account = c.param("account").trim();
		if (account.isEmpty() || c.param("pwd").isEmpty()) {
			c.fail("0", "账号和密码不能为空");
		} else if (c.store.account(account) != null) {
			c.fail("0", "该账号已存在");
		} else {
			List<Map<String, Object>> accounts = c.store.list("accounts");
			Map<String, Object> a = new LinkedHashMap<String, Object>();
			a.put("account", account);
			a.put("password", c.param("pwd"));
			a.put("D_id", String.valueOf(Store.nextId(accounts, "D_id")));
			a.put("nickName", c.param("nickName"));
			a.put("mailNum", c.param("email"));
			a.put("name", c.param("name"));
			a.put("phoneNum", c.param("tel"));
			a.put("QQNum", "");
			a.put("wechatNum", "");
			a.put("sex", "0");
			a.put("stuNum", "");
			a.put("imgUrl", "");
			a.put("balance", 0L);
			a.put("credit", 0L);
			a.put("packets", new ArrayList<Object>());
			a.put("collections", new ArrayList<Object>());
			accounts.add(a);
			c.ok("注册成功", Call.map("D_id", a.get("D_id"), "account", account));
		}
	}

	/** ActLogin / ActLogo: account, password (and token, D_id, unused). Logs the session in. */
	static void login(Call c) {
		Map<String, Object> a = c.store.account(c.param("account").trim());
		if (a == null) {
			c.fail("0", "该账号不存在");
		} else if (!Store.str(a, "password").equals(c.param("password"))) {
			c.fail("0", "密码错误");
		} else {
			c.login(a);
			c.ok("登录成功", Call.map("D_id", a.get("D_id"), "account", a.get("account")));
		}
	}

	/** ActGetPwd: account, email (and D_id). The code goes to the account's e-mail: here, to the log. */
	static void sendCode(Call c) {
		String account = c.param("account").trim();
		Map<String, Object> a = c.store.account(account);
		if (a == null) {
			c.fail("0", "该账号不存在");
		} else if (!Store.str(a, "mailNum").equalsIgnoreCase(c.param("email").trim())) {
			c.fail("0", "邮箱与账号不符");
		} else {
			String code = Store.code();
			c.store.codes.put(account, code);
			System.out.println("[backend] code for " + account + " sent to " + Store.str(a, "mailNum") + ": " + code);
			c.ok("验证码已发送到您的邮箱", null);
		}
	}

	/** ActGetPwd: account, email, code, newPwd. The code is used once; the session is logged in. */
	static void findPwd(Call c) {
		String account = c.param("account").trim();
		Map<String, Object> a = c.store.account(account);
		String code = c.store.codes.get(account);
		if (a == null) {
			c.fail("0", "该账号不存在");
		} else if (code == null || !code.equals(c.param("code").trim())) {
			c.fail("0", "验证码错误");
		} else if (c.param("newPwd").isEmpty()) {
			c.fail("0", "请输入新密码");
		} else {
			c.store.codes.remove(account);
			a.put("password", c.param("newPwd"));
			c.login(a);
			c.ok("密码重置成功", Call.map("D_id", a.get("D_id")));
		}
	}

	/** ActPersonSetting: no params; logs the session out if it has one. */
	static void logout(Call c) {
		c.login(null);
		c.ok("退出成功", null);
	}

	/** ActRegService's WebView: the terms, from the seed's pages.tiaokuan. */
	static void tiaokuan(Call c) {
		c.page(c.store.page("tiaokuan"));
	}
}
