// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): the kit's own row: the
// sender (received group messages), the text or the picture, and the sending state of sent messages.
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.a.a_2;
import com.easemob.util.c_2;

public class EaseChatRowText extends a_2 {
	private TextView senderView;
	private TextView contentView;

	public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	/**
	 * Views are built in code, with no avatar, unlike EaseUI's text row, which inflates the kit's
	 * sent or received row layout, including the user's avatar.
	 */
	@Override
	protected void a() {
		Context context = getContext();
		int pad = c_2.dip2px(context, 8);
		setPadding(pad, pad / 2, pad, pad / 2);
		timeView = new TextView(context);
		timeView.setGravity(Gravity.CENTER);
		timeView.setTextSize(12);
		addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		senderView = new TextView(context);
		senderView.setTextSize(12);
		addView(senderView);
		LinearLayout line = new LinearLayout(context);
		line.setGravity(Gravity.CENTER_VERTICAL);
		q = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		r = new TextView(context);
		((TextView) r).setText("!");
		((TextView) r).setTextColor(Color.RED);
		contentView = new TextView(context);
		contentView.setPadding(pad, pad, pad, pad);
		contentView.setBackgroundColor(0xFFE8E8E8);
		bubble = contentView;
		line.addView(q);
		line.addView(r);
		line.addView(contentView);
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void b() {
	}

	@Override
	protected void onSetUpView() {
		boolean sent = j_2.direct == EMMessage.Direct.SEND;
		setGravity(sent ? Gravity.END : Gravity.START);
		((LinearLayout) contentView.getParent()).setGravity(Gravity.CENTER_VERTICAL | (sent ? Gravity.END : Gravity.START));
		EaseUser user = EaseUserUtils.getUserInfo(j_2.getFrom());
		senderView.setText(user != null ? user.getNick() : j_2.getFrom());
		senderView.setVisibility(!sent && j_2.getChatType() == EMMessage.ChatType.GroupChat ? VISIBLE : GONE);
		contentView.setCompoundDrawables(null, null, null, null);
		// The stub also draws image bodies in this row, unlike EaseUI, where image messages get
		// their own image row and this row shows only text.
		if (j_2.getBody() instanceof TextMessageBody) {
			contentView.setText(EaseSmileUtils.getSmiledText(h, ((TextMessageBody) j_2.getBody()).getMessage()));
		} else if (j_2.getBody() instanceof ImageMessageBody) {
			contentView.setText(null);
			showImage(((ImageMessageBody) j_2.getBody()).getLocalUrl());
		} else {
			contentView.setText("[" + j_2.getType() + "]");
		}
		c();
	}

	private void showImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int size = c_2.dip2px(h, 120);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			contentView.setText("[图片]");
			return;
		}
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
		drawable.setBounds(0, 0, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
		contentView.setCompoundDrawables(null, drawable, null, null);
	}

	/** Shows the sending state of a sent message. */
	@Override
	protected void c() {
		boolean sending = j_2.direct == EMMessage.Direct.SEND
				&& (j_2.status == EMMessage.Status.INPROGRESS || j_2.status == EMMessage.Status.CREATE);
		q.setVisibility(sending ? VISIBLE : GONE);
		r.setVisibility(j_2.direct == EMMessage.Direct.SEND && j_2.status == EMMessage.Status.FAIL ? VISIBLE : GONE);
		if (sending) {
			g();
		}
	}

	@Override
	protected void d() {
	}
}
