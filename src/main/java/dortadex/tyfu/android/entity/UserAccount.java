/*
 * Holds a user account: an id, username and real name, a device id string, a status, two boolean
 * flags (verify and confirm) each paired with an int time, and a password with its expiry string.
 * Every accessor reads or writes one field, with no validation and no link between fields. For
 * example, setting verify does not update verifytime.
 */
package dortadex.tyfu.android.entity;

public class UserAccount {
    /**
     * Exposed through getF_user_id and setF_user_id, so its bean property name is f_user_id.
     */
    private int userId;
    private String username;
    private String realname;
    private String predevid;
    private int status;
    /**
     * Boolean accessors use the is prefix, so the property names are verify and confirm.
     */
    private boolean verify;
    /**
     * These times are stored as ints, and nothing here converts or checks them.
     */
    private int verifytime;
    private boolean confirm;
    private int confirmtime;

    /**
     * The password and its expiry are kept as plain strings exactly as set.
     */
    private String password;
    private String pwdexpire;

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public int getConfirmtime() {
        return confirmtime;
    }

    public void setConfirmtime(int confirmtime) {
        this.confirmtime = confirmtime;
    }

    public int getF_user_id() {
        return userId;
    }

    public void setF_user_id(int userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPredevid() {
        return predevid;
    }

    public void setPredevid(String predevid) {
        this.predevid = predevid;
    }

    public String getPwdexpire() {
        return pwdexpire;
    }

    public void setPwdexpire(String pwdexpire) {
        this.pwdexpire = pwdexpire;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public int getVerifytime() {
        return verifytime;
    }

    public void setVerifytime(int verifytime) {
        this.verifytime = verifytime;
    }
}
