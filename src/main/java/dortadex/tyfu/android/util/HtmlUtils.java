/*
 * Builds HTML fragments for an in-app article page whose click handlers call a method, named by
 * the caller, on a JavaScript object named imagelistner. One method rewrites matched img tags into
 * clickable placeholder boxes, one appends a linked video poster, and the others return a
 * read-original button and similar-article lists built from Article objects. Each method returns a
 * new string and keeps no state.
 */
package dortadex.tyfu.android.util;

import dortadex.tyfu.android.entity.Article;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

	public static String getBodyByImage(String originBody, String imgUrl,
			int imgWidth, String javaScriptMethodName) {
		// The built string is the replaceAll replacement, so $2 stands for the src captured from
		// each matched tag, and any $ or backslash in imgUrl or javaScriptMethodName is read as a
		// group reference or escape.
		StringBuilder replacedImgTag = new StringBuilder();
		
		//拼接img标签，加载等待图片
		replacedImgTag.append("<div style=\"")
				.append("width:")
				.append(imgWidth)
				.append("px;")
				.append("border:0;padding:0;background-color: #ededed;text-align: center;vertical-align: middle;margin:8px auto;text-indent:0em;\"")
				.append(" onclick=\"window.imagelistner."
						+ javaScriptMethodName + "('$2')\"")
				.append("><img ")
				.append("height=\"120px\" ")
				.append("style=\"padding:25px 0px;border:0;\" width=\"120px\" screenWidth='")
				.append(imgWidth).append(" 'src=\"").append(imgUrl).append("\"")
				.append(" onload=\"setImageLayout(this,'$2')\" ")
				.append("/>").append("</div>");
		
		//替换img图片标签为占位图标签
		String regex_image = "<img.*?src\\s*=\\s*(\"|')(.*?)(\"|').*?/>";
		// Group 2 is the quoted src value; the lazy .*? without DOTALL means only tags on a single
		// line that end in /> are matched, and an img tag closed by a plain > is left as it is.
		Pattern pattern_image = Pattern.compile(regex_image);
		Matcher matcher_image = pattern_image.matcher(originBody);
		originBody = matcher_image.replaceAll(replacedImgTag.toString());
		return originBody;
	}
	

	/**
	 * 拼接阅读原文按钮
	 * 
	 * @return
	 */
	public static String getOriginal(String javaScriptMethodName) {
		StringBuilder sb = new StringBuilder();
		sb.append("<div class=\"line\"></div><button class=\"original\" onclick=\"window.imagelistner."
				+ javaScriptMethodName
				+ "()\">阅读原文</button>");
		return sb.toString();
	}

	public static String getBodyByVidio(String originBody, int videoWidth,
			String videoUrl, String imgUrl) {
		StringBuilder replacedImgTag = new StringBuilder();
		int imgWidth = videoWidth;
		int imgHeight = videoWidth * 2 / 3;// 高为宽的2/3
		String divStyle = "width:" + imgWidth + "px;" + "height:" + imgHeight
				+ "px;"
				+ "background:#CDCDCD;text-align: center;vertical-align: middle;margin:0 auto;text-indent:0em;";
		String imgStyle = "width:" + imgWidth + "px;" + "height:" + imgHeight + "px;";
		// Pulls the play icon up over the poster by three quarters of its height in integer
		// arithmetic; for videoWidth 300, imgHeight is 200 and marginTop is -150.
		int marginTop = -(imgHeight * 3 / 4);
		String vidioStyle = "width: 120px;height:120px;margin-top:" + marginTop
				+ "px";
		String htmlTag = "<a href=\"" + videoUrl + "\">" + "<div style=\""
				+ divStyle + "\">" + "<img style=\"" + imgStyle
				+ "\" src=\"" + imgUrl + "\" style/>"
				+ "<img src=\"file:///android_asset/content_vidio_bg.png\" "
				+ "style=\"" + vidioStyle + "\" />" + "</div>"
				+ "</a>";
		// The video block is appended after the whole body rather than replacing anything inside
		// it.
		replacedImgTag.append(originBody).append(htmlTag);
		return replacedImgTag.toString();
	}

	
	/**
	 * 相似文章
	 * 
	 * @param methodName
	 * @param dataList
	 */
	public static String getSimilarArticles(String methodName,
			List<Article> dataList) {
		StringBuilder sb = new StringBuilder();
		// A null list gives an empty string and an empty list gives no header, so callers get
		// either nothing or a header with the count followed by one button per article.
		if (dataList != null) {
			if (dataList.size() > 0) {
				sb.append("<p style=\"color:#2f2f2f;font-size: 14px;\">持此观点的报道网站:&nbsp;(约&nbsp;"
						+ dataList.size() + "&nbsp;篇)</p>");
			}
			for (Article a : dataList) {
				// The article id goes into an attribute that the click handler passes to the
				// JavaScript method, and site names longer than four characters are cut to four
				// plus ..., so ABCDEFG shows as ABCD....
				sb.append(
						"<button class=\"similararticle\" "
								+ "article=\""
								+ a.getId()
								+ "\" "
								+ "onclick=\"window.imagelistner."
								+ methodName
								+ "(this.getAttribute('article'))\">"
								+ (a.getWebsitename().length() > 4 ? a
										.getWebsitename().substring(0, 4)
										+ "..." : a.getWebsitename()))
						.append("</button>");
			}
			return sb.toString();
		}
		return sb.toString();
	}
	
	
    /**
     * 获取相似文章列表布局
     * 
     * @return
     */
    public static String getSimilarArticlesLists(String methodName, List<Article> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            if (list != null && list.size() > 0) {
                sb.append(
                        "<div class=\"similar_text_div\"><div class=\"similar_redbg\"></div><div class=\"similar_text\">相似文章</div></div>");
            }
            for (Article a : list) {
                String articleHtml = "<div article=\"#urlmd5#\" onclick=\"#click#\">"
                        + "<div class=\"similar_line\"></div> <div class=\"similar_title\">#title#</div>"
                        + "<div class=\"similar_web_time_div\"><div class=\"similar_web\">#web#</div><div class=\"similar_time\">#time#</div></div>"
                        + "</div>";
                String pubDate = "";
                // A null pubdate leaves the time blank; if AppUtils.getDate throws, the raw
                // pubdate string is shown instead.
                if (a.getPubdate() != null) {
                    try {
                        pubDate = AppUtils.getDate(a.getPubdate());
                    } catch (Exception e) {
                        e.printStackTrace();
                        pubDate = a.getPubdate();
                    }
                }
                // A null urlmd5 becomes an empty article attribute, and that attribute is the
                // value the click handler passes to the JavaScript method.
                sb.append(articleHtml.replace("#urlmd5#", a.getUrlmd5() == null ? "" : a.getUrlmd5())
                        .replace("#click#",
                                "window.imagelistner." + methodName + "(this.getAttribute('article'))")
                        .replace("#title#", a.getTitle()).replace("#web#", a.getWebsitename())
                        .replace("#time#", pubDate));
            }
            return sb.toString();
        } else {
            return sb.toString();
        }
    }
}
