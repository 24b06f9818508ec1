/*
 * Holds a shared message's content, publish date, id, article id, head photo and phone number. It
 * is Serializable with a fixed version id, so that id must stay the same for saved or sent
 * instances to keep reading back.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;

public class ShareMessage implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 117L;
    private String content;
    private String pubdate;
    private String id;
    private int articleId;
    private String headPhoto;
    private String phoneNumber;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessor names here and for the article id use head_photo and f_article_id as the bean
     * property names instead of the field names.
     */
    public void setHead_photo(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHead_photo() {
        return headPhoto;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setF_article_id(int articleId) {
        this.articleId = articleId;
    }

    public int getF_article_id() {
        return articleId;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
