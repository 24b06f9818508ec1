// Stand-in for the umeng share SDK's AppUtils (not served by any registry): DeviceUtils under another SDK build's name.
package com.umeng.socialize.utils;

public class AppUtils extends DeviceUtils {
}
