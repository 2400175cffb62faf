// Stand-in for the app's HTTP backend: the video lists, search and the play check (home and school TV).
package com.tortemex.backend;

/** Routes for the video lists, search and the play check (home and school TV). */
public class VideoRoutes {

	static void install(Backend b) {
	}
}
