// Stand-in for the umeng share SDK's ResContainer (not served by any registry): ResourceUtils under another SDK build's name.
package com.umeng.socialize.common;

public class ResContainer extends ResourceUtils {
}
