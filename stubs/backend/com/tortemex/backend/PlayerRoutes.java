// Stand-in for the app's HTTP backend: title details, the ads around a play, and play packages.
package com.tortemex.backend;

/** Routes for title details, the ads around a play, and play packages. */
public class PlayerRoutes {

	static void install(Backend b) {
	}
}
