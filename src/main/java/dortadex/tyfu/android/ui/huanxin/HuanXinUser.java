/*
 * Holds one contact record parsed from the server's JSON, and ContactsParseTask reads its getters
 * to build EaseUser entries. The setters turn null into an empty string, and instances sort by
 * real name and then by username.
 */
package dortadex.tyfu.android.ui.huanxin;

import android.text.TextUtils;

import java.io.Serializable;

public class HuanXinUser implements Serializable,Comparable<HuanXinUser>
{

    private static final long serialVersionUID = 1L;
    private String userId;
    private String username = "";
    private String realname = "";
    /**
     * photoPath has no initial value, so getPhoto_path returns null until the setter runs.
     */
    private String photoPath;
    
    public String getId()
    {
        return userId;
    }
    
    public void setId(String id)
    {
        this.userId = id;
    }
    
    public String getUsername()
    {
        return username;
    }
    
    public void setUsername(String username)
    {
        this.username = username==null?"":username;
    }
    
    /**
     * Falls back to the username when the real name is empty, e.g. realname "" and username "u1"
     * return "u1".
     */
    public String getRealname()
    {
        return TextUtils.isEmpty(realname)?username:realname;
    }
    
    public void setRealname(String realname)
    {
        this.realname = realname==null?"":realname;
    }
    
    public String getPhoto_path()
    {
        return photoPath;
    }
    
    public void setPhoto_path(String photo_path)
    {
        this.photoPath = photo_path==null?"":photo_path;
    }
   
    @Override
    public String toString()
    {
        return "HuanXinUser [id=" + userId + ", username=" + username + ", realname=" + realname + ", photo_path="
            + photoPath + "]";
    }

	@Override
	public int compareTo(HuanXinUser another) {
		// Compares the raw fields rather than getRealname, so an empty real name sorts before any
		// non-empty one; ties are broken by username.
		int result = this.realname.compareTo(another.realname);
		if(result==0)
			result = this.username.compareTo(another.username);
		return result;
	}

}
