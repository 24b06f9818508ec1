package dortadex.tyfu.android.ui.huanxin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dortadex.tyfu.android.database.ArticleDao;
import dortadex.zhyq.android.R;

/**
 * Header grid of the conversation list: system, push, alert and report messages (the order
 * HeaderItemClickListener opens them in), each with its unread count from the notice table.
 */
public class ConversationGridAdapter extends BaseAdapter {
    private static final String[] NAMES = { "系统消息", "推送消息", "告警消息", "报告消息" };
    private static final int[] ICONS = { R.drawable.ic_msg_system, R.drawable.ic_msg_push,
            R.drawable.ic_msg_alert, R.drawable.ic_msg_report };
    /**
     * Notice types per entry; push covers articles (1) and weibo (5).
     */
    private static final int[][] NOTICE_TYPES = { { 10 }, { 1, 5 }, { 13 }, { 7 } };
    
    private Context context;
    /**
     * One count per entry, index-aligned with NAMES, ICONS and NOTICE_TYPES; all four arrays must
     * keep the same length and order.
     */
    private int[] unreadCounts = new int[NAMES.length];
    
    public ConversationGridAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Recounts the unread notices and redraws the badges.
     */
    public void updateUnreadMsgNumber() {
        ArticleDao dao = ArticleDao.getInstance(context);
        for (int i = 0; i < NOTICE_TYPES.length; i++) {
            int count = 0;
            try {
                for (int type : NOTICE_TYPES[i]) {
                    // The push badge sums both of its types, e.g. 3 article notices and 2 weibo
                    // notices show 5.
                    count += dao.getMsgTypeNoticeCount(type);
                }
            }
            catch (IllegalStateException e) {
                // The database is not open (no user logged in): no badge.
            }
            // After an IllegalStateException the entry keeps what was summed before it, which is 0
            // when the first lookup failed.
            unreadCounts[i] = count;
        }
        // Badges are drawn only in getView, so the grid must be told to redraw.
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return NAMES.length;
    }
    
    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_conversation_header, null);
        }
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(ICONS[position]);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(NAMES[position]);
        TextView unreadView = (TextView) convertView.findViewById(R.id.tv_unread_msg_number);
        // Zero hides the badge; recycled views need the GONE branch or they keep the previous
        // entry's badge.
        if (unreadCounts[position] > 0) {
            unreadView.setText(String.valueOf(unreadCounts[position]));
            unreadView.setVisibility(View.VISIBLE);
        }
        else {
            unreadView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
