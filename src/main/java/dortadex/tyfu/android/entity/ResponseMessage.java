/*
 * Carries a server reply made of a msgid, a msgcode, a message text, and the artid and folderid
 * values it refers to. Every value is read and written through plain getter and setter pairs, and
 * the class is Serializable.
 */
package dortadex.tyfu.android.entity;

import java.io.Serializable;

public class ResponseMessage implements Serializable {
    private int msgid;
    private int msgcode;
    private String message;
    private int artid;
    private int folderid;

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public int getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(int msgcode) {
        this.msgcode = msgcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getArtid() {
        return artid;
    }

    public void setArtid(int artid) {
        this.artid = artid;
    }

    public int getFolderid() {
        return folderid;
    }

    public void setFolderid(int folderid) {
        this.folderid = folderid;
    }

}
