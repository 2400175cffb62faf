// Stand-in for the app's HTTP backend: the profile, balance and recharge, password change, avatar upload, collections, version and contact page.
package com.tortemex.backend;

/** Routes for the profile, balance and recharge, password change, avatar upload, collections, version and contact page. */
public class PersonRoutes {

	static void install(Backend b) {
	}
}
