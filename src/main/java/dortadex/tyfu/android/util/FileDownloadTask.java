/*
 * Background download of one document. It streams the HTTP body into the owner's file in 1 KB
 * chunks and posts progress, completion or failure to the owner's handler. The loop stops at end
 * of stream or when the owner's cancelled flag becomes true.
 */
package dortadex.tyfu.android.util;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class FileDownloadTask implements Runnable {

	private final String url;
	/** The id of the document this task downloads, sent back with completion. */
	private final int reportId;
	final DownloadHelper owner;
	FileDownloadTask(DownloadHelper downloadHelper, String url) {
		this.owner = downloadHelper;
		this.url = url;
		// Copied at construction, so a later request that changes owner.reportId does not change
		// this task's completion message.
		this.reportId = downloadHelper.reportId;
	}

	@Override
	public void run() {
		try {
			int downloaded = 0;
			Logger.error("DortadexApp", "——downloadFile = " + url+ " " + this.getClass().getName());
			HttpGet httpGet = new HttpGet(url);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpGet);
			// 判定请求是否成功
			int statusCode = response.getStatusLine().getStatusCode();
			// A status other than 200 sends message 3. Exceptions are printed and also send
			// message 3.
			if (HttpStatus.SC_OK == statusCode) {
				// 下载并保存文件
				FileOutputStream fileOutputStream = new FileOutputStream(owner.file);
				final HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				// Unknown lengths report -1, which makes the size and percentage below
				// meaningless.
				int length = (int) entity.getContentLength();
				DecimalFormat df = new DecimalFormat( "0.00" );
				// For example, 5242880 bytes gives 5.00MB.
				owner.totalSize = df.format(length / 1024f / 1024f) + "MB";
				byte[] buffer = new byte[1024];
				int count;
				do {
					count = is.read(buffer);
					downloaded += count;
					owner.downloadedSize = df.format(downloaded / 1024f / 1024f) + "MB";
					// For example, 524288 of 1048576 bytes gives 50.
					owner.progress = (int) ((float) (downloaded) / length * 100);
					owner.handler.sendEmptyMessage(1);
					// read returns -1 at end of stream. Completion carries reportId in arg1 so
					// that the handler removes that id from downloadedIds.
					if (count <= 0) {
						owner.handler.obtainMessage(2, reportId, 0).sendToTarget();
						break;
					}
					fileOutputStream.write(buffer, 0, count);
				} while (!owner.cancelled);
				fileOutputStream.close();
				is.close();
				return;
			}
			owner.handler.sendEmptyMessage(3);
		}catch(Exception e){
			e.printStackTrace();
			// On any exception the partial file is deleted before the failure message is sent.
			owner.file.delete();
			owner.handler.sendEmptyMessage(3);
		}
	}
}
