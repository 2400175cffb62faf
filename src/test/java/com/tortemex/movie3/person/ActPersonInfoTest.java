/*
 * Covers the profile screen of a logged-in user: the fields it shows, avatar upload from a gallery
 * pick, each field editor, and the format checks that block saving. openProfile builds the screen
 * through a kept controller and waits until the profile request has filled it. The edit helper
 * opens an editor from its row, enters a value and saves it. A later pause and resume reloads the
 * profile, so the saved values show up. The avatar tests hand back picker results by hand and then
 * read the stored file from the backend.
 */
package com.tortemex.movie3.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** J17: the profile, its avatar and its editors. */
public class ActPersonInfoTest extends PersonTest {

	/**
	 * Kept so a test can pause and resume the same screen to make it reload the profile.
	 */
	private ActivityController<ActPersonInfo> controller;
	private ActPersonInfo info;

	/** The profile of student01, once myData has filled it. */
	private void openProfile() {
		logIn("student01");
		controller = Robolectric.buildActivity(ActPersonInfo.class).setup();
		info = controller.get();
		// The email appears only once the profile response has arrived, so it signals that all the
		// fields are filled.
		waitFor(() -> shown(R.id.tv_person_email).equals("student01@example.com"));
	}

	private String shown(int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileAndUploadsAPickedAvatar() throws Exception {
		openProfile();
		assertEquals("student01", shown(R.id.tv_person_account));
		assertEquals("小明", shown(R.id.tv_person_nickname));
		assertEquals("男", shown(R.id.tv_person_sex));
		assertEquals("王小明", shown(R.id.tv_person_name));
		assertEquals("13800000001", shown(R.id.tv_person_phonenum));
		assertEquals("xiaoming01", shown(R.id.tv_person_weixinnum));
		assertEquals("10001", shown(R.id.tv_person_qqnum));

		// pick from the gallery: the picker crops into the file it is given and returns the bitmap
		info.findViewById(R.id.rl_person_photo).performClick();
		// Item 1 of the photo dialog starts the gallery pick, whose intent names an output file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File out = new File(((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] image = Files.readAllBytes(new File("stubs/backend/public/images/blue.png").toPath());
		// The image bytes are written where the crop would put them, and the bitmap is also
		// returned, so either source could be uploaded.
		Files.write(out.toPath(), image);
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeByteArray(image, 0, image.length)));

		// upload, then the profile is read again 3 s later
		waitFor(() -> !pref("txt").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String stored = (String) backend.account("student01").get("imgUrl");
		// The stored file matches the written bytes exactly, so the file, not a re-encoded bitmap,
		// was sent.
		assertArrayEquals(image, get("/common/upload/images/" + stored));
		ImageView head = info.findViewById(R.id.iv_act_person_photo);
		// Done when the new name is stored, the head shows a rounded drawable, and the image
		// loader's memory cache holds that URI.
		waitFor(() -> stored.equals(pref("imgUrl")) && head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable
				&& !MemoryCacheUtils.findCachedBitmapsForImageUri(ConstantUrl.IMG_BASE + "/" + stored,
						ImageLoader.getInstance().getMemoryCache()).isEmpty());
	}

	@Test
	public void aPickedBitmapWithoutItsFileIsUploaded() throws Exception {
		openProfile();
		// the picker answers without a picture: nothing changes
		info.findViewById(R.id.rl_person_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A result intent with no data extra must change nothing, so the next pick starts from the
		// same state.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		// it answers with the bitmap alone and writes no file: the bitmap is what is sent
		info.findViewById(R.id.rl_person_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		byte[] image = Files.readAllBytes(new File("stubs/backend/public/images/blue.png").toPath());
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeByteArray(image, 0, image.length)));
		waitFor(() -> !pref("txt").isEmpty());
		String stored = (String) backend.account("student01").get("imgUrl");
		// A bitmap with no file behind it is still uploaded; the stored name starts with head_.
		assertTrue(pref("txt"), stored.startsWith("head_"));
		assertTrue(get("/common/upload/images/" + stored).length > 0);
	}

	/** Opens the editor from its row and saves the value; the text its field showed first (null for sex). */
	private String edit(int row, Class<? extends Activity> editor, int field, int save, String value) throws Exception {
		info.findViewById(row).performClick();
		Activity screen = next(editor);
		String shownFirst = null;
		// A field id of 0 marks the sex editor, which has a radio button instead of a text field.
		if (field != 0) {
			shownFirst = ((EditText) screen.findViewById(field)).getText().toString();
			((EditText) screen.findViewById(field)).setText(value);
		} else {
			screen.findViewById(R.id.rb_person_girl).performClick();
		}
		screen.findViewById(save).performClick();
		// The editor finishes only after its save succeeds, so waiting on it orders the next edit.
		waitFor(screen::isFinishing);
		return shownFirst;
	}

	@Test
	public void eachEditorSavesItsFieldAndTheProfileShowsIt() throws Exception {
		openProfile();
		edit(R.id.rl_person_nickname, ActPersonMyinfoNickName.class, R.id.et_person_nickname, R.id.btn_person_nickname_save, "小红");
		edit(R.id.rl_person_email, ActPersonMyinfoEmail.class, R.id.et_person_email, R.id.btn_person_email_save, "hong@example.org");
		// The name editor opens showing the current name.
		assertEquals("王小明", edit(R.id.rl_person_name, ActPersonMyinfoName.class, R.id.et_person_name, R.id.btn_person_name_save, "王小红"));
		edit(R.id.rl_person_phonenum, ActPersonMyinfoPhoneNum.class, R.id.et_person_phonenum, R.id.btn_person_phonenum_save, "15912345678");
		edit(R.id.rl_person_qqnum, ActPersonMyinfoQQNum.class, R.id.et_person_qqnum, R.id.btn_person_qqnum_save, "123456789");
		edit(R.id.rl_person_weixinnum, ActPersonMyinfoWinxinNum.class, R.id.et_person_weixinnum, R.id.btn_person_weixinnum_save, "xiaohong");
		edit(R.id.rl_person_sex, ActPersonMyinfoSex.class, 0, R.id.btn_person_sex_save, null);

		// Pausing and resuming makes the profile load again, so it shows the saved values.
		controller.pause().resume();
		waitFor(() -> shown(R.id.tv_person_email).equals("hong@example.org"));
		assertEquals("小红", shown(R.id.tv_person_nickname));
		assertEquals("王小红", shown(R.id.tv_person_name));
		assertEquals("15912345678", shown(R.id.tv_person_phonenum));
		assertEquals("123456789", shown(R.id.tv_person_qqnum));
		assertEquals("xiaohong", shown(R.id.tv_person_weixinnum));
		assertEquals("女", shown(R.id.tv_person_sex));
	}

	@Test
	public void theChecksRefuseAMalformedEmailPhoneOrQq() throws Exception {
		logIn("student01");
		// Each row holds the editor, its field, its save button, a malformed value and the toast
		// expected.
		Object[][] cases = { { ActPersonMyinfoEmail.class, R.id.et_person_email, R.id.btn_person_email_save, "hong@example", "请输入正确的邮箱~" },
				{ ActPersonMyinfoPhoneNum.class, R.id.et_person_phonenum, R.id.btn_person_phonenum_save, "12012345678", "请输入正确的手机号~" },
				{ ActPersonMyinfoQQNum.class, R.id.et_person_qqnum, R.id.btn_person_qqnum_save, "0123456", "请输入正确的QQ号~" } };
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
			((EditText) screen.findViewById((Integer) c[1])).setText((String) c[3]);
			screen.findViewById((Integer) c[2]).performClick();
			waitForToast((String) c[4]);
			// A refused value keeps the editor open, and the account in the backend keeps its old
			// email, phone and QQ number.
			assertFalse(screen.isFinishing());
		}
		assertEquals("student01@example.com", backend.account("student01").get("mailNum"));
		assertEquals("13800000001", backend.account("student01").get("phoneNum"));
		assertEquals("10001", backend.account("student01").get("QQNum"));
	}
}
