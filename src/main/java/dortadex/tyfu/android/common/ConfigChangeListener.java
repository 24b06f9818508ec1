/*
 * Declares three no-argument callbacks that an implementer must supply: onCheckedChanged,
 * onHeadChanged and onThemeChanged.
 */
package dortadex.tyfu.android.common;

public interface ConfigChangeListener {

	void onCheckedChanged();

	void onHeadChanged();

	void onThemeChanged();
}
