// Stand-in for the umeng share SDK's Log (not served by any registry): Logger under another SDK build's name.
package com.umeng.socialize.utils;

public class Log extends Logger {
}
