/*
 * Broadcast receiver whose onReceive does nothing, so every delivered intent is ignored.
 */
package dortadex.tyfu.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CoreReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
