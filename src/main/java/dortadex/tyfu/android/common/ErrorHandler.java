package dortadex.tyfu.android.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.zhyq.android.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * 功能：统一处理请求和解析中捕获的异常：记录日志，网络异常时提示用户
 */
public class ErrorHandler {

	private static ErrorHandler instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized ErrorHandler getInstance() {
		if (instance == null) {
			instance = new ErrorHandler();
		}
		return instance;
	}

	public void handleErrorMessage(Exception e) {
		if (e == null) {
			return;
		}
		Logger.e("ErrorHandler", e.getClass().getName() + ": " + e.getMessage());
		final int resId;
		if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
			resId = R.string.connect_timeout;
		} else if (e instanceof UnknownHostException || e instanceof HttpHostConnectException || e instanceof ConnectException) {
			resId = R.string.connect_exception;
		} else {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				CustomToast.makeText(DortadexApp.getApp(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
