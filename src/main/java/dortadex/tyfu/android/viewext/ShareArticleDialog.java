/*
 * Builds a confirmation dialog for sending a shared article or weibo to a chat user or group. It
 * shows the recipient's name and avatar, a link title, and a box for an extra message. Every
 * constructor except the one-argument one inflates the same layout first. It then takes the title
 * either from an Article or from attributes stored on an existing chat message. A single user's
 * avatar loads through the image loader, while a group's member avatars are fetched on a
 * background task and composed into one image. Callers attach the button listeners and read the
 * typed text with returnEditString.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dortadex.tyfu.android.common.TaskExecutor2;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.ui.huanxin.HuanxinManager;
import dortadex.tyfu.android.util.BitmapCache;
import dortadex.tyfu.android.util.Logger;
import dortadex.zhyq.android.R;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShareArticleDialog extends Dialog {

	private Context context;
	private GroupImageView avatarView;
	private TextView nameText, titleText;
	private EditText messageEdit;
	private TextView positiveButton, cancelButton;
	/**
	 * Filled by a background avatar task and then handed to the avatar view on the UI thread; each
	 * load clears it first.
	 */
	private ArrayList<Bitmap> avatarBitmaps = new ArrayList<Bitmap>();
	private DisplayImageOptions avatarOptions;
	private String groupName;
    /**
     * Fallback image for members with no user record or no loadable image; only the group
     * constructors decode it.
     */
    private Bitmap defaultAvatar;

	/**
	 * Inflates no views, so the setters and returnEditString rely on the other constructors, which
	 * create the view fields.
	 */
	public ShareArticleDialog(Context context) {
		super(context);
	}

	public ShareArticleDialog(Context context, int theme, Article article, String toChatUsername, boolean isWeibo) {
		super(context, theme);
        // Options must be ready before displayImage uses them below.
        avatarOptions = HuanxinManager.getInstance().getDisplayUserAvatarOptions();
		this.context = context;
		View layout = buildView(context, article, isWeibo);
		// The nick is read directly from the lookup result, so toChatUsername is expected to be a
		// user known to the chat manager.
		EaseUser bean = HuanxinManager.getInstance().getUser(toChatUsername);
		nameText.setText(bean.getNick());
		ImageLoader.getInstance().displayImage(bean.getAvatar(), avatarView, avatarOptions);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
	/**
	 * Group variant: the name comes from the chat group, and up to nine member avatars load in the
	 * background.
	 */
	public ShareArticleDialog(Context context, int theme, Article article, EMGroup group, boolean isWeibo) {
		super(context, theme);
		this.context = context;
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user_avatar);
		View layout = buildView(context, article, isWeibo);
		nameText.setText(group.getGroupName());
		loadGroupAvatars(group);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
	/**
	 * Variant for a group given as member ids plus a name, which returnGroupName later returns.
	 */
	public ShareArticleDialog(Context context, int theme, Article article, String[] members, String groupName, boolean isWeibo) {
		super(context, theme);
		this.context = context;
		this.groupName = groupName;
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user_avatar);
		View layout = buildView(context, article, isWeibo);
		nameText.setText(groupName);
		loadGroupAvatars(members);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
	/**
	 * The message-based variants take the title from the stored chat message instead of from an
	 * Article.
	 */
	public ShareArticleDialog(Context context, int theme, String toChatUsername, String messageId) {
        super(context, theme);
        avatarOptions = HuanxinManager.getInstance().getDisplayUserAvatarOptions();
		this.context = context;
		View layout = inflateView(context);
        loadShareMessage(messageId);
		EaseUser bean = HuanxinManager.getInstance().getUser(toChatUsername);
		nameText.setText(bean.getNick());
		ImageLoader.getInstance().displayImage(bean.getAvatar(), avatarView, avatarOptions);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
	public ShareArticleDialog(Context context, int theme, EMGroup group, String messageId) {
		super(context, theme);
		this.context = context;
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user_avatar);
		View layout = inflateView(context);
		loadShareMessage(messageId);
        nameText.setText(group.getGroupName());
        loadGroupAvatars(group);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
	public ShareArticleDialog(Context context, int theme, String[] members, String groupName, String messageId) {
		super(context, theme);
		this.context = context;
		this.groupName = groupName;
        defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user_avatar);
		View layout = inflateView(context);
		loadShareMessage(messageId);
        nameText.setText(groupName);
        loadGroupAvatars(members);
        setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
	/**
	 * 获取编辑框的内容
	 */
	public String returnEditString() {
		// Trimmed, so a message of only spaces comes back as an empty string.
		return messageEdit.getText().toString().trim();
	}
	public String returnGroupName(){
		return this.groupName;
	}

	private void loadShareMessage(String messageId) {
        // Reads the share kind from the stored message; if an attribute is missing, the exception
        // is only printed and the title keeps the layout's text.
        EMMessage message = EMChatManager.getInstance().getMessage(messageId);
        try {
            String share = message.getStringAttribute("weiboOrArticleChatShare");
            // The weibo kind names the source in the title; any other value is treated as an
            // article title that may hold HTML.
            if (share.equals("weibo")) {
                try {
                    titleText.setText("[链接]分享" + message.getStringAttribute("articleTitle")+ "的微博");
                } catch (com.easemob.exceptions.EaseMobException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    titleText.setText("[链接]"+Html.fromHtml(message.getStringAttribute("articleTitle")));
                } catch (com.easemob.exceptions.EaseMobException e) {
                    e.printStackTrace();
                }
            }
        } catch (com.easemob.exceptions.EaseMobException e) {
            e.printStackTrace();
        }
	}

    private void loadGroupAvatars(final EMGroup group) {
		// The avatars are fetched off the UI thread and drawn on it once all are there.
		TaskExecutor2.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// An empty group returns early and leaves the avatar view as the layout set it.
				int size = group.getMembers().size();
				if(size==0){
					return;
				}
				// At most nine avatars are composed; for example, a 12-member group shows its
				// first nine members in list order.
				if(size>9)
					size = 9;
				// Clearing keeps a repeated load from adding to an earlier set.
				avatarBitmaps.clear();
				for(int i = 0; i < size; i++) {
					EaseUser bean = HuanxinManager.getInstance().getUser(group.getMembers().get(i));
					// Unknown members still get a slot with the default image, so the bitmap count
					// always equals size.
					if(bean == null) {
						avatarBitmaps.add(defaultAvatar);
						continue;
					}
					String imgUrl = bean.getAvatar();
					Logger.e("DortadexApp", "imgUrl="+imgUrl+",bean="+bean);
					// Checks the shared bitmap cache first and blocks on a synchronous load only
					// on a miss, caching any bitmap that loads.
					Bitmap bitmap = BitmapCache.getInstance().get(imgUrl);
					if(bitmap == null) {
						bitmap = ImageLoader.getInstance().loadImageSync(imgUrl);
						if(bitmap != null)
							BitmapCache.getInstance().put(imgUrl, bitmap);
					}

					if(bitmap == null) {
						avatarBitmaps.add(defaultAvatar);
					} else {
						avatarBitmaps.add(bitmap);
					}
				}
				// post runs the update on the UI thread, which owns the view.
				avatarView.post(new Runnable() {
					@Override
					public void run() {
						avatarView.setImageBitmaps(avatarBitmaps);
					}
				});
			}
		});
    }
    /**
     * Same flow as the group version, but over a plain array of user ids.
     */
    private void loadGroupAvatars(final String[] userIds) {
		// The avatars are fetched off the UI thread and drawn on it once all are there.
		TaskExecutor2.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				int size = userIds.length;
				if(size==0){
					return;
				}
				if(size>9)
					size = 9;
				avatarBitmaps.clear();
				for(int i = 0; i < size; i++) {
					EaseUser bean = HuanxinManager.getInstance().getUser(userIds[i]);
					if(bean == null) {
						avatarBitmaps.add(defaultAvatar);
						continue;
					}
					String imgUrl = bean.getAvatar();
					Logger.e("DortadexApp", "imgUrl="+imgUrl+",bean="+bean);
					Bitmap bitmap = BitmapCache.getInstance().get(imgUrl);
					if(bitmap == null) {
						bitmap = ImageLoader.getInstance().loadImageSync(imgUrl);
						if(bitmap != null)
							BitmapCache.getInstance().put(imgUrl, bitmap);
					}

					if(bitmap == null) {
						avatarBitmaps.add(defaultAvatar);
					} else {
						avatarBitmaps.add(bitmap);
					}
				}
				avatarView.post(new Runnable() {
					@Override
					public void run() {
						avatarView.setImageBitmaps(avatarBitmaps);
					}
				});
			}
		});
    }
	private View buildView(Context context, Article article, boolean isWeibo) {
		View layout = inflateView(context);
		String title = "";
		// A weibo title uses the publishing user when that is non-null and non-empty, otherwise
		// the article's wname; an article title is rendered from HTML.
		if(isWeibo){
			String pubuser = article.getPubuser();
			if(pubuser!=null&&!"".equals(pubuser)){
				title = pubuser;
			}else{
				title = article.getWname();
			}
			titleText.setText("[连接]分享" + title + "的微博");
		}else{
			title = article.getTitle();
			titleText.setText("[连接]"+Html.fromHtml(title));
		}
		
		return layout;
	}

	/**
	 * Inflates the shared layout and stores its child views in fields; the constructors call it
	 * before touching nameText or titleText.
	 */
	private View inflateView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.em_share_article_dialog_view, null);
		avatarView = (GroupImageView) layout.findViewById(R.id.iv_icon);
		nameText = (TextView) layout.findViewById(R.id.tv_name);
		titleText = (TextView) layout.findViewById(R.id.tv_title);
		messageEdit = (EditText) layout.findViewById(R.id.et_add_message);

		positiveButton = (TextView) layout.findViewById(R.id.tv_positive);
		cancelButton = (TextView) layout.findViewById(R.id.tv_cancle);
		return layout;
	}

	/**
	 * The listener is attached as given, so the dialog stays open unless the listener dismisses
	 * it.
	 */
	public void setPositiveOnClickListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setCancleOnClickListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setButtonText(String positive, String cancle) {
		positiveButton.setText(positive);
		cancelButton.setText(cancle);
	}
}
