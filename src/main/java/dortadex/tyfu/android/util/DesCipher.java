/*
 * Encrypts and decrypts bytes and strings with DES under a key built from a fixed secret, and
 * converts between bytes and lowercase hex text. getInstance lazily builds one shared object. Its
 * constructor turns the secret into an 8-byte key and initialises one encrypting and one
 * decrypting Cipher. The string methods wrap the byte methods, so encrypt(String) yields hex and
 * decrypt(String) takes that hex back to text.
 */
package dortadex.tyfu.android.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密工具类
 * 
 */
public class DesCipher {
	private static String secret = "YOUR_DES_KEY";
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static DesCipher instance = null;

	private Cipher encryptor = null;
	private Cipher decryptor = null;

	/**
	 * 字节数组转成16进制字符串
	 * 
	 * @param b
	 * @return
	 * @throws Exception
	 */
	public static String byteArr2HexStr(byte[] b) throws Exception {
		int iLen = b.length;
		StringBuffer sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			// Bytes are signed, so a negative value is lifted by 256 into 0..255, e.g. -1 becomes
			// 255 and prints as ff; values below 16 get a leading zero so every byte takes exactly
			// two digits, e.g. 10 gives 0a.
			int intTmp = b[i];
			while (intTmp < 0) {
				intTmp = intTmp + 256;
			}
			if (intTmp < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(intTmp, 16));
		}
		return sb.toString();
	}

	/**
	 * 16进制串转字节数组
	 * 
	 * @param strIn
	 * @return
	 * @throws Exception
	 */
	public static byte[] hexStr2ByteArr(String strIn) throws Exception {
		byte[] arrB = strIn.getBytes();
		int iLen = arrB.length;
		// 两个字符表示一个字节，所以字节数组长度是字符串长度除2
		byte[] arrOut = new byte[iLen / 2];
		// Expects an even number of hex digits; each pair is parsed in base 16 and narrowed to a
		// byte, so ff gives 255, which casts to -1, the inverse of byteArr2HexStr.
		for (int i = 0; i < iLen; i = i + 2) {
			String strTmp = new String(arrB, i, 2);
			arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
		}
		return arrOut;
	}

	/**
	 * 将用户定义的密码转换为系统实际使用的密钥
	 * 
	 * @param arrBTmp
	 * @return
	 * @throws Exception
	 */
	private Key buildKey(byte[] arrBTmp) throws Exception {
		// 创建一个空的8位字节数组（默认值为0）
		byte[] arrB = new byte[8];
		// 将原始字节数组转换为8位
		for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
			// Keys shorter than 8 bytes keep the zero padding and bytes past the eighth are
			// dropped, e.g. the text abc becomes 61 62 63 followed by five zero bytes.
			arrB[i] = arrBTmp[i];
		}
		Key key = new javax.crypto.spec.SecretKeySpec(arrB, "DES");
		return key;
	}

	private DesCipher() throws Exception {
		this(secret);
	}

	/**
	 * 生成DES加密的实例
	 * 
	 * @param key
	 * @throws Exception
	 */
	private DesCipher(String key) throws Exception {
		Key k = buildKey(key.getBytes());
		// 加密实例初始化
		encryptor = Cipher.getInstance("DES");
		encryptor.init(Cipher.ENCRYPT_MODE, k);
		// 解密实例初始化
		decryptor = Cipher.getInstance("DES");
		decryptor.init(Cipher.DECRYPT_MODE, k);
	}

	/**
	 * 用DES算法加密字节数组，生成加密后的字节数组
	 * 
	 * @param plainText
	 * @return
	 * @throws Exception
	 */
	public byte[] encrypt(byte[] plainText) throws Exception {
		return encryptor.doFinal(plainText);
	}

	/**
	 * 用DES算法加密字符串，生成加密后的16进制字符串
	 * 
	 * @param plainText
	 * @return
	 * @throws Exception
	 */
	public String encrypt(String plainText) throws Exception {
		return byteArr2HexStr(encrypt(plainText.getBytes()));
	}

	/**
	 * 用DES算法解密字节数组，生成正常的字节数组
	 * 
	 * @param cipherText
	 * @return
	 * @throws Exception
	 */
	public byte[] decrypt(byte[] cipherText) throws Exception {
		return decryptor.doFinal(cipherText);
	}

	/**
	 * 用DES算法解密16进制字符串，生成正常的字符串
	 * 
	 * @param cipherText
	 * @return
	 * @throws Exception
	 */
	public String decrypt(String cipherText) throws Exception {
		return new String(decrypt(hexStr2ByteArr(cipherText)));
	}

	public static DesCipher getInstance() throws Exception {
		if (instance == null) {
			instance = new DesCipher();
		}
		return instance;
	}
}
