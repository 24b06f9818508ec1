/*
 * Builds a map from notification ringtone URI to ringtone title for the settings fragment, then
 * posts message 1 so the handler can show the saved sound's name.
 */
package dortadex.tyfu.android.ui.fragment;

import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Message;

import java.util.HashMap;

class RingtoneListTask implements Runnable {
    private final SettingsFragment owner;

    RingtoneListTask(SettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            // Each run replaces the map instead of adding to the old one.
            owner.ringtoneMap = new HashMap<String, String>();
            RingtoneManager manager = new RingtoneManager(owner.activity);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            cursor = manager.getCursor();
            //存储铃声名称和路径
            int ringtoneCount = cursor.getCount();
            // One entry per cursor row; the row index is used as the ringtone position.
            for (int i = 0; i < ringtoneCount; i++) {
                Uri uri = manager.getRingtoneUri(i);
                Ringtone ringtone = manager.getRingtone(i);
                String name = ringtone.getTitle(owner.activity);
                // Keys are URI strings, the same form the handler uses to look up the stored sound
                // URI.
                owner.ringtoneMap.put(uri.toString(), name);
            }

            Message message = new Message();
            // The value 1 selects the handler's sound-name branch.
            message.what = 1;
            owner.handler.sendMessage(message);
        } catch (Exception e) {
            // If anything fails, message 1 is not sent, so the sound name label is left as it was.
            e.printStackTrace();
        } finally {
            // The cursor is deactivated in every case, and closed as well only on versions below
            // Ice Cream Sandwich.
            if (cursor != null) {
                cursor.deactivate();
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            }
        }
    }

}
