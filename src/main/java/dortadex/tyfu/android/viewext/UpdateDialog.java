/*
 * Shows an update prompt with the version name, the update date and an HTML update log rendered
 * with a list tag handler. With single set, the cancel button and divider are hidden and the
 * confirm button gets a single-button background. The date comes from the version info or, failing
 * that, from the text after the date label inside the log. Back and outside taps are disabled, so
 * only the button listeners the caller sets can act.
 */
package dortadex.tyfu.android.viewext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dortadex.tyfu.android.entity.VersionInfo;
import dortadex.zhyq.android.R;

import java.util.Vector;

import org.xml.sax.XMLReader;

/**
 * @description(这是一个版本更新的提示类)
 */
@SuppressLint("NewApi")
public class UpdateDialog extends Dialog {
    private TextView positiveButton, cancelButton;

    public UpdateDialog(Context context, String update_url, VersionInfo update_info,
                        boolean single) {
        super(context, R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView versionInfo = (TextView) findViewById(R.id.version_information);
        TextView updateTime = (TextView) findViewById(R.id.update_time);
        TextView updateLog = (TextView) findViewById(R.id.update_log);
        UpdateTextView updateMessage = (UpdateTextView) findViewById(R.id.update_message);
        positiveButton = (TextView) findViewById(R.id.positive);
        cancelButton = (TextView) findViewById(R.id.cancle);
        // Single mode leaves only the confirm button, so its background is swapped for the
        // single-button style.
        if (single) {
            Resources resources = context.getResources();
            Drawable drawable = resources.getDrawable(R.drawable.dialog_single_btn_selector);
            positiveButton.setBackgroundDrawable(drawable);
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.vertical_line).setVisibility(View.GONE);
        }
        // 显示版本信息
        versionInfo.setText(Html
                .fromHtml("<b>版本信息：</b>" + update_info.getVerName()));

        // 更过更新时间和信息
        if (TextUtils.isEmpty(update_info.getVerTime())) {
            // No separate date, so the log text is searched for the date label instead.
            String content = update_info.getUpdatelog();
            if (content.contains("更新日期")) {
                // Skips the 4-character label plus one following character; for example, a label
                // found at index 10 makes the date start at index 15 and run to the end.
                String verTime = content.substring(content.indexOf("更新日期") + 5,
                        content.length());
                updateTime.setText(Html.fromHtml("<b>更新日期：</b>" + verTime));
            } else {
                // With no date anywhere, the row is hidden rather than left empty.
                updateTime.setVisibility(View.GONE);
            }
        } else {
            updateTime.setText(Html.fromHtml("<b>更新日期：</b>"
                    + update_info.getVerTime()));
        }
        updateLog.setText(Html.fromHtml("<b>更新日志：</b>"));
        // Tags that fromHtml does not handle itself go to ListTagHandler.
        updateMessage.setText(Html
                .fromHtml(update_info.getUpdatelog(), null, new ListTagHandler()));
        // 设置监听条
        updateMessage.setSizeChangeListener(new SizeChangeHandler(this, updateMessage, context));
    }

    public void setPosListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setCelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * another list handle class
     * <p>
     * <p>
     * <br> pattern
     * <p>
     * <ul> <li> <code>&lt;ul&gt;</code>
     * a list can be in side a list.
     * <li> <code>&lt;li&gt;</code> list item.
     * <li> <code>&lt;ul&gt;</code>
     */
    public class ListTagHandler implements Html.TagHandler {
        /**
         * Stack of open ul tags; its size sets how deep the bullet indent goes.
         */
        private Vector<String> listTags = new Vector<String>();

        @Override
        public void handleTag(boolean opening, String tag,
                              Editable output, XMLReader xmlReader) {
            if (opening) {
                // opening tag
                if (tag.equalsIgnoreCase("ul")) {
                    // Only ul is tracked; li is acted on when it closes.
                    this.listTags.add(tag);
                }
            } else {
                // closing tag
                if (tag.equalsIgnoreCase("ul")) {
                    this.listTags.remove(tag);
                    // Deletes the last character of the output, one newline long, when a list
                    // closes.
                    output.replace(output.toString().length() - "\n".length(),
                            output.toString().length(), "");
                } else if (tag.equalsIgnoreCase("li")) {
                    // The bullet is added when an item closes, so the span can cover the item text
                    // already appended.
                    appendBullet(output);
                }
            }
        }

        /**
         * append bullet.
         */
        private void appendBullet(Editable editor) {
            if (this.listTags.lastElement().equals("ul")) {
                editor.append("\n");
                // Finds where the last line starts: split drops the trailing empty piece, so the
                // last element is the item's own line. For example, "ab\ncd\n" has length 6 and
                // last line "cd", so the start is 6 - 2 - 1 = 3.
                String[] lines = editor.toString().split("\n");
                int lastIn = lines.length - 1;
                int len = editor.length() - lines[lastIn].length() - 1;
                // The indent is 15 px per open ul, so a top-level item gets 15 and a nested one
                // 30.
                editor.setSpan(new BulletSpan(this.listTags.size() * 15), len,
                        editor.length(), 0);
            }
        }
    }
}
