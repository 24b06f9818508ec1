package com.easemob.chat;

/**
 * 消息内容加密、解密接口
 * 
 */
public interface MessageCipher {

	/**
	 * 加密算法。
	 * 
	 * @param toBeEncrypted
	 *            待加密的内容
	 * @param publicKey
	 *            公钥
	 * @return 加密后的内容
	 */
	byte[] encrypt(byte[] toBeEncrypted, String publicKey);

	/**
	 * 解密算法
	 * @param toBeDecrypted
	 *            待解密的内容
	 * @param privateKey
	 *            私钥
	 * @return 解密后的内容
	 */
	byte[] decrypt(byte[] toBeDecrypted, String privateKey);
}
