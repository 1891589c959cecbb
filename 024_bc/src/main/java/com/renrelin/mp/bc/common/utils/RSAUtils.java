/*
 * Encrypts and decrypts text with RSA in fixed-size chunks, using keys passed as Base64 strings.
 * The four public methods convert between UTF-8 text and Base64 ciphertext. They then go through a
 * private wrapper that parses the key (X.509 for public, PKCS#8 for private) and hands it to the
 * shared chunking encrypt or decrypt method. Text encrypted with one key of a pair is decrypted
 * with the other, so privateEncryptBase64 pairs with publicDecryptBase64 and publicEncryptBase64
 * pairs with privateDecryptBase64. Each call builds its own KeyFactory and Cipher, so no mutable
 * state is shared between calls. Key and cipher failures surface as a BaseException with code
 * 00000001.
 */
package com.renrelin.mp.bc.common.utils;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>RSA 公钥/私钥/签名工具包
 * <p>罗纳德·李维斯特（Ron [R]ivest）、阿迪·萨莫尔（Adi [S]hamir）和伦纳德·阿德曼（Leonard [A]dleman）开发
 * <p>字符串格式的密钥在未在特殊说明情况下都为BASE64编码格式<br/>
 * <p>由于非对称加密速度极其缓慢，一般文件不使用它来加密而是使用对称加密，
 * 非对称加密算法可以用来对对称加密的密钥加密，这样保证密钥的安全也就保证了数据的安全
 * <p/>
 */
@Deprecated(since = "1.10.0")
public class RSAUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(RSAUtils.class);

    /**
     * Logged by all four key-parsing wrappers, for decryption failures as well as encryption ones.
     */
    private static final String ERROR_MESSAGE = " encrypt error ";
    /**
     * 加密算法大小
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * 解密算法大小
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    private RSAUtils() {
    }

    /**
     * 取得公钥
     *
     * @param key key
     * @return PublicKey
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private static PublicKey getPublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects Base64 of a DER-encoded X.509 SubjectPublicKeyInfo; a malformed spec makes
        // generatePublic throw InvalidKeySpecException, which the callers turn into a
        // BaseException.
        byte[] keyBytes = Base64.decodeBase64(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 公钥加密
     *
     * @param plaintext 明文
     * @param publicKey 公钥
     * @return byte[]
     */
    private static byte[] publicEncrypt(byte[] plaintext, String publicKey) {

        try {
            // Key parsing and encryption share one try block, so a bad key and a cipher failure
            // both end in the same logged BaseException.
            PublicKey pubKey = getPublicKey(publicKey);
            return encrypt(plaintext, pubKey);

        } catch (Exception e) {
            LOGGER.error(ERROR_MESSAGE, e);
            throw new BaseException("00000001", "加密出错");
        }
    }


    private static byte[] privateEncrypt(byte[] plaintext, String privateKeyStr) {
        try {
            PrivateKey privateKey = getPrivateKey(privateKeyStr);
            return encrypt(plaintext, privateKey);
        } catch (Exception e) {
            LOGGER.error(ERROR_MESSAGE, e);
            throw new BaseException("00000001", "加密出错");
        }
    }

    /**
     * Splits the plaintext into chunks of at most MAX_ENCRYPT_BLOCK bytes, encrypts each with its
     * own doFinal and concatenates the results; for example 300 bytes become chunks of 117, 117
     * and 66, each giving a 128-byte block with a 1024-bit key, so 384 bytes come out.
     */
    private static byte[] encrypt(byte[] plaintext, Key key) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {

            // Plain "RSA" leaves mode and padding to the provider default, and decrypt uses the
            // same string, so both sides rely on that same default.
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Empty input skips the loop and yields an empty array, which Base64-encodes to an
            // empty string.
            int inputLen = plaintext.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                // 117 is the 128-byte block of a 1024-bit key minus the 11 bytes that PKCS#1 v1.5
                // padding takes, so each chunk fits in one RSA block.
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(plaintext, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(plaintext, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // Same as adding MAX_ENCRYPT_BLOCK to offSet; the loop ends once offSet reaches or
                // passes inputLen.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Cipher errors are mapped to the same code and message that the key-parsing wrappers
            // use.
            throw new BaseException("00000001", "加密出错");
        }
    }


    /**
     * <p>
     * 私钥加密
     * </p>
     *
     * @param plaintext  原始明文字符
     * @param privateKey 加密私钥
     * @return Base64 编码的密文
     */
    public static String privateEncryptBase64(String plaintext, String privateKey) {
        // A null plaintext throws NullPointerException here, before any BaseException handling.
        byte[] plaintextByte = plaintext.getBytes(StandardCharsets.UTF_8);
        // Only publicDecryptBase64 with the matching public key can read this output.
        return Base64.encodeBase64String(privateEncrypt(plaintextByte, privateKey));
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param plaintext 原始明文字符
     * @param publicKey 加密公钥
     * @return Base64 编码的密文
     */
    public static String publicEncryptBase64(String plaintext, String publicKey) {
        byte[] plaintextByte = plaintext.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeBase64String(publicEncrypt(plaintextByte, publicKey));
    }


    /**
     * 取得私钥
     *
     * @param key key
     * @return PrivateKey
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private static PrivateKey getPrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects Base64 of a DER-encoded PKCS#8 private key, the counterpart of the X.509 format
        // used for public keys.
        byte[] keyBytes = Base64.decodeBase64(key);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * 私钥解密
     *
     * @param encrypted 密文
     * @param key       密钥
     * @return byte[]
     */
    private static byte[] privateDecrypt(byte[] encrypted, String key) {
        try {
            PrivateKey privateKey = getPrivateKey(key);
            return decrypt(encrypted, privateKey);
        } catch (Exception e) {
            LOGGER.error(ERROR_MESSAGE, e);
            throw new BaseException("00000001", "解密出错");
        }
    }


    /**
     * Reverses encrypt: each ciphertext block is decrypted with its own doFinal and the plaintext
     * pieces are concatenated, so 384 bytes of ciphertext give back the original 300 bytes.
     */
    private static byte[] decrypt(byte[] encrypted, Key key) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {

            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, key);
            int inputLen = encrypted.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                // 128 is the ciphertext block size of a 1024-bit key, which is the size that every
                // chunk from encrypt produces.
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(encrypted, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(encrypted, offSet, inputLen - offSet);
                }

                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new BaseException("00000001", "解密出错");
        }
    }


    /**
     * <P>
     * 私钥解密
     * </p>
     *
     * @param base64Encrpy Base64 编码的已加密字符
     * @param privateKey   解密私钥
     * @return 解密后的明文字符串
     */
    public static String privateDecryptBase64(String base64Encrpy, String privateKey) {
        // The decrypted bytes are read back as UTF-8, matching how the encrypt methods turned the
        // text into bytes.
        byte[] dataBytes = Base64.decodeBase64(base64Encrpy);
        return new String(privateDecrypt(dataBytes, privateKey), StandardCharsets.UTF_8);
    }


    /**
     * <P>
     * 公钥解密
     * </p>
     *
     * @param base64Encrpy Base64 编码的已加密字符
     * @param publicKey    解密公钥
     * @return 解密后的明文字符串
     */
    public static String publicDecryptBase64(String base64Encrpy, String publicKey) {
        byte[] dataBytes = Base64.decodeBase64(base64Encrpy);
        // Expects output of privateEncryptBase64 made with the matching private key.
        return new String(publicDecrypt(dataBytes, publicKey), StandardCharsets.UTF_8);
    }

    /**
     * 公钥解密
     *
     * @param encrypted 密文
     * @param key       密钥
     * @return byte[]
     */
    private static byte[] publicDecrypt(byte[] encrypted, String key) {
        try {
            // As in the other wrappers, a parse failure and a cipher failure both end in the same
            // logged BaseException.
            PublicKey publicKey = getPublicKey(key);
            return decrypt(encrypted, publicKey);
        } catch (Exception e) {
            LOGGER.error(ERROR_MESSAGE, e);
            throw new BaseException("00000001", "解密出错");
        }
    }


}
