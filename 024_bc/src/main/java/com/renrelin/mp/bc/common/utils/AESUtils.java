/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The raw bytes of the
 * caller's key string serve as the AES key, so they must be 16, 24 or 32 bytes long. Ciphertext
 * travels as Base64: encrypt goes from bytes to cipher to Base64, and decrypt reverses those
 * steps. Any failure is logged and rethrown as a BaseException.
 */
package com.renrelin.mp.bc.common.utils;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated(since = "1.10.0")
public class AESUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(AESUtils.class);

    /**
     * 获取AES内容加密
     * @param key  密钥
     * @param content  加密的内容
     * @return  加密结果
     */
    public static String encrypt(String key, String content) {
        // 算法
        final String algorithm1 = "AES/CBC/PKCS5Padding";
        //获取密钥
        Key key1 = new SecretKeySpec(key.getBytes(), "AES");
        //初始化向量
        IvParameterSpec iv = new IvParameterSpec("".getBytes());
        // Stays null only if a step throws, in which case the method exits before encoding.
        byte[] b = null;
        try {
            //执行加密，获取加密内容的byte[]。
            Cipher c1 = Cipher.getInstance(algorithm1);
            // 設置為加密模式
            c1.init(Cipher.ENCRYPT_MODE, key1, iv);
            // getBytes uses the platform default charset, which decrypt must share to get the same
            // text back.
            b = c1.doFinal(content.getBytes());
        } catch (Exception e) {
            LOGGER.error("AES encrypt error ", e);
            // The original exception is not attached; only the log entry holds it.
            throw new BaseException("","");
        }
        // For example, 5 bytes of content pad to one 16-byte block, which encodes as 24 Base64
        // characters.
        return Base64.encodeBase64String(b);
    }

    /**
     * AES解密
     * @param key 密钥
     * @param content 密文内容
     * @return 解密结果
     */
    public static String decrypt(String key, String content) {
        final String algorithm1 = "AES/CBC/PKCS5Padding";
        //获取密钥
        Key key1 = new SecretKeySpec(key.getBytes(), "AES");
        //初始化向量
        IvParameterSpec iv = new IvParameterSpec("".getBytes());
        byte[] b = null;
        try {
            Cipher c1 = Cipher.getInstance(algorithm1);
            // 設置為解密模式
            c1.init(Cipher.DECRYPT_MODE, key1, iv);
            //执行解密，获得原文的byte[]。
            b = c1.doFinal(Base64.decodeBase64(content));
        } catch (Exception e) {
            LOGGER.error("AES decrypt error ", e);
            throw new BaseException("","");
        }
        // Decodes with the platform default charset, matching encrypt.
        return new String(b);
    }
}
