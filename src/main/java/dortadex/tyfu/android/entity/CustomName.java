/*
 * Holds one string, empty by default, under the bean property name custom_name.
 */
package dortadex.tyfu.android.entity;

public class CustomName {
    private String customName = "";

    public String getCustom_name() {
        return customName;
    }

    public void setCustom_name(String customName) {
        this.customName = customName;
    }
}
