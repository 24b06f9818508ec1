/*
 * Background task that fetches one image URL into a cache directory and then tells a
 * ShowWebImageActivity target to show its saved message. doInBackground hands the parameters to
 * fetchImage, which calls getImage. getImage reuses a cached file named by DisplayUtil.getMD5Name
 * of the URL, or else downloads it through a temporary file that is renamed into place.
 */
package dortadex.tyfu.android.image;

import android.net.Uri;
import android.os.AsyncTask;

import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DisplayUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片
 */
public class ImageDownloadTask extends AsyncTask<Object, Object, Object> {
	private File cacheFile;
	File cacheDir = null;
	private Object target = null;

	@Override
	protected Object doInBackground(Object... params) {
		return fetchImage(params);
	}


	public ImageDownloadTask(Object target) {

		this.target = target;
		// cacheDir is set only for a ShowWebImageActivity target; for any other target it stays
		// null.
		if (target instanceof ShowWebImageActivity) {
			cacheDir = AppUtils.getCacheImageDirectory();
		}
	}

	protected Uri fetchImage(Object... params1) {
		// Only the first parameter is read, and it must be a String URL. Exceptions from getImage
		// are printed and yield a null Uri.
		String url = (String) params1[0];
		Uri uri = null;
		try {
			uri = getImage(url, cacheDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	@Override
	protected void onPostExecute(Object uri) {
		super.onPostExecute(uri);
		if (target instanceof ShowWebImageActivity) {
			((ShowWebImageActivity) target).setSuccess();
		}
	}

	public Uri getImage(String path, File cacheDir) throws Exception {
		if (!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		String key = DisplayUtil.getMD5Name(path);
		cacheFile = new File(cacheDir, key);
		Uri uri = null;
		if (cacheFile.exists()) {
			uri = Uri.fromFile(cacheFile);
		} else {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				// Writing to a .tmp file and renaming it afterwards means the cache check above
				// only sees finished downloads. If the rename fails, null is returned.
				File tmpFile = new File(cacheDir, key + ".tmp");
				FileOutputStream fos = new FileOutputStream(tmpFile);
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				is.close();
				fos.close();
				if (tmpFile.renameTo(cacheFile)) {
					uri = Uri.fromFile(cacheFile);
				}
			}
		}
		return uri;
	}
}
