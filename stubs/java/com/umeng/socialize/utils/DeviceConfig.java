// Stand-in for the umeng share SDK's DeviceConfig (not served by any registry): DeviceUtils under another SDK build's name.
package com.umeng.socialize.utils;

public class DeviceConfig extends DeviceUtils {
}
