/*
 * Supplies a fixed set of share targets as grid or list cells. The constructor calls initShares,
 * which builds the entries, each with an id, a label, a drawable and an optional SHARE_MEDIA.
 * getView binds the icon and label and attaches a ShareItemClickListener. That listener runs the
 * matching ShareHelper action and then notifies the optional OnShareOutListener.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.entity.ShareItem;
import dortadex.tyfu.android.util.ShareHelper;
import dortadex.zhyq.android.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享项适配器
 * 
 */
public class ShareAdapter extends BaseAdapter {

	private Context context;
	List<ShareItem> shares;
	/**
	 * Performs the actual share, copy and custom actions; ShareItemClickListener calls it
	 * directly.
	 */
	ShareHelper shareActions;

	public static final int TYPE_GRID = 1;
	public static final int TYPE_LIST = 2;

	/**
	 * Must be TYPE_GRID or TYPE_LIST; any other value leaves convertView null in getView, and the
	 * following findViewById call throws.
	 */
	private int layoutType;

	public ShareAdapter(Context context, int type, ShareHelper shareActions) {
		this.context = context;
		this.layoutType = type;
		this.shareActions = shareActions;
		initShares();
	}

	@Override
	public int getCount() {
		return shares.size();
	}

	@Override
	public Object getItem(int position) {
		return shares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			if (layoutType == TYPE_GRID) {
				convertView = View.inflate(context, R.layout.share_gv_item, null);
			} else if (layoutType == TYPE_LIST) {
				convertView = View.inflate(context, R.layout.share_lv_item, null);
			}

			holder.iconView = (ImageView) convertView.findViewById(R.id.share_item_iv);
			holder.labelView = (TextView) convertView.findViewById(R.id.share_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iconView.setImageDrawable(context.getResources().getDrawable(shares.get(position).getDrawableId()));
		holder.labelView.setText(shares.get(position).getName());
		// A new listener carrying the current position is attached on every bind, so a recycled
		// cell acts on the entry it now shows.
		convertView.setOnClickListener(new ShareItemClickListener(this, position));
		return convertView;
	}

	/**
	 * Rebuilds the list from string resources, so context must be set first, as the constructor
	 * does. The two last entries carry no SHARE_MEDIA, and ShareItemClickListener tells them apart
	 * by id.
	 */
	public void initShares() {
		shares = new ArrayList<ShareItem>();
		/**
		 * 微信好友
		 */
		shares.add(new ShareItem(0, context.getResources().getString(R.string.micro_channel_friends),
				R.drawable.share_weixin_selector, SHARE_MEDIA.WEIXIN));
		/**
		 * 微信朋友圈
		 */
		shares.add(new ShareItem(1, context.getResources().getString(R.string.circle_friends),
				R.drawable.share_weixincircle_selector, SHARE_MEDIA.WEIXIN_CIRCLE));
		/**
		 * QQ好友
		 */
		shares.add(new ShareItem(3, context.getResources().getString(R.string.qq_friends),
				R.drawable.share_qq_selector, SHARE_MEDIA.QQ));
		/**
		 * QQ空间
		 */
		shares.add(new ShareItem(4, context.getResources().getString(R.string.qq_space),
				R.drawable.share_qzone_selector, SHARE_MEDIA.QZONE));
		/**
		 * 腾讯微博
		 */
		shares.add(new ShareItem(5, context.getResources().getString(R.string.tencent_microblogging),
				R.drawable.share_tencentweibo_selector, SHARE_MEDIA.TENCENT));
		/**
		 * 电子邮件
		 */
		shares.add(new ShareItem(6, context.getResources().getString(R.string.e_mail), R.drawable.share_email_selector,
				SHARE_MEDIA.EMAIL));
		/**
		 * 信息
		 */
		shares.add(new ShareItem(7, context.getResources().getString(R.string.sms), R.drawable.share_message_selector,
				SHARE_MEDIA.SMS));
		shares.add(new ShareItem(8, context.getResources().getString(R.string.copy_links), R.drawable.share_copy_selector,
				null));
		shares.add(new ShareItem(9, context.getResources().getString(R.string.category_match_more),
				R.drawable.share_more_selector, null));
	}

	static class ViewHolder {
		public ImageView iconView;
		public TextView labelView;
	}

	/**
	 * Optional. When set, ShareItemClickListener calls onShareOut after every item action; when
	 * null, nothing is notified.
	 */
	OnShareOutListener listener;

	public void setShareOut(OnShareOutListener listener) {
		this.listener = listener;
	}

	public interface OnShareOutListener {
		public void onShareOut();
	}
}
