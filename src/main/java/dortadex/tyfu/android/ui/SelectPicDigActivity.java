/*
 * Acts as a picture-source dialog: the user takes a photo with the camera or picks an image, and
 * the activity returns that image's file path to its caller. For the camera, a new empty row is
 * inserted into the external image store and its Uri is passed as the capture output; for picking,
 * the Uri comes back in the result intent. handleResult then queries that Uri for its data column
 * and, when a path is found, puts it under EXTRA_PHOTO_PATH into the launch intent and finishes
 * with RESULT_OK. The background, the cancel button and any touch no view handles close the
 * dialog.
 */
package dortadex.tyfu.android.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

public class SelectPicDigActivity extends CommonActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; handleResult uses them only to decide where
	 * photoUri comes from.
	 */
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_PICK_PHOTO = 2;
	public static final String EXTRA_PHOTO_PATH = "photo_path";
	private LinearLayout dialogLayout;
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button cancelButton;
	private String photoPath;
	/**
	 * Kept so the result carries the caller's own extras plus the photo path.
	 */
	private Intent launchIntent;
	private final static String TAG = "SelectPicActivity";
	/**
	 * Set before the camera starts and read when it returns; for picks it is replaced by the
	 * returned Uri.
	 */
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
		takePhotoButton.setOnClickListener(this);
		pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
		pickPhotoButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		launchIntent = getIntent();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.dialog_layout:
			finish();
			break;
		case R.id.btn_take_photo:
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			pickPhoto();
			break;
		default:
			finish();
			break;
		}
	}

	private void takePhoto() {

		String state = Environment.getExternalStorageState();
		// Needs mounted external storage, since the capture target is a row in the external image
		// store; otherwise only a toast is shown.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Empty ContentValues create a fresh image row whose Uri the camera is told to write
			// into.
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
		} else {
			CustomToast.makeText(this, R.string.sd_card_not_exist, Toast.LENGTH_LONG).show();
		}

	}

	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not consumed by a child view closes the dialog, and the event is still passed
		// on to the superclass.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, leaving the dialog open.
		if (resultCode == RESULT_OK) {
			handleResult(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleResult(int requestCode, Intent data) {

		// Camera results rely on photoUri set in takePhoto; picks must supply a Uri in data or end
		// with an error toast.
		if (requestCode == REQUEST_PICK_PHOTO) {
			if (data == null) {
				CustomToast.makeText(this, R.string.image_file_error, Toast.LENGTH_LONG).show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				CustomToast.makeText(this, R.string.image_file_error, Toast.LENGTH_LONG).show();
				return;
			}
		}

		String[] pojo = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(photoUri, pojo, null, null, null);
		// A null cursor leaves photoPath at its previous value; only the first row's data column
		// is read.
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
			cursor.moveToFirst();
			photoPath = cursor.getString(columnIndex);
			cursor.close();
		}
		Log.i(TAG, "imagePath = " + photoPath);
		// With no path the dialog stays open and shows an error toast.
		if (photoPath != null) {
			launchIntent.putExtra(EXTRA_PHOTO_PATH, photoPath);
			setResult(RESULT_OK, launchIntent);
			finish();
		} else {
			CustomToast.makeText(this, R.string.file_is_incorrect, Toast.LENGTH_LONG).show();
		}
	}

}
