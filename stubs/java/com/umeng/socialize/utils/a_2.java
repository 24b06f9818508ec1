// Stand-in for the umeng share SDK's BitmapUtils under the obfuscated name sso.EmailImageLoadTask uses (not served by any registry).
package com.umeng.socialize.utils;

public class a_2 extends BitmapUtils {
}
