// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): obfuscated EaseChatRow, the
// base of a message row. Subclasses inflate their layout in a(), find their views in b(), fill them in
// onSetUpView(), refresh the list in c() and handle a bubble click in d(). A layout may hold the views with
// ids timestamp, bubble, progress_bar and msg_status, or a() may set them.
package com.easemob.easeui.widget.a;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.util.DateUtils;

import java.util.Date;

public abstract class a_2 extends LinearLayout {
	protected final LayoutInflater g;
	protected final Context h;
	protected final BaseAdapter i;
	protected EMMessage j_2;
	protected int position;
	/** Sending progress and send failure views (detached placeholders when the layout has none). */
	protected View q;
	protected View r;
	protected TextView timeView;
	protected View bubble;
	protected EaseChatMessageList.MessageListItemClickListener itemClickListener;

	public a_2(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		setOrientation(VERTICAL);
		h = context;
		g = LayoutInflater.from(context);
		i = adapter;
		j_2 = message;
		this.position = position;
		a();
		if (timeView == null) {
			timeView = (TextView) findViewById(R.id.timestamp);
		}
		if (bubble == null) {
			bubble = findViewById(R.id.bubble);
		}
		if (q == null) {
			q = findViewById(R.id.progress_bar);
		}
		if (r == null) {
			r = findViewById(R.id.msg_status);
		}
		if (q == null) {
			q = new View(context);
		}
		if (r == null) {
			r = new View(context);
		}
		b();
	}

	/** Binds the row to a message (rows are reused by the list). */
	public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener listener) {
		j_2 = message;
		this.position = position;
		itemClickListener = listener;
		if (timeView != null) {
			EMMessage previous = position > 0 ? (EMMessage) i.getItem(position - 1) : null;
			boolean show = previous == null || message.getMsgTime() - previous.getMsgTime() > 5 * 60 * 1000;
			timeView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			timeView.setVisibility(show ? VISIBLE : GONE);
		}
		View clickable = bubble != null ? bubble : this;
		clickable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener == null || !itemClickListener.onBubbleClick(j_2)) {
					d();
				}
			}
		});
		clickable.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onBubbleLongClick(j_2);
				}
				return true;
			}
		});
		onSetUpView();
	}

	/** Follows the sending of this row's message: the row is updated (c()) when it ends. */
	protected void g() {
		j_2.setMessageStatusCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				update();
			}

			@Override
			public void onError(int code, String message) {
				update();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void update() {
		if (h instanceof Activity) {
			((Activity) h).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					c();
				}
			});
		}
	}

	protected abstract void a();

	protected abstract void b();

	protected abstract void c();

	protected abstract void onSetUpView();

	protected abstract void d();
}
