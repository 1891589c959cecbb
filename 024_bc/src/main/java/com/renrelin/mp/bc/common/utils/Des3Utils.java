/*
 * Encrypts strings with DES and hex-encodes the result; decryption hex-decodes and then applies
 * DES. The public overloads turn the key through Base64Utils.decode and then UTF-8 bytes. The two
 * private byte methods do the cipher work and wrap any error in BaseException. The one-argument
 * overloads and decrypt(data, key) log failures and return null, while encrypt(data, key) lets the
 * exception propagate.
 */
package com.renrelin.mp.bc.common.utils;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated(since = "1.10.0")
public class Des3Utils {
    private static final Logger log = LoggerFactory.getLogger(Des3Utils.class);

    private Des3Utils() {
        // Throws so that even a reflective call cannot create an instance.
        throw new IllegalStateException("");
    }

    /**
     * DES加密
     *
     * @param data 数据
     * @return String
     */
    public static String encrypt(String data) {
        // Stays null when any step throws, so callers receive null instead of an exception.
        String result = null;
        try {
            // Plaintext is encoded as UTF-8, and decrypt reads it back as UTF-8, so non-ASCII text
            // round-trips.
            byte[] bt = encrypt(data.getBytes(StandardCharsets.UTF_8), Base64Utils.decode("").getBytes(StandardCharsets.UTF_8));
            // Hex doubles the length: "abc" pads to one 8-byte block and yields 16 hex characters.
            result = Hex.encodeHexString(bt);
        } catch (Exception e) {
            log.error("", e);
        }
        return result;
    }

    /**
     * DES解密
     *
     * @param data 已加密的数据
     * @return String
     */
    public static String decrypt(String data) {
        String result = null;
        try {
            // Null input returns null before any decoding.
            if (data == null) {
                return null;
            }
            // Odd-length or non-hex input throws here and ends in a null result.
            byte[] buf = Hex.decodeHex(data.toCharArray());
            byte[] bt = decrypt(buf, Base64Utils.decode("").getBytes(StandardCharsets.UTF_8));
            result = new String(bt, StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.error("", e);

        }
        return result;
    }

    /**
     * DES加密
     *
     * @param data 数据
     * @param key  密钥
     * @return String
     */
    public static String encrypt(String data, String key) {
        // No catch here, so a bad key or cipher failure reaches the caller as the wrapped
        // BaseException.
        byte[] bt = encrypt(data.getBytes(StandardCharsets.UTF_8), Base64Utils.decode(key).getBytes(StandardCharsets.UTF_8));
        return Hex.encodeHexString(bt);
    }

    /**
     * DES解密
     *
     * @param data 已加密的数据
     * @param key  密钥
     * @return String
     */
    public static String decrypt(String data, String key) {
        String result = null;
        try {
            if (data == null) {
                return null;
            }
            byte[] buf = Hex.decodeHex(data.toCharArray());
            // The key must go through the same decode and UTF-8 steps used by encrypt(data, key)
            // to match.
            byte[] bt = decrypt(buf, Base64Utils.decode(key).getBytes(StandardCharsets.UTF_8));
            result = new String(bt, StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.error("", e);

        }
        return result;
    }

    /**
     * DESKeySpec uses the first 8 bytes of the key material and ignores the rest; fewer than 8
     * bytes throws, and the error is wrapped below.
     */
    private static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            // "DES" alone selects the provider's default mode and padding, so both private methods
            // must keep the same transformation string.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Unlike the AES helper, this keeps the original exception as the cause.
            throw new BaseException(e);
        }
    }

    /**
     * Mirrors encrypt with the same key handling and transformation, in decrypt mode.
     */
    private static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecureRandom sr = SecureRandom.getInstance("");
            DESKeySpec dks = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

}
