// Stand-in for the app's HTTP backend: service pages, phone-bill recharge, talk packages, trial codes and exercises.
package com.tortemex.backend;

/** Routes for service pages, phone-bill recharge, talk packages, trial codes and exercises. */
public class ServiceRoutes {

	static void install(Backend b) {
	}
}
