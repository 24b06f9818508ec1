/*
 * A LinearLayout that inflates the collect layout and, on first request, points its embedded
 * ListCollectView at locally saved items of one of two kinds.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import dortadex.tyfu.android.entity.Folder;
import dortadex.zhyq.android.R;

public class CollectView extends LinearLayout {

	private ListCollectView collectList;
	
	public CollectView(Context context) {
		super(context);

		inflate(context, R.layout.collect, this);
	}

	/**
	 * 取出本地收藏的内容
	 * article:收藏文章  weibo:收藏微博
	 */
	public void getCollectData(String title) {
		// The null check makes loading happen once per view: later calls do nothing, even with
		// another title, and a title other than "article" or "weibo" still caches the list but
		// loads nothing.
		if (collectList == null) {
			collectList = (ListCollectView)findViewById(R.id.ll_listCollectView);
			if ("article".equals(title)) {
				Folder folder = new Folder(-1, 1);
				collectList.setFolder(folder);
				collectList.initAdapter(-2, 1);
				collectList.loadLocalCollectData(126, true);
			} else if ("weibo".equals(title)) {
				collectList.initAdapter(-2, 2);
				collectList.loadLocalCollectData(155, true);
			}
		}
	}
	
}
