/*
 * Handles the two-item avatar source dialog for UserInformation. Item 0 opens a picker for images
 * and item 1 opens the camera. The result comes back to the activity under request code 0 or 1,
 * matching the item index.
 */
package dortadex.tyfu.android.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

// 列表显示上传图片的对话框事件
class AvatarSourceDialogListener implements DialogInterface.OnClickListener
{
    final UserInformation activity;

    AvatarSourceDialogListener(final UserInformation activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // Any index other than 0 or 1 does nothing.
        switch (which)
        {
        case 0:
            // 调用图库
            final Intent albumIntent = new Intent();
            albumIntent.setType("image/*");
            albumIntent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(albumIntent, 0);
            break;
        case 1:
            // 调用摄像头
            final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With external storage present, an empty row is first inserted into the external
            // image store. Its Uri is kept in activity.cameraImageUri and passed as EXTRA_OUTPUT,
            // so the capture is written there. Without storage the intent carries no output
            // location.
            if (activity.hasSdcard())
            {
                final ContentValues values = new ContentValues();
                activity.cameraImageUri = activity.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
            }
            activity.startActivityForResult(cameraIntent, 1);
            break;
        default:
            break;
        }
    }
}
