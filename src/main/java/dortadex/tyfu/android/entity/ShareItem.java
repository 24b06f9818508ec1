/*
 * Describes one share target: an int id, a display name, a drawable id and the Umeng SHARE_MEDIA
 * platform value it maps to. The constructor sets all four together, and setters can change them
 * later; the media value's accessors are named getShare_MEDIA and setShare_MEDIA.
 */
package dortadex.tyfu.android.entity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享项实体
 */
public class ShareItem {

	private int id;
	private String name;
	private int drawableId;
	private SHARE_MEDIA shareMedia;
	

	public ShareItem(int id, String name, int drawableId, SHARE_MEDIA shareMedia) {
		super();
		this.id = id;
		this.name = name;
		this.drawableId = drawableId;
		this.shareMedia = shareMedia;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDrawableId() {
		return drawableId;
	}
	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public SHARE_MEDIA getShare_MEDIA() {
		return shareMedia;
	}
	public void setShare_MEDIA(SHARE_MEDIA share_media) {
		this.shareMedia = share_media;
	}
	

}
