/*
 * Background task that loads one image URL into an ImageView, caching the file in an image folder
 * on external storage. doInBackground passes the URL to getImage, which reuses a cached file or
 * downloads through a temporary file that is renamed into place. onPostExecute then decodes that
 * file into a Drawable on the UI thread and sets it on the view.
 */
package dortadex.tyfu.android.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import dortadex.tyfu.android.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<Object, Object, Object> {
	File imageDir = new File(Environment.getExternalStorageDirectory(), "/Plat/image/");
	private ImageView imageView;

	@Override
	protected Object doInBackground(Object... params) {
		return fetchImage(params);
	}

	public ImageLoadTask(ImageView imageView) {
		this.imageView = imageView;
	}

	protected Uri fetchImage(Object... params1) {
		String url = (String) params1[0];
		Uri uri = null;
		try {
			uri = getImage(url, imageDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		Uri uri = (Uri) o;
		// A null result, from an exception, a non-200 response or a failed rename, leaves the
		// ImageView unchanged.
		if (o != null) {
			Drawable dbd = BitmapDrawable.createFromPath(uri.getPath());
			imageView.setImageDrawable(dbd);
		}
	}

	public Uri getImage(String path, File cacheDir) throws Exception {
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		// Builds the cache name from the URL's last path segment. For a path ending in /a1.jpg,
		// lastname is /a1.jpg, bigName is a1big, suffix is .jpg, and the file is the MD5 of a1big
		// followed by .jpg. The last four characters are taken as the extension; a segment shorter
		// than five characters makes substring throw, and fetchImage catches that.
		String lastname = path.substring(path.lastIndexOf("/"));
		String bigName = lastname.substring(1, lastname.length() - 4) + "big";
		String suffix = lastname.substring(lastname.length() - 4, lastname.length());
		String key = Md5Util.getMD5(bigName.getBytes());
		File cacheFile = new File(cacheDir, key + suffix);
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
				File tmpFile = new File(cacheDir, key + suffix + ".tmp");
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
