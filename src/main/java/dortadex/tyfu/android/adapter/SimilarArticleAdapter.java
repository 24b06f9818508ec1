/*
 * Binds a list of Article objects to rows with a title, a site label and a publish date, reusing
 * rows through a MainViewHolder kept as the view tag. The list is held by reference and must be
 * non-null for getCount.
 */
package dortadex.tyfu.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.MainViewHolder;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

import java.util.List;

public class SimilarArticleAdapter extends BaseAdapter {
	private Context context;
	private List<Article> articles;

	public SimilarArticleAdapter(Context context, List<Article> list) {
		this.context = context;
		this.articles = list;
		}
	
	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dortadex_similar_listitem , null);
			holder = new MainViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title_artical_list_item);
			holder.siteText = (TextView) convertView.findViewById(R.id.tv_websitename);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time_artical_list_item);
			holder.divider=convertView.findViewById(R.id.horrizon_line);
			convertView.setTag(holder);
		} else {
			holder = (MainViewHolder) convertView.getTag();
		}

		holder.titleText.setText(articles.get(position).getTitle());
		// The site label is the website name alone, or the website name and subject joined by "-";
		// for example, website "A" and subject "B" give "A-B".
		if (TextUtils.isEmpty(articles.get(position).getSubjectname())) {
			holder.siteText.setText(articles.get(position).getWebsitename());
		} else {
			holder.siteText.setText(articles.get(position).getWebsitename() + "-" + articles.get(position).getSubjectname());
		}
		// Starts empty so that a null publish date shows nothing; if AppUtils.getDate throws, the
		// raw date string is shown instead.
		String date="";
		if (articles.get(position).getPubdate() != null) {
			try {
				date = AppUtils.getDate(articles.get(position).getPubdate());
			} catch (Exception e) {
				e.printStackTrace();
				date=articles.get(position).getPubdate();
			}
		} 
		holder.timeText.setText(date);
		// The divider is hidden only on the last row, so rows are separated but nothing trails the
		// list.
		holder.divider.setVisibility(position == getCount()-1 ?View.GONE:View.VISIBLE);
		
		return convertView;
	}

}
