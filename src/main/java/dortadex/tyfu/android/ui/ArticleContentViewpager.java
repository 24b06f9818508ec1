package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import dortadex.tyfu.android.base.BaseActivity;
import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.database.ArticleDao;
import dortadex.tyfu.android.database.ReadArticleDao;
import dortadex.tyfu.android.database.UserActionDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.ResponseMessage;
import dortadex.tyfu.android.entity.ScheduledUrlEntry;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.DisplayUtil;
import dortadex.tyfu.android.viewext.ArticleView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文章详情页By viewpager
 * 
 */
public class ArticleContentViewpager extends CommonActivity {
	/** 文章主题 */
	public static Article currentArticle;
	/** 启动来源 */
	public final static String START_FROM = "startFrom";
	/** 来源于聊天界面 */
	public final static String START_FROM_CHAT = "startFromChat";
	/** 详情页HTML模板内容 */
	public static String htmlContent = null;

	private boolean isWeibo;
	private boolean isSearch;
	private boolean isRead;
	private String target;
	private int parentId;
	private boolean isCollect;
	private boolean isAlert;
	private int notificationType;
	private ArticleView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化详情页面
		htmlContent = DisplayUtil.getContentFromAssets(this, "content.html");
		isWeibo = getIntent().getBooleanExtra("isWeibo", false);
		isSearch = getIntent().getBooleanExtra("isSearch",
				false);
		isRead = getIntent().getBooleanExtra("isRead", false);
		target = getIntent().getStringExtra("target");
		parentId = getIntent().getIntExtra("parentId", -1);
		isCollect = getIntent().getBooleanExtra("isCollect",
				false);
		// 判断是否是报警详情
		isAlert = getIntent()
				.getBooleanExtra("isAlert", false);
		// 判断是否为通知跳转
		Article pushMsgArticle = (Article) getIntent().getSerializableExtra(
				"push_article");
		notificationType = getIntent().getIntExtra("isNotifition",
				0);
		String startFrom = getIntent().getStringExtra(START_FROM);
		// 从推送通知打开时使用推送的文章
		if (notificationType == 1
				|| notificationType == 2
				|| notificationType == 5
				|| notificationType == 9
				|| notificationType == 7) {
			if (pushMsgArticle != null) {
				currentArticle = pushMsgArticle;
			}
		} else if (notificationType == 10) {
			currentArticle = pushMsgArticle;
		}
		ResponseMessage bean = (ResponseMessage) getIntent()
				.getSerializableExtra(ResponseMessage.class.getSimpleName());
		contentView = new ArticleView(this, isWeibo, currentArticle, notificationType,
				isSearch, target, parentId);

		if (START_FROM_CHAT.equals(startFrom)) {
			contentView.setIsStartFromChat(true);
		}

		contentView.setMessageBean(bean);
		contentView.setCollect(isCollect);
		contentView.setDeleteLayoutVisibility(isRead);
		contentView.setDeleteLayoutVisibility(isAlert);
		setContentView(contentView);
	}

	public void setTextSize(int textSize) {
		contentView.setTextSize(textSize, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (contentView.getUmengShare() != null) {
			contentView.getUmengShare().onActivityResult(requestCode,
					resultCode, data);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (contentView.isVisible()) {
				// 关闭提示框
				contentView.setVisible(View.GONE);
				return true;
			}
			// 保存阅读记录
			saveReadArt();
			onActivityDestroy();
			finish();
			AppUtils.startAnimationLeftToRight(this); // 关闭动画
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 保存用户阅读文章记录
	 */
	public void saveReadArt() {
		if (!isSearch && !isRead) {
			if (currentArticle != null) {
				long readDuration = System.currentTimeMillis()
						- contentView.getStartReadTime();
				Date startDate = new Date(contentView.getStartReadTime());
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				if (currentArticle.getF_folder_id() == 0
						|| currentArticle.getF_folder_id() == -1) {
					currentArticle.setF_folder_id(parentId);
				}

				currentArticle.setReadduration(readDuration);
				currentArticle.setReadtime(format.format(startDate));
				currentArticle.setReadnumber(1);
				int type = 0;
				if (isWeibo) {
					type = 2;
				} else {
					type = 1;
				}
				currentArticle.setA_type(type);
				currentArticle.setTarget(target);
				if (isWeibo) {
					if (ArticleView.columnDeleteCallback != null) {
						if ("KPERSION"
								.equals(ArticleView.columnDeleteCallback
										.getType())) {
							currentArticle.setF_type(3);
						}
					} else if (ArticleView.collectCallback != null) {
						// 收藏列表的回调
						currentArticle.setF_type(2);
					}
				} else {
					if (ArticleView.collectCallback != null) {
						// 收藏列表的回调
						currentArticle.setF_type(2);
					} else {
						if (ArticleView.specialDeleteCallback != null) {
							// 专栏的缓存文章
							currentArticle.setF_type(1);
						}
					}
				}
				if (!"sysMsg".equals(target)
						&& !"bg".equals(target)) {
					ReadArticleDao.getInstance(this).insert(currentArticle);
				}
			}
		}
	}

	/**
	 * 从通知打开时，返回后进入应用主界面
	 */
	public void onActivityDestroy() {
		boolean isState = ConfigStore.getInstance().getIntKey(
				"dortadex_conf_is_state", -1) == 0;
		if (notificationType == 1
				|| notificationType == 5
				|| notificationType == 10
				|| notificationType == 11
				|| notificationType == 9
				|| notificationType == 7) {
			// 跳转到主界面
			if (isState) {
				Intent intent = new Intent();
				intent.setClass(this, BaseActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (ArticleView.specialDeleteCallback != null) {
			if (notificationType != 1
					&& notificationType != 2) {
				ArticleView.specialDeleteCallback.onArtContentReturn(
						currentArticle, contentView.isCollectListRefresh());
				ArticleView.specialDeleteCallback = null;
			}
		}

		if (ArticleView.columnDeleteCallback != null) {
			if (notificationType != 1
					&& notificationType != 2) {
				ArticleView.columnDeleteCallback.onArtContentReturn(
						currentArticle, contentView.isCollectListRefresh());
				ArticleView.columnDeleteCallback = null;
			}
		}

		if (ArticleView.sourceCallback != null) {
			if (notificationType != 1
					&& notificationType != 2) {
				ArticleView.sourceCallback.notifyDataSetChanged();
				ArticleView.sourceCallback = null;
			}
		}

		if (ArticleView.collectCallback != null) {
			if (notificationType != 1
					&& notificationType != 2) {
				// 收藏列表的回调
				ArticleView.collectCallback.notifyDataSetChanged();
				ArticleView.collectCallback = null;
			}
		}

		long currentTime = System.currentTimeMillis();
		if (currentArticle != null) {
			String md5 = ArticleDao.getInstance(this).getArticalMd5Id(
					currentArticle.getId(), currentArticle.getUrlmd5());
			UserActionDao.getInstance().insert(
					new ScheduledUrlEntry(currentArticle.getId(), parentId + "", this
							.resolveStartTime(currentTime) + "", currentTime
							+ "", TextUtils.isEmpty(md5) ? "" : md5, "v"));
		}
		currentArticle = null;
		htmlContent = null;
		super.onDestroy();
	}

	private long resolveStartTime(long destoryTime) {
		long oldStartTime = contentView.getStartReadTime();
		long startTime;
		if (0 == oldStartTime) {
			startTime = destoryTime;
		} else {
			startTime = oldStartTime;
		}
		return startTime;
	}
}
