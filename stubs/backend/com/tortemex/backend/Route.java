// Stand-in for the app's HTTP backend: one server call, answered from the state through a Call.
package com.tortemex.backend;

/** A handler for one path under /clientapi.php (or a mounted file prefix). */
public interface Route {
	void handle(Call c) throws Exception;
}
