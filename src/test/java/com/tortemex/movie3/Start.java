/*
 * Runs the launch tests outside a test runner. It starts the backend on a port and publishes its
 * base address in the `backend` system property before JUnitCore runs LaunchHost. It then prints
 * each failure's trace, stops the backend and exits 0 only if every test passed.
 */
package com.tortemex.movie3;

import com.tortemex.backend.Backend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The README's start: runs the backend stand-in on 127.0.0.1, names it in the `backend` setting, and hands over to
 * {@link LaunchHost}, which launches the app under Robolectric, the host.
 */
public class Start {

	public static void main(String[] args) {
		// The first argument, if any, is the port; without one it is 8086, and a non-numeric
		// argument throws before anything starts.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
		Backend backend = Backend.start(port);
		System.setProperty("backend", backend.base());
		System.out.println("backend stand-in on " + backend.base());
		Result result = JUnitCore.runClasses(LaunchHost.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		backend.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
