/*
 * Lets the player pick a new profile photo and upload it. They can choose one of the bundled faces
 * shown in a cover-flow strip, or an album or camera image that is first passed to a crop
 * activity. Every path ends in onProfileConfirm, which shows a progress dialog and uploads on a
 * background thread. NetTool then calls onComplete or onError. onComplete refreshes the vendor
 * portrait and closes the screen. onError maps the code to a message and posts it through the
 * handler to the thread that created this activity.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.widget.CoverFlower;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class ActivityProfilePhoto extends BaseActivity implements NetTool.UploadFileListener {

	CoverFlower coverFlow;

	/**
	 * Bundled face drawables. The adapter and onProfileConfirmClick both index this array by
	 * cover-flow position, so its length sets the item count.
	 */
	private static Integer[] mImageIds = { R.drawable.default_face_1,
			R.drawable.default_face_2, R.drawable.default_face_3,
			R.drawable.default_face_4, R.drawable.default_face_5,
			R.drawable.default_face_6, };

	/**
	 * Upload error code to user message. It is filled in onCreate and read by onError. Codes
	 * 100004 and 100005 show the same text as 100003, and 999 is the fallback for any code not
	 * listed.
	 */
	private HashMap<Integer, String> errorMap = new HashMap<Integer, String>();

	/**
	 * Output URI of the pending crop, set by startPicCut and read when request code 3 returns.
	 */
	Uri imageUri;

	// shows upload errors on the UI thread
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			Toast.makeText(ActivityProfilePhoto.this, (String) msg.obj,
					Toast.LENGTH_LONG).show();
		}
	};

	public ActivityProfilePhoto() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setting_profile_photos);

		coverFlow = (CoverFlower) findViewById(R.id.coverflower);
		ImageAdapter coverImageAdapter = new ImageAdapter(this);
		coverFlow.setAdapter(coverImageAdapter);
		// Position 2 starts selected, so confirming without scrolling uploads default_face_3.
		coverFlow.setSelection(2, true);
		coverFlow.setAnimationDuration(1000);
		coverFlow.setCallbackDuringFling(false);

		initErrorMap();
	}

	private void initErrorMap() {
		errorMap.put(100001, getString(R.string.upload_err100001));
		errorMap.put(100002, getString(R.string.upload_err100002));
		errorMap.put(100003, getString(R.string.upload_err100003));
		errorMap.put(100004, getString(R.string.upload_err100003));
		errorMap.put(100005, getString(R.string.upload_err100003));
		errorMap.put(999, getString(R.string.upload_err999));
	}

	@Override
	public void onBackClicked(View view) {
		goHome();
	}

	private void goHome() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * Any exception thrown while building or showing the chooser dialog is swallowed, and nothing
	 * is shown.
	 */
	public void onUploadClick(View view) {
		try {
			showPicDialog();
		} catch (Exception e) {
			return;
		}
	}

	private void onAlbumClicked() {
		// 打开相册
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Request code 1 marks an album pick in onActivityResult.
		startActivityForResult(intent, 1);
	}

	private void onTakePictureClicked() {
		// 拍照
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes its full image to profile.jpg in the external cache dir. Case 2 of
		// onActivityResult reads that same path back.
		intent.putExtra("output", Uri.fromFile(new File(
				getFileNameWithExternalCach("profile"))));
		startActivityForResult(intent, 2);
	}

	private void showPicDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.button_upload_photo))
				.setNegativeButton(getString(R.string.button_photo_album),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								try {
									onAlbumClicked();
								} catch (Exception e) {
									e.printStackTrace();
									// 相册打开失败，提醒玩家
									Toast.makeText(ActivityProfilePhoto.this,
											R.string.open_album_fail,
											Toast.LENGTH_LONG).show();
								}
							}
						})
				.setPositiveButton(
						getString(R.string.button_take_a_picture),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								try {
									onTakePictureClicked();
								} catch (Exception e) {
									e.printStackTrace();
									// 相机打开失败，提醒玩家
									Toast.makeText(ActivityProfilePhoto.this,
											R.string.take_picutre_fail,
											Toast.LENGTH_LONG).show();

								}
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes chain into each other: album (1) or camera (2) leads to startPicCut, and
		// the crop result (3) leads to the upload.
		switch (requestCode) {
		case 1:
			// A cancelled album pick comes back with null data and is ignored. resultCode is not
			// checked here.
			if (data != null) {
				Uri uri = data.getData();
				startPicCut(uri);
			}

			break;
		case 2:
			// Cropping starts only when the camera reports success and the profile file exists.
			File temp = new File(getFileNameWithExternalCach("profile"));
			boolean exist = resultCode == RESULT_OK && temp.exists();
			if (exist) {
				startPicCut(Uri.fromFile(temp));

			}
			break;

		case 3:

			// The cropped image is read from the file at imageUri. On success, break leaves the
			// switch, so the fallback below runs only if reading the file threw.
			if (imageUri != null && resultCode == RESULT_OK) {
				Bitmap bitmap;
				try {
					bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), imageUri);
					saveProfilePhoto(bitmap);
					break;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// fall back to the bitmap returned in the intent
				try {
					// startPicCut sets return-data, so the crop activity may also put a small
					// bitmap under "data".
					Bitmap bitmap2 = data.getParcelableExtra("data");
					saveProfilePhoto(bitmap2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Overload that pulls the "data" bitmap out of a result intent's extras. It does nothing when
	 * the intent has no extras.
	 */
	private void saveProfilePhoto(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			Bitmap bmpPortrait = bundle.getParcelable("data");
			saveProfilePhoto(bmpPortrait);
		}
	}

	private void saveProfilePhoto(Bitmap bitmap) {
		byte[] imageByte = BitmapUtil.Bitmap2Bytes(bitmap);
		onProfileConfirm(imageByte);
	}

	/**
	 * Asks for a square crop (1:1) scaled to 100x100. The result goes to profile_cut.jpg and is
	 * also returned inline. If no activity handles the crop intent, the exception is swallowed and
	 * nothing happens.
	 */
	public void startPicCut(Uri uri) {
		Intent intentCarema = new Intent("com.android.camera.action.CROP");
		intentCarema.setDataAndType(uri, "image/*");

		// 设置裁剪
		intentCarema.putExtra("crop", true);
		intentCarema.putExtra("noFaceDetection", true); 
		// aspectX aspectY 是宽高的比例
		intentCarema.putExtra("aspectX", 1);
		intentCarema.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intentCarema.putExtra("outputX", 100);
		intentCarema.putExtra("outputY", 100);
		intentCarema.putExtra("return-data", true);
		imageUri = Uri.fromFile(new File(
				getFileNameWithExternalCach("profile_cut")));
		intentCarema.putExtra("output", imageUri);
		
		try {
			startActivityForResult(intentCarema, 3);
		} catch (Exception e) {

		}
	}

	private void readyUpLoad(byte[] imageByte) {
		try {
			// The bytes are Base64-encoded and then URI-encoded, so the string can go as a form
			// parameter beside the player's signed access key.
			String image = new String(Base64.encode(imageByte));
			String image1 = Uri.encode(image);
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("access_key", RoleMainPlayer.getInstance()
					.getSignedKey());
			paramMap.put("image_data", image1);
			// NetTool is passed this activity as the listener, so onComplete or onError reports
			// the outcome.
			NetTool.uploadFile(Config.getUploadProfileUrl(), paramMap, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales the bitmap independently on each axis to exactly w by h. For example, 200x100 scaled
	 * to 100x100 gives factors 0.5 and 1.0, which changes the aspect ratio.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Builds "<external cache dir>/<name>.jpg". For example, "profile" gives .../profile.jpg.
	 * getExternalCacheDir can return null when external storage is unavailable, and that null
	 * would throw here.
	 */
	private String getFileNameWithExternalCach(String name) {
		return String.format("%s/%s.jpg", getExternalCacheDir()
				.getAbsolutePath(), name);
	}

	/**
	 * Uploads the raw bytes of the bundled drawable at the selected position, without decoding or
	 * re-encoding it.
	 */
	public void onProfileConfirmClick(View view) {
		int selectedItemPostion = coverFlow.getSelectedItemPosition();
		InputStream inputStream = getResources().openRawResource(
				mImageIds[selectedItemPostion]);
		byte[] imageByte;
		try {
			imageByte = NetTool.readStream(inputStream);
			onProfileConfirm(imageByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onProfileConfirm(final byte[] imageByte) {
		// The progress dialog is shown on the calling thread before the network work moves to a
		// new thread. onComplete or onError is what hides it.
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				readyUpLoad(imageByte);
			}
		}).start();
	}

	/**
	 * Called after a successful upload. It fetches the player's profile JSON, reads result -> "0"
	 * -> m_photo, downloads that image as the new vendor portrait, then hides the dialog, shows a
	 * toast and finishes on the UI thread.
	 */
	@Override
	public void onComplete() {
		// get vendor picture
		String response;
		try {
			String url = Config.getThirdPartyFullname(String
					.valueOf(RoleMainPlayer.getInstance().getIggId()));
			response = NetTool.getHtml(url, "UTF-8", 3);
			JSONObject jObj = new JSONObject(response);
			String photoUrl = jObj.getJSONObject("result").getJSONObject("0")
					.getString("m_photo");
			// in case the url has no scheme
			if (!photoUrl.startsWith("http"))
				photoUrl = "http:" + photoUrl;
			try {
				Bitmap bm = NetTool.getBitmap(photoUrl);
				// A null download keeps the old portrait, but the success toast still shows.
				if (bm != null) {
					RoleMainPlayer.getInstance().setVendorPortrait(bm);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						Toast.makeText(ActivityProfilePhoto.this,
								getString(R.string.upload_success),
								Toast.LENGTH_LONG).show();
						finish();
					}
				});
			} catch (OutOfMemoryError ooe) {
				ooe.printStackTrace();
				onError(999);
			}

		} catch (Exception e) {
			e.printStackTrace();
			onError(999);
		}
	}

	@Override
	public void onError(int errorCode) {
		// Unknown codes fall back to 999. For example, 100004 shows the 100003 text, while 12345
		// shows the 999 text.
		if (!errorMap.containsKey(errorCode)) {
			errorCode = 999;
			
		}
		String msg = errorMap.get(errorCode);
		// Sent through the handler because this callback may arrive off the UI thread.
		// handleMessage hides the progress dialog and shows msg.obj.
		handler.obtainMessage(1, msg).sendToTarget();
		
	}

	/**
	 * Moves the selection one step left, clamped at 0, so pressing left on the first face keeps it
	 * selected.
	 */
	public void onLeftClicked() {
		int selectItemPosition = coverFlow.getSelectedItemPosition();
		int previous = selectItemPosition - 1;
		if (previous < 0)
			previous = 0;
		coverFlow.setSelection(previous, true);
	}

	/**
	 * Moves the selection one step right, clamped at count - 1. With six faces, pressing right at
	 * position 5 stays at 5.
	 */
	public void onRightClicked() {
		int selectItemPosition = coverFlow.getSelectedItemPosition();
		int count = coverFlow.getCount();
		int next = selectItemPosition + 1;
		if (next >= count)
			next = count - 1;
		coverFlow.setSelection(next, true);
	}
	
	/**
	 * View-taking overloads for onClick wiring from a layout. They delegate to the no-argument
	 * versions.
	 */
	public void onLeftClicked(View view) {
		onLeftClicked();
	}
	
	public void onRightClicked(View view) {
		onRightClicked();
	}
	

	/**
	 * Supplies one square ImageView per bundled face to the cover flow, using the item position as
	 * both the item and its ID.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;
		private ImageView[] mImages;

		public ImageAdapter(Context c) {
			mContext = c;
			mImages = new ImageView[mImageIds.length];
			// Field initializers run before this constructor body, so this value replaces the 0
			// assigned where imageWidth is declared.
			imageWidth = (int) getResources().getDimension(R.dimen.select_profile_image_width);
		}

		public int getCount() {
			return mImageIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		int imageWidth = 0;

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, and the layout params, image and scale type are reset on
			// every call.
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(mContext);
			}
			
			
			view.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageWidth));
			try {
				// If decoding runs out of memory, the error is swallowed and the view may have no
				// drawable. The null check below depends on that.
				view.setImageResource(mImageIds[position]);
			} catch (OutOfMemoryError oome) {

			}
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			BitmapDrawable bdrawable = (BitmapDrawable) view.getDrawable();
			if (bdrawable != null)
				bdrawable.setAntiAlias(true);
			return view;
		}

		/**
		 * Scale halves for each step from the centre: offset 0 gives 1.0, offset ±1 gives 0.5, and
		 * offset ±2 gives 0.25.
		 */
		public float getScale(boolean focused, int offset) {
			/* Formula: 1 / (2 ^ |offset|) */
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}
	}
}
