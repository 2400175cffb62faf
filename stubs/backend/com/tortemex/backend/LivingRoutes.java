// Stand-in for the app's HTTP backend: offer categories and offers, news and service items.
package com.tortemex.backend;

/** Routes for offer categories and offers, news and service items. */
public class LivingRoutes {

	static void install(Backend b) {
	}
}
