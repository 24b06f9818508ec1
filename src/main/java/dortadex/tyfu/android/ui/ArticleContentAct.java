package dortadex.tyfu.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.database.ReadArticleDao;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.viewext.ArticleView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文章详情页
 * 
 */
public class ArticleContentAct extends CommonActivity {

	/** 文章主题 */
	public static Article article;
	private float touchStartX = 0;
	private ArticleView contentView;
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		String content = getIntent().getStringExtra("target");

		// 创建文章详情视图
		if (article != null) {
			contentView = new ArticleView(this, false, article, 0, false,
					content, article.getF_folder_id());
			setContentView(contentView);
			startTime = System.currentTimeMillis();
		} else {
			finish();
		}

	}

	/**
	 * 滑动手势监听
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 按下的时候记录坐标
			touchStartX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// 移动的时候检测当前坐标
			if (ev.getX() - touchStartX > windowWidth * 0.4f) {
				// 手势向右已走超过屏幕宽度0.4，退出当前界面
				finish();
				AppUtils.startAnimationLeftToRight(this); // 关闭动画
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	public void setTextSize(int textSize) {
		contentView.setTextSize(textSize, true);
	}

	/**
	 * 保存用户阅读文章记录
	 */
	public void saveReadArt() {
		if (article != null) {
			long readDuration = System.currentTimeMillis() - startTime;
			Date startDate = new Date(startTime);
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			if (ArticleView.collectCallback != null) {
				// 收藏的文章
				article.setF_type(2);
			} else if (ArticleView.specialDeleteCallback != null) {
				// 专栏的缓存文章
				article.setF_type(1);
			}

			article.setReadduration(readDuration);
			article.setReadtime(format.format(startDate));
			article.setReadnumber(1);
			article.setA_type(1);
			article.setTarget(article.getTitle());

			ReadArticleDao.getInstance(this).insert(article);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// 保存阅读记录
		saveReadArt();
		if (ArticleView.collectCallback != null) {
			// 收藏列表的回调
			ArticleView.collectCallback.notifyDataSetChanged();
			ArticleView.collectCallback = null;
		}
		article = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (contentView != null) {
			if (contentView.getUmengShare() != null) {
				contentView.getUmengShare().onActivityResult(requestCode,
						resultCode, data);
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AppUtils.startAnimationLeftToRight(this); // 关闭动画
		}
		return super.onKeyUp(keyCode, event);
	}
}
