/*
 * Turns a byte array into its MD5 digest written as 32 lowercase hex characters, and checks
 * whether a string has that shape. The two methods share no state.
 */
package dortadex.tyfu.android.util;

import java.security.MessageDigest;

public class Md5Util {
	/**
	 * 将数据转换为MD5字符串
	 * @param imgBuf 数据
	 * @return 数据对应的MD5字符串
	 */
	public static String getMD5(byte[] imgBuf) {
		try {
			// MD5变换
			MessageDigest digester = MessageDigest.getInstance ( "MD5" ) ;
			digester.update ( imgBuf ) ;
			byte[] digest = digester.digest () ;
			// 字节转换为十六进制字符串
			char [] result = new char[32];
			int i = 0;
			char[] Digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
					'e', 'f' };
			for (byte b : digest) {
				// The & 0xf is needed because a negative byte is sign-extended: for b = -1, b >>>
				// 4 gives 0x0FFFFFFF, which masks to 15 and prints as 'f'.
				result[i++] = (Digit[(b >>> 4) & 0xf]);
				result[i++] = (Digit[b & 0xf]);

			}
			String str = new String(result);
			return str;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception leads here: the stack trace is printed and this fixed 32-character
			// string is returned instead of a digest.
			return "c3fcd3d76192e4007dfb496cca67e13b" ;
		}
	}
	
	/**
	 * 验证MD5字符串是否有效
	 * @param md5String 字符串
	 * @return 字符串是否有效
	 */
	public static boolean isValidMD5String(String md5String) {
		// MD5字符串格式错误
		if (md5String == null || md5String.length() != 32) {
			return false;
		}
		
		// 是否是合法的十六进制字符
		String lowerString =  md5String.toLowerCase();
		boolean isValid = true;
		for (int i = 0 ; i < 32; ++i) {
			char c = lowerString.charAt(i);
			if ((c < '0' || c > '9') && (c < 'a' || c > 'f')) {
				isValid = false;
				break;
			}
		}
		return isValid;
	}
}
