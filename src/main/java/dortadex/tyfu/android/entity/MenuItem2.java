/*
 * Describes a menu entry with an id, a display name, a drawable resource id and a checked state.
 * The checked state is the only value changeable apart from the constructor's own values.
 */
package dortadex.tyfu.android.entity;

public class MenuItem2 {
    private int id;
    private String name;
    private int drawableId;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The only constructor; it sets id, name and drawable, so checked starts false.
     */
    public MenuItem2(int id, String name, int drawableId) {
        this.id = id;
        this.name = name;
        this.drawableId = drawableId;
    }
}
