// Stand-in for a string helper of the Yixin share SDK (not served by any registry), under the obfuscated name the app calls.
package im.yixin.sdk.a;

public class d_2 {

	/** True when the text has a character other than white space. */
	public static boolean isNotBlank(String text) {
		return text != null && text.trim().length() > 0;
	}
}
