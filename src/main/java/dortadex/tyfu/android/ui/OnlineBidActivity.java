/*
 * Lets the user pick a photo through SelectPicDigActivity, previews it, and uploads it on a
 * background thread to an address that a setting can override. The upload button posts
 * MSG_START_UPLOAD to OnlineBidHandler. showUploadDialog shows the progress dialog and starts
 * OnlineBidUploadTask. initUpload, onUploadProcess and onUploadDone turn sizes and the result into
 * handler messages. photoPath and the two text views are static, so their values carry across
 * instances of the activity.
 */
package dortadex.tyfu.android.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.AppConfig;
import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

/**
 * 在线投标  客户端进行上传图片
 */
public class OnlineBidActivity extends CommonActivity implements View.OnClickListener {
    /** 上传标志*/
    private static final String LOG_TAG = "uploadImage";

    /**===================消息类型===================*/
    protected static final int MSG_START_UPLOAD = 1;
    protected static final int MSG_UPLOAD_DONE = 2;
    /**
     * The message carries the total size in arg1.
     */
    private static final int MSG_UPLOAD_INIT = 4;
    /**
     * The message carries the size uploaded so far in arg1.
     */
    private static final int MSG_UPLOAD_PROCESS = 5;


    
    /** 上传地址: the setting online_bid_upload_url replaces it (a leading / means under the server address) */
    private static String UPLOAD_URL = "http://203.0.113.10:8090/upload.aspx";
    /** 回调标志 */
    public static final int REQUEST_PICK_PHOTO = 3;
    
    /**
     * Being static, a path chosen on an earlier visit is still set when the activity opens again,
     * so the upload button accepts it without a new pick.
     */
    public static String photoPath = null;//选择的文件路径
    private Button uploadButton;
    private Button cameraButton;
    
    private ImageView previewImage;
    private ImageView cancelImage;
    ProgressDialog uploadDialog;
    
    /**
     * Static references to views of the current instance, reassigned on each onCreate.
     */
    static TextView hintText ,titleText;//文件路径显示
    /**
     * Created during field initialization, before onCreate runs, and bound to this activity; all
     * upload messages pass through it.
     */
    private Handler handler = new OnlineBidHandler(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinebid_main);
        hintText = (TextView)this.findViewById(R.id.txt1);
        titleText = (TextView)this.findViewById(R.id.title);
        uploadButton = (Button)this.findViewById(R.id.uploadImage);
        previewImage = (ImageView)this.findViewById(R.id.imageView);
        cameraButton = (Button)this.findViewById(R.id.camera);
        cancelImage = (ImageView)this.findViewById(R.id.cancel);
        LinearLayout cancelLL = (LinearLayout)findViewById(R.id.cancel_ll);
        cancelLL.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    	// One dialog is reused for every upload; showUploadDialog shows it and onUploadDone
    	// dismisses it.
    	uploadDialog = new ProgressDialog(this);
    	Object url = AppConfig.getInstance().getKeyByPropertyName(this, "online_bid_upload_url");
    	if (url != null) {
    		// A value starting with / is appended to the stored base URL, which falls back to
    		// LoginActivity.DEFAULT_BASE_URL. Any other value is used unchanged. Because
    		// UPLOAD_URL is static, the resolved value stays for later instances.
    		UPLOAD_URL = url.toString().startsWith("/") ? ConfigStore.getInstance().getStringKey(ConfigStore.BASE_URL, LoginActivity.DEFAULT_BASE_URL) + url : url.toString();
    	}
    	if(!DortadexApp.isDefaultTheme){
    		 titleText.setTextColor(getResources().getColor(R.color.blue_tv_color));
    		 cameraButton.setTextColor(getResources().getColor(R.color.blue_tv_color));
    	}
    }


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancel_ll:
			this.finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		case R.id.uploadImage:
			  // With no chosen path, the upload is refused with a toast; otherwise the handler
			  // receives MSG_START_UPLOAD.
			  if(photoPath!=null)
	                handler.sendEmptyMessage(MSG_START_UPLOAD);
	            else
	                CustomToast.makeText( this ,"上传的文件路径出错",Toast.LENGTH_LONG).show();
			break;
	 
		case R.id.camera:
			 Intent intent = new Intent(OnlineBidActivity.this, SelectPicDigActivity.class);
				// 回调处理(选择完照片或拍照后)
				startActivityForResult(intent,REQUEST_PICK_PHOTO); 
			break;
		}
	}
	

	/**
	 * 回调处理(选择完照片后,显示获取到的照片路径和照片)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // A cancelled pick or any other request code leaves the current path and preview
		 // unchanged.
		 if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_PHOTO){
			    // Clears the old bitmap before the new file is decoded, so a failed decode does
			    // not leave the previous photo showing.
			    previewImage.setImageBitmap(null);
			 	photoPath = data.getStringExtra("photo_path");// 从返回Intent里获取照片路径
			 	Log.i(LOG_TAG,"最终选择的图片=" + photoPath);
			 	hintText.setText("文件路径"+photoPath);
			 	// decodeFile returns null for a file it cannot decode, leaving the preview blank.
			 	// The file is decoded at full size, without sampling.
			 	Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
		    	previewImage.setImageBitmap(bitmap);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
	/**
	 * 结束上传
	 * @param resultCode
	 * @param serverResponseMessage
	 */
    public void onUploadDone(int resultCode, String serverResponseMessage) {
        // Dismisses the dialog directly, then hands the result code and server text to the handler
        // as arg1 and obj.
        uploadDialog.dismiss();
        Message msg = Message.obtain();
        msg.what = MSG_UPLOAD_DONE;
        msg.arg1 = resultCode;
        msg.obj = serverResponseMessage;
        handler.sendMessage(msg);
    }
    
    /**
     * 显示正在上传对话框
     */
    final void showUploadDialog()
    {
        uploadDialog.setMessage("正在上传文件...");
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.show();
        // The task receives the URL and path as they are at this moment; a later change to
        // photoPath does not affect a running upload.
        new Thread(new OnlineBidUploadTask(this, UPLOAD_URL, photoPath)).start();
    }
    
    
    /**
     * 发送返回的进度值到handler处理
     * @param uploadSize
     */
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = MSG_UPLOAD_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);
    }

    /**
     * 发送要设置的进度的最大值到handler处理
     * @param totalSize
     */
    public void initUpload(int totalSize) {
        Message msg = Message.obtain();
        msg.what = MSG_UPLOAD_INIT;
        msg.arg1 = totalSize;
        handler.sendMessage(msg);
    }


    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			 AppUtils.startAnimationLeftToRight(this);
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
}
