// Stand-in for the EaseUI kit of the Easemob SDK (not served by any registry): obfuscated EaseCommonUtils
// (a_2.setUserInitialLetter is EaseCommonUtils.setUserInitialLetter).
package com.easemob.easeui.d;

import com.easemob.easeui.utils.EaseCommonUtils;

public class a_2 extends EaseCommonUtils {
}
