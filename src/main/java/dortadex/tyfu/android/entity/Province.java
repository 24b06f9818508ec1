/*
 * Holds a province record with an id, a name, a code and a parent code, all exposed through plain
 * accessors.
 */
package dortadex.tyfu.android.entity;

public class Province {
    private int id;
    private String name;
    private int code;
    private int pcode;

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

    /**
     * Sets only id and name; code and pcode stay 0.
     */
    public Province(int id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    /**
     * Sets name, code and pcode, and leaves id at 0.
     */
    public Province(String name, int code, int pcode) {
        super();
        this.name = name;
        this.code = code;
        this.pcode = pcode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPcode() {
        return pcode;
    }

    public void setPcode(int pcode) {
        this.pcode = pcode;
    }

    public Province() {
    }

    @Override
    public String toString() {
        // Includes name, code and pcode but not id, so two provinces that differ only by id print
        // the same.
        return "Province [name=" + name + ", code=" + code + ", pcode=" + pcode + "]";
    }

}
