/*
 * Checks that opening FileUploadActivity sends one multipart request with a caption and a picture.
 * The backend's private routes map is reached by reflection so the existing upload route can be
 * saved. A recording route that forwards to the saved one is installed in its place. The finally
 * block puts the map back, so later tests see the original route whether or not the activity
 * threw.
 */
package com.tortemex.movie3.test;

import static org.junit.Assert.assertEquals;

import com.tortemex.backend.Backend;
import com.tortemex.backend.Call;
import com.tortemex.backend.Route;
import com.tortemex.movie3.AppTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FileUploadTest extends AppTest {

	/** J29: the screen posts its multipart form (caption and picture), as it opens, to the upload route (seen there, then handed on). */
	@Test
	@SuppressWarnings("unchecked")
	public void theUploadReachesTheRoute() throws Exception {
		Field f = Backend.class.getDeclaredField("routes");
		f.setAccessible(true);
		// This is the backend's live map, so changes to it take effect at once.
		Map<String, Route> routes = (Map<String, Route>) f.get(backend);
		String key = "/clientapi.php/account/uploadUserImg1";
		Route route = routes.get(key);
		List<Call> seen = new ArrayList<Call>();
		// Records each call, then forwards it to the saved route when there is one. The restore
		// below uses the full key, which is where this registration lands.
		backend.route("/account/uploadUserImg1", c -> {
			seen.add(c);
			if (route != null) route.handle(c);
		});
		try {
			Robolectric.buildActivity(FileUploadActivity.class).setup();
		} finally {
			// Removes the recorder if no route existed before; otherwise it puts the saved route
			// back.
			if (route == null) routes.remove(key); else routes.put(key, route);
		}
		assertEquals(1, seen.size());
		assertEquals("sfsdsfsdf", seen.get(0).param("photoCaption"));
		Call.Part picture = seen.get(0).file("uploadedfile");
		assertEquals("forest.jpg", picture.filename);
		// Bytes 1 to 3 of the file are the letters of the PNG signature, so the picture sent is
		// PNG data under a .jpg name.
		assertEquals("PNG", new String(picture.data, 1, 3, "US-ASCII"));
	}
}
