// Stand-in for the app's HTTP backend (clientapi.php and its files), on the JDK's HttpServer, state in a Store.
package com.tortemex.backend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.reflect.TypeToken;

/**
 * Serves the calls under /clientapi.php/... through routes registered with {@link #route}, and the files
 * /common/upload/images/<name> and /common/RBT/<file>. Data and files are read from the folder given by the
 * system property backend.dir (default stubs/backend), else from the class path.
 * <p>
 * A route group is a class with a static install(Backend) calling route(...) for its paths; add one line for it
 * in {@link #installRoutes}.
 */
public class Backend {
	static final String API = "/clientapi.php";

	final Store store;
	private final HttpServer server;
	/** Full path prefix to route. */
	private final Map<String, Route> routes = new HashMap<String, Route>();

	private Backend(int port) throws IOException {
		store = new Store(seed());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		mount("/common/upload/images", Backend::image);
		mount("/common/RBT", Backend::video);
		installRoutes();
	}

	/** The route groups. */
	private void installRoutes() {
		AccountRoutes.install(this);
		VideoRoutes.install(this);
		PlayerRoutes.install(this);
		PersonRoutes.install(this);
		LivingRoutes.install(this);
		ServiceRoutes.install(this);
	}

	/** Starts a server on 127.0.0.1 at the port (0 for a free one). */
	public static Backend start(int port) {
		try {
			Backend b = new Backend(port);
			b.server.start();
			return b;
		} catch (IOException e) {
			throw new IllegalStateException("backend not started on port " + port, e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String base() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	/** Reloads the state from the seed: sessions, codes, cards and uploads are dropped. */
	public void reset() {
		byte[] seed = seed();
		synchronized (store) {
			store.load(seed);
		}
	}

	public Store store() {
		return store;
	}

	/** Registers a route for a path under /clientapi.php, e.g. "/account/login"; longer paths go to it too. */
	public void route(String path, Route r) {
		routes.put(API + path, r);
	}

	/** Registers a route for a full path prefix outside /clientapi.php. */
	public void mount(String prefix, Route r) {
		routes.put(prefix, r);
	}

	// ---- test API (plain Java; no HTTP route does these)

	/** The last code sendCode "sent" for the account, or null. */
	public String lastCode(String account) {
		synchronized (store) {
			return store.codes.get(account);
		}
	}

	/** Makes a recharge card valid for the amount. */
	public void addCard(String cardNo, int amount) {
		synchronized (store) {
			store.cards.put(cardNo, amount);
		}
	}

	public void addBalance(String account, int amount) {
		synchronized (store) {
			Map<String, Object> a = store.account(account);
			a.put("balance", Store.num(a, "balance") + amount);
		}
	}

	/** A copy of the stored account's fields, or null. */
	public Map<String, Object> account(String account) {
		synchronized (store) {
			Map<String, Object> a = store.account(account);
			return a == null ? null : Store.GSON.fromJson(Store.GSON.toJson(a), new TypeToken<Map<String, Object>>() {}.getType());
		}
	}

	// ---- serving

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String key = null;
			for (String k : routes.keySet()) {
				if ((path.equals(k) || path.startsWith(k + "/")) && (key == null || k.length() > key.length())) {
					key = k;
				}
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String sid = cookie(ex, "PHPSESSID");
			if (sid == null) {
				sid = Store.sessionId();
				ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
			}
			Call c = new Call(this, ex, key == null ? path : path.substring(key.length()), sid, body);
			if (key == null) {
				System.out.println("[backend] no route for " + path);
				c.send(404, "text/plain; charset=utf-8", ("no route for " + path).getBytes("UTF-8"));
				return;
			}
			try {
				synchronized (store) {
					routes.get(key).handle(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!c.answered) {
					c.send(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
				}
			}
			if (!c.answered) {
				c.send(500, "text/plain; charset=utf-8", ("no answer for " + path).getBytes("UTF-8"));
			}
		} finally {
			ex.close();
		}
	}

	private static String cookie(HttpExchange ex, String name) {
		for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
			for (String part : h.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) {
					return kv[1];
				}
			}
		}
		return null;
	}

	/** An uploaded image, else a shipped one from public/images/. */
	private static void image(Call c) {
		String name = c.rest.replaceFirst("^/+", "");
		byte[] b = c.store.images.get(name);
		if (b == null && !name.contains("..")) {
			b = read("public/images/" + name);
		}
		if (b == null) {
			c.send(404, "text/plain", new byte[0]);
		} else {
			c.bytes(name.endsWith(".png") ? "image/png" : "image/jpeg", b);
		}
	}

	/** A shipped file from public/RBT/; a video the seed names and no file holds plays the placeholder. */
	private static void video(Call c) {
		String name = c.rest.replaceFirst("^/+", "");
		byte[] b = name.contains("..") ? null : read("public/RBT/" + name);
		if (b == null && c.store.videos().contains(name)) {
			b = read("public/RBT/placeholder.mp4");
		}
		if (b == null) {
			c.send(404, "text/plain", new byte[0]);
		} else {
			c.bytes("video/mp4", b);
		}
	}

	private static byte[] seed() {
		byte[] b = read("seed.json");
		if (b == null) {
			throw new IllegalStateException("seed.json is neither under " + System.getProperty("backend.dir", "stubs/backend")
					+ " nor on the class path");
		}
		return b;
	}

	/** A file of the backend's folder (seed.json, public/...), or null. */
	static byte[] read(String rel) {
		try {
			File f = new File(System.getProperty("backend.dir", "stubs/backend"), rel);
			if (f.isFile()) {
				return Files.readAllBytes(f.toPath());
			}
			InputStream in = Backend.class.getResourceAsStream("/" + rel);
			if (in == null) {
				return null;
			}
			try {
				return in.readAllBytes();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + rel, e);
		}
	}

	/** Starts the server on the port given (default 8086); it runs until the process ends. */
	public static void main(String[] args) {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
		System.out.println("[backend] serving " + b.base() + API);
	}
}
