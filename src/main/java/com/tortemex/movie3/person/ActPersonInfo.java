/*
 * Shows the signed-in user's profile, opens a separate editor screen for each editable row, and
 * lets the user replace the avatar with a camera shot or a gallery pick. On every resume it shows
 * the stored account, then POSTs the stored D_id, with the shared cookie store, to the profile
 * endpoint and fills the rows from the response. For the avatar, simpleDialog picks a file name
 * under app.headIconPath and the camera or picker writes there. onActivityResult takes the
 * returned bitmap, keepPicked fills the file if it is still empty, and savePic uploads it and
 * re-fetches the profile 3 seconds later. filename and mPhotoPath are shared by the dialog, the
 * intent builders, the result handler and the upload, so the dialog must run before any of those.
 */
package com.tortemex.movie3.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.MUSoftApplication;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.MyCookieStore;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.util.toast.SuperToast4sdk;
import com.tortemex.sdk.widget.MU_Toast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 个人信息界面
 * 
 */
public class ActPersonInfo extends ActBase {

	/**
	 * Uri of the camera output file; setCropIntentt uses it as both the crop input and the crop
	 * output.
	 */
	private Uri mPhotoOnSDCardUri;
	private Bitmap bitmap;
	private File file;
	/**
	 * Set only by simpleDialog (timestamp plus "app.jpg"); getPhotoPickIntent and savePic build
	 * paths from it, so it is null until the dialog has been used.
	 */
	String filename;
	@ViewInject(R.id.btn_takephoto)
	private Button btnTakePhoto;
	@ViewInject(R.id.btn_gallery)
	private Button btnGallery;
	/**
	 * Full path, app.headIconPath + filename, read by onActivityResult and keepPicked.
	 */
	private String mPhotoPath;
	private File mPhotoFile;
	private MUSoftApplication app;
	/**
	 * Last bitmap taken from a result Intent's "data" extra.
	 */
	private Bitmap photo;
	/**
	 * Request codes: 2 for camera capture, 3 for the crop step, 3021 for the gallery pick;
	 * onActivityResult switches on them, so these three must stay distinct.
	 */
	private static final int CAMERA_RESULT_CUT = 2;
	private static final int CAMERA_RESULT_CUT_OVER = 3;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Crop settings: a 100 x 100 pixel result at a 1:1 ratio, sent with both the gallery pick and
	 * the crop request.
	 */
	private int outputX = 100;
	private int outputY = 100;
	private int aspectX = 1;
	private int aspectY = 1;
	private static final int CAMERA_RESULT = 4;
	private static final int NET_GETUSERINFO = 4;
	private static final int NET_LOGIN = 3;
	private static final int NET_REG = 2;
	private static final int NET_UPLOADIMG = 1;

	@ViewInject(R.id.iv_act_person_myinformation_back)
	private ImageView iv_back;

	@ViewInject(R.id.tv_person_account)
	private TextView tvAccount;// 账号
	private String account;
	private String stuNum;
	@ViewInject(R.id.tv_person_email)
	private TextView tvEmail;// 邮箱
	private String emailNum;
	@ViewInject(R.id.tv_person_nickname)
	private TextView tvNickName;// 昵称
	private String nickName;
	@ViewInject(R.id.tv_person_sex)
	private TextView tvSex;// 性别
	private String sex;
	@ViewInject(R.id.tv_person_name)
	private TextView tvName;// 姓名
	private String name;
	@ViewInject(R.id.tv_person_phonenum)
	private TextView tvPhoneNum;// 电话号码
	private String phoneNum;
	@ViewInject(R.id.tv_person_weixinnum)
	private TextView tvWeiXinNUm;// 微信号
	private String wechatNum;
	@ViewInject(R.id.tv_person_qqnum)
	private TextView tvQQNum;// QQ号
	private String qqNum;
	@ViewInject(R.id.iv_act_person_photo)
	private ImageView ivheadPhoto;// 头像
	private String imageURL;
	@ViewInject(R.id.rl_person_photo)
	private RelativeLayout rlPhoto;// 头像
	@ViewInject(R.id.rl_person_email)
	private RelativeLayout rlEmail;
	@ViewInject(R.id.rl_person_nickname)
	private RelativeLayout rlNickName;
	@ViewInject(R.id.rl_person_weixinnum)
	private RelativeLayout rlWinXinNum;
	@ViewInject(R.id.rl_person_sex)
	private RelativeLayout rlSex;
	@ViewInject(R.id.rl_person_name)
	private RelativeLayout rlName;
	@ViewInject(R.id.rl_person_account)
	private RelativeLayout rlAccount;
	@ViewInject(R.id.rl_person_qqnum)
	private RelativeLayout rlQQNUm;
	@ViewInject(R.id.rl_person_phonenum)
	private RelativeLayout rlPhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_myinformation);
		app = (MUSoftApplication) getApplication();
		// Must come after setContentView and before the listeners below, because it fills the
		// @ViewInject fields from the inflated layout.
		ViewUtils.inject(this);
		iv_back.setOnClickListener(new OCL());
		rlPhoto.setOnClickListener(new OCL());
		rlNickName.setOnClickListener(new OCL());
		rlWinXinNum.setOnClickListener(new OCL());
		rlName.setOnClickListener(new OCL());
		rlSex.setOnClickListener(new OCL());
		rlEmail.setOnClickListener(new OCL());
		rlAccount.setOnClickListener(new OCL());
		rlQQNUm.setOnClickListener(new OCL());
		rlPhoneNum.setOnClickListener(new OCL());
		btnTakePhoto.setOnClickListener(new OCL());
		btnGallery.setOnClickListener(new OCL());
	}

	/**
	 * 个人信息接口
	 */
	public void getData() {
		// Loads the profile; the callbacks only touch views and fields, so this can be called
		// again at any time to refresh them.
		RequestParams params = new RequestParams();
		String PATH = ConstantUrl.BASE + ConstantUrl.MYDATA;
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000 * 10); // 设置缓存10秒钟
		// Empty string when no D_id is stored; it is sent as a body parameter either way.
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		String sessionID = ActionCommon.readPreference(instance, "PHPSESSID",
				"");

		// The shared cookie store sends the session cookie from login along with this request.
		http.configCookieStore(MyCookieStore.cookieStore);
		System.out.println("configCookieStore"
				+ http.configCookieStore(MyCookieStore.cookieStore));

		http.send(HttpRequest.HttpMethod.POST, PATH, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MULog.d("requestMydata", "我的资料请求服务器失败");
						MU_Toast.showDefaultToast(instance,
								"请求服务器失败，请检查网络是否链接~");

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MULog.d("requestMydata", "我的资料请求服务器成功~");

						// Expected shape is {"json":{"state","msg","data":{...}}}; a missing key
						// throws JSONException, which is only printed, leaving the rows as they
						// were.
						String result = responseInfo.result;
						JSONObject jsObject1;
						try {
							jsObject1 = new JSONObject(result);
							MULog.d("MyInfoShowAll", jsObject1 + "");
							JSONObject jsobj2 = jsObject1.getJSONObject("json");
							MULog.d("MyInfoNETJSON", jsobj2 + "");
							String state = jsobj2.getString("state");
							MULog.d("MyInfoNETSTATE", state);
							String msg = jsobj2.getString("msg");
							MULog.d("MyInfoNETMSG", msg);
							// Only state "1" counts as success; any other value shows msg.
							if (state.equals("1")) {
								JSONObject jsobj3 = jsobj2
										.getJSONObject("data");
								MULog.d("MyInfoData", jsobj3 + "");
								imageURL = jsobj3.getString("imgUrl");
								ActionCommon.writePreference(instance,
										"imgUrl", imageURL);
								account = jsobj3.getString("account");
								stuNum = jsobj3.getString("stuNum");
								emailNum = jsobj3.getString("mailNum");
								nickName = jsobj3.getString("nickName");
								// "1" maps to 男 and "2" to 女; any other code leaves sex at its
								// earlier value, null on the first load, and the check further
								// down then shows an empty row.
								if (jsobj3.getString("sex").equals("1")) {
									sex = "男";
								} else if (jsobj3.getString("sex").equals("2")) {
									sex = "女";
								}
								name = jsobj3.getString("name");
								phoneNum = jsobj3.getString("phoneNum");
								wechatNum = jsobj3.getString("wechatNum");
								qqNum = jsobj3.getString("QQNum");

								// The avatar URL is IMG_BASE + "/" + imgUrl, so imgUrl "a.jpg"
								// loads IMG_BASE/a.jpg with round-bitmap options.
								if (imageURL != null
										&& !imageURL.equals("")) {
									ImageLoader.getInstance().displayImage(
											ConstantUrl.IMG_BASE + "/"
													+ imageURL, ivheadPhoto,
											GetFocus4Edit
													.getRoundBitmapOptions());

								}

								// org.json's getString returns non-null strings, so each of these
								// rows ends up showing the server value as given, an empty string
								// included.
								if (account.equals("") && account == null) {
									tvAccount.setText("");
								} else {
									tvAccount.setText(account);
									MULog.d("tvAccount", account);
								}
								if (emailNum.equals("") && emailNum == null) {
									tvEmail.setText("");
								} else {
									tvEmail.setText(emailNum);
									MULog.d("tvAccount", emailNum);
								}
								if (!nickName.equals("") || nickName != null) {
									tvNickName.setText(nickName);
									MULog.d("tvAccount", nickName);

								}
								if (sex != null && !sex.equals("")) {
									tvSex.setText(sex);
									MULog.d("tvAccount", sex);

								} else {
									tvSex.setText("");
								}
								if (name.equals("") && name == null) {
									tvName.setText("");
								} else {
									tvName.setText(name);
									MULog.d("tvAccount", name);

								}
								if (phoneNum.equals("") && phoneNum == null) {
									tvPhoneNum.setText("");
								} else {
									tvPhoneNum.setText(phoneNum);
									MULog.d("tvAccount", phoneNum);
								}
								if (wechatNum.equals("") && wechatNum == null) {
									tvWeiXinNUm.setText("");
								} else {
									tvWeiXinNUm.setText(wechatNum);
									MULog.d("tvAccount", wechatNum);

								}
								if (qqNum.equals("") && qqNum == null) {
									tvQQNum.setText("");
								} else {
									tvQQNum.setText(qqNum);
									MULog.d("tvAccount", qqNum);
								}

							} else {
								MU_Toast.showDefaultToast(instance, msg);
								// Only this exact message text opens the login prompt; other
								// failure messages just show the toast.
								if (msg.equals("请登录！")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											ActPersonInfo.this);
									builder.setTitle("请登录")
											.setMessage(
													"亲，你还没有登录，无法查看该信息，是否登录？")
											.setIcon(R.drawable.ic_launcher)
											.setPositiveButton(
													"跳到登录",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															// Opens the login screen; the negative button only
															// dismisses the dialog.
															GetFocus4Edit.jump2Act(
																	ActPersonInfo.this,
																	ActLogin.class);

														}
													})
											.setNegativeButton("暂不登录", null)
											.create();
									builder.show();

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Shows the saved account at once so the row is not blank while the request is in flight;
		// getData overwrites it on success.
		String setAccount = ActionCommon.readPreference(instance, "account", "");
		tvAccount.setText(setAccount);

		// Runs on every resume, so changes made in the per-field editor screens show up when the
		// user returns.
		getData();

	}

	// 这个方法是点击弹出相机按钮

	private void simpleDialog() {
		// Index 0 is the camera and index 1 the gallery; a tap on either runs the listener below.
		final String[] items = { "相机", "相册" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:// 相机

							Intent intent2 = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							Date date = new Date();
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							// The name is 14 digits of local time plus "app.jpg". Two picks within
							// the same second reuse the name and overwrite the earlier file.
							// savePic later uploads whatever file this name points to.
							filename = format.format(date) + "app" + ".jpg";
							// headIconPath is joined directly to the name, so it has to end with a
							// path separator.
							mPhotoPath = app.headIconPath + filename;// 文件路径

							mPhotoFile = new File(mPhotoPath); // 为路径创建文件
							// Creates the missing directories so the camera app has a folder to
							// write into.
							if (!mPhotoFile.exists()) {
								File parentFile = mPhotoFile.getParentFile();
								parentFile.mkdirs();// 级联创建多个目录
							}
							mPhotoOnSDCardUri = Uri.fromFile(mPhotoFile);
							intent2.putExtra(MediaStore.EXTRA_OUTPUT,
									mPhotoOnSDCardUri);

							startActivityForResult(intent2,
									CAMERA_RESULT_CUT);

							break;
						case 1:// 相册

							Date date2 = new Date();
							SimpleDateFormat format2 = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							// Only the name and path are set here; getPhotoPickIntent creates the
							// directory and builds the output Uri itself.
							filename = format2.format(date2) + "app" + ".jpg";
							mPhotoPath = app.headIconPath + filename;

							pickPhotoFromGallery();

							break;

						default:
							break;
						}
						dialog.cancel();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		// Positions the dialog at the bottom before it is shown.
		AlertDialog d = builder.create();
		GetFocus4Edit.showDlgByBottom(d);
		d.show();
	}

	protected void pickPhotoFromGallery() {

		// If no app handles the pick Intent, a toast is shown and nothing else happens.
		try {
			Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {

			Toast.makeText(this, "未发现照片", Toast.LENGTH_LONG).show();
			return;
		}

	}

	private Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		intent.putExtra("crop", "true"); // 发送裁剪信号
		intent.putExtra("aspectX", aspectX); // aspectX aspectY 是宽高的比例
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX); // outputX outputY 是裁剪图片宽高
		intent.putExtra("outputY", outputY);

		// Creates the avatar directory so the picker can write the chosen image there.
		File file = new File(app.headIconPath); // 为路径创建文件
		if (!file.exists()) {
			file.mkdirs();
		}
		// Depends on filename having been set by simpleDialog just before.
		mPhotoPath = app.headIconPath + filename;
		mPhotoFile = new File(mPhotoPath); // 为路径创建文件

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
		// Asks for the cropped bitmap in the "data" extra, which onActivityResult reads.
		intent.putExtra("return-data", true);

		return intent;
	}

	@Override
	public void startActivityForResult(final Intent intent, int requestCode) {
		// Clears pending SuperToasts on the UI thread before leaving the screen; this applies to
		// every request here, including the crop.
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SuperToast4sdk.cancelAllSuperToasts();

			}
		});
		super.startActivityForResult(intent, requestCode);
		// Uses the act_stop animation for both the enter and the exit transition.
		overridePendingTransition(R.anim.act_stop, R.anim.act_stop);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is only logged; the branches go by requestCode and by whether data is
		// non-null.
		MULog.d("onActivityresult", resultCode + "\t" + requestCode);
		switch (requestCode) {

		case CAMERA_RESULT_CUT:
			// After a capture, if the file exists, the crop is started on that same file; its
			// result comes back as CAMERA_RESULT_CUT_OVER.
			file = new File(mPhotoPath);

			if (file.isFile()) {
				mPhotoOnSDCardUri = Uri.fromFile(file);
				setCropIntentt();
			}
			// falls through to the crop-result handling
		case CAMERA_RESULT_CUT_OVER:
			// Reached both from a crop result and, through the fall-through, from the capture
			// result; either one is shown and uploaded only if its Intent carries a "data" bitmap.
			if (data != null) {

				try {

					photo = data.getParcelableExtra("data");

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					if (photo != null) {
						// JPEG at quality 75 into memory; keepPicked writes these bytes only when
						// the file on disk is empty.
						photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
						ivheadPhoto.setImageDrawable(new BitmapDrawable(photo));
						savePic();// 请求服务器，上传到服务器更改头像
					}
					stream.flush();
					keepPicked(stream);
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();

				}
			}
			break;
		case PHOTO_PICKED_WITH_DATA:
			if (data != null) {

				try {

					// Bitmap returned by the picker because of return-data; if it is null, break
					// leaves the switch without updating the view or uploading.
					photo = data.getParcelableExtra("data");
					if (photo == null) { // no picture came back
						break;
					}
					MULog.d("aaa", photo.toString());
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					stream.flush();
					keepPicked(stream);
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();

				}

				// Shows the picked image right away, then starts the upload.
				ivheadPhoto.setImageDrawable(new BitmapDrawable(photo));
				savePic();

			}

			break;
		}
	}

	/** Writes the returned picture to the picked file when the picker or crop app left that file empty. */
	private void keepPicked(ByteArrayOutputStream stream) throws IOException {
		// length() is 0 both for an empty file and for a missing one, so a missing file is created
		// and filled with the JPEG bytes.
		File picked = new File(mPhotoPath);
		if (picked.length() == 0) {
			FileOutputStream out = new FileOutputStream(picked);
			out.write(stream.toByteArray());
			out.close();
		}
	}

	private void setCropIntentt() {

		// This Intent is never sent; getData just hands back mPhotoOnSDCardUri, so the crop input
		// is the camera file itself.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mPhotoOnSDCardUri);

		Uri myphotoUriInMedia = mediaScanIntent.getData();
		Intent in = new Intent("com.android.camera.action.CROP");
		in.setDataAndType(myphotoUriInMedia, "image/*");
		in.putExtra("crop", "true");
		in.putExtra("outputX", outputX); // 输出后图片的宽
		in.putExtra("outputY", outputY); // 输出后图片的高
		in.putExtra("aspectX", aspectX); // X方向上的比例
		in.putExtra("aspectY", aspectY); // Y方向上的比例
		in.putExtra("return-data", true);
		// Same Uri as the input, so the cropped result replaces the capture under the same
		// filename that savePic uploads.
		in.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoOnSDCardUri);
		startActivityForResult(in, CAMERA_RESULT_CUT_OVER);
	}

	// 这个是向服务器传输照片的接口
	private Dialog loadbar = null;

	/**
	 * Uploads the avatar file headIconPath + filename together with D_id, then refreshes the
	 * profile; it does nothing while the avatar view has no drawable.
	 */
	private void savePic() {

		if (ivheadPhoto.getDrawable() != null) {

			RequestParams params = new RequestParams();
			app = (MUSoftApplication) getApplication();
			File file = new File(app.headIconPath + filename);

			/********************** 单个文件上传方法 ***********************************/
			List<File> files = new ArrayList<File>();
			for (int i = 0; i < 1; i++) {
				File picture = new File(app.headIconPath + filename);
				files.add(picture);
			}

			MULog.d("file", file + "");
			// An absent file is created empty so that the upload below still has a file to attach.
			if (!file.exists()) {
				try {
					file.createNewFile(); // 为路径创建文件

					MULog.d("file", "n");
				} catch (IOException e) {

					e.printStackTrace();
				}

			}
			try {
				// Opens the progress dialog; both callbacks call close() to dismiss it.
				initProgressDialog();
				String D_id = ActionCommon.readPreference(instance, "D_id", "");

				params.addBodyParameter("D_id", D_id);
				// Multipart field "uploadedfile" carries the image; D_id identifies the user.
				params.addBodyParameter("uploadedfile", file);

				HttpUtils http = new HttpUtils();
				// 100,000,000 ms, about 27.8 hours (100,000,000 / 3,600,000).
				http.configCurrentHttpCacheExpiry(100000000);
				String PATH = ConstantUrl.UP_LOAD_UESR_IMAGE;
				http.send(HttpRequest.HttpMethod.POST, PATH, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								MULog.d("headImage", "更改头像请求服务器失败，请检查网络是否连接~");
								MU_Toast.showDefaultToast(instance,
										"请求服务器失败，检查网络是否连接~");
								close();

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								MULog.d("headImage", "更改头像请求服务器成功~");

								String result = responseInfo.result;
								MULog.d("imageResult", result);
								// The raw response is stored under "txt" without being parsed.
								ActionCommon.writePreference(instance, "txt",
										result);

								Handler handler = new Handler();
								// Waits 3000 ms, then re-fetches the profile so the new imgUrl is
								// loaded, and then closes the progress dialog.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										getData();
										close();

									}
								}, 3000);

							}

						});

			} catch (Exception e) {
				// Any exception while building or sending the request is only printed.
				e.printStackTrace();
			}

		}
	}

	/**
	 * A single listener shared by every row; each view gets its own instance. Views without a case
	 * here (account and the two photo buttons) do nothing when clicked.
	 */
	class OCL implements View.OnClickListener {
		/**
		 * Reused across clicks; each case sets it again before starting the editor.
		 */
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// The back icon closes this screen.
			case R.id.iv_act_person_myinformation_back:

				ActPersonInfo.this.finish();
				break;
			case R.id.rl_person_photo:

				// The avatar row opens the camera/gallery chooser.
				simpleDialog();
				break;

			case R.id.rl_person_nickname:
				intent = new Intent(ActPersonInfo.this,
						ActPersonMyinfoNickName.class);
				// Each editor gets the current value as an extra; these fields stay null until
				// getData has succeeded at least once.
				intent.putExtra("NickName", nickName);
				MULog.d("CZNickName", nickName);
				startActivity(intent);

				break;

			case R.id.rl_person_weixinnum:
				intent = new Intent(ActPersonInfo.this,
						ActPersonMyinfoWinxinNum.class);
				intent.putExtra("WeiXin", wechatNum);
				MULog.d("WeiXin", wechatNum);
				startActivity(intent);

				break;

			case R.id.rl_person_sex:
				intent = new Intent(ActPersonInfo.this,
						ActPersonMyinfoSex.class);
				intent.putExtra("Sex", sex);
				MULog.d("CZSex", sex);
				startActivity(intent);
				break;

			case R.id.rl_person_name:
				intent = new Intent(ActPersonInfo.this,
						ActPersonMyinfoName.class);
				intent.putExtra("Name", name);
				MULog.d("Name", name);
				startActivity(intent);
				break;

			case R.id.rl_person_email:
				intent = new Intent(ActPersonInfo.this,
						ActPersonMyinfoEmail.class);
				intent.putExtra("Email", emailNum);
				MULog.d("emailNum", emailNum);
				startActivity(intent);

				break;

			case R.id.rl_person_phonenum:
				intent = new Intent(ActPersonInfo.this,
						ActPersonMyinfoPhoneNum.class);
				intent.putExtra("PhoneNum", phoneNum);
				MULog.d("PhoneNum", phoneNum);

				startActivity(intent);
				break;

			case R.id.rl_person_qqnum:
				intent = new Intent(ActPersonInfo.this,
						ActPersonMyinfoQQNum.class);
				intent.putExtra("QQNum", qqNum);
				MULog.d("QQNUm", qqNum);
				startActivity(intent);

				break;

			}

		}

	}

}
