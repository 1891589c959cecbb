/*
 * Wraps Hutool's SM2 support to build keys from encoded bytes or Base64 text, generate key pairs,
 * encrypt with a public key, decrypt with a private key, and sign and verify text. Every operation
 * creates a fresh SM2 object that holds only the key it needs, so no state is kept between calls.
 * Encryption, decryption and signing return null for blank content or a null key instead of
 * throwing, while verify has no such guard.
 */
package com.renrelin.mp.bc.common.utils;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SM2CryptoUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(SM2CryptoUtil.class);

    // 密钥长度
    private static final int KEY_SIZE = 1024;

    // 加解密算法类型
    private static final String ALGORITHM = "SM2";

    /**
     * Throwing here means the class cannot be instantiated, not even by reflection.
     */
    private SM2CryptoUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 根据 Base64 形式的公钥字符串构建公钥
     *
     * @param base64Key
     * @return
     */
    public static PublicKey buildPublicKeyByBase64Key(String base64Key) {
        // Uses Bouncy Castle's Base64 decoder and passes the raw bytes on unchanged.
        return buildPublicKey(Base64.decode(base64Key));
    }

    /**
     * 根据公钥数组构建公钥
     *
     * @param keyBytes
     * @return
     */
    public static PublicKey buildPublicKey(byte[] keyBytes) {
        // The bytes are parsed by Hutool as an encoded SM2 public key, so parse errors come from
        // Hutool.
        return SecureUtil.generatePublicKey(ALGORITHM, keyBytes);
    }

    /**
     * 根据 Base64 形式的私钥字符串构建私钥
     *
     * @param base64Key
     * @return
     */
    public static PrivateKey buildPrivateKeyByBase64Key(String base64Key) {
        return buildPrivateKey(Base64.decode(base64Key));
    }

    /**
     * 根据私钥数组构建私钥
     *
     * @param keyBytes
     * @return
     */
    public static PrivateKey buildPrivateKey(byte[] keyBytes) {
        return SecureUtil.generatePrivateKey(ALGORITHM, keyBytes);
    }

    /**
     * 构建新的 SM2 密钥对
     *
     * @return
     */
    public static KeyPair generateKeyPair() {
        // 生成秘钥对
        KeyPair pair = SecureUtil.generateKeyPair(ALGORITHM, KEY_SIZE);

        // Only the public key is logged, as Base64; the private key stays in the returned pair for
        // the caller to keep.
        byte[] publicKey = pair.getPublic().getEncoded();
        String publicKeyStr = Base64.toBase64String(publicKey);
        LOGGER.info("公钥：{}", publicKeyStr);

        return pair;
    }

    /**
     * 使用公钥加密内容并以 Base64 返回
     *
     * @param content
     * @param publicKey
     * @return
     */
    public static String encryptBase64(String content, PublicKey publicKey) {
        // Blank covers null, empty and whitespace-only text; all of these return null rather than
        // ciphertext.
        if (StringUtils.isBlank(content) || null == publicKey) {
            return null;
        }
        // With a null private key, this SM2 instance can only do public-key operations.
        SM2 sm2 = SmUtil.sm2(null, publicKey);
        return sm2.encryptBase64(content.getBytes(StandardCharsets.UTF_8), KeyType.PublicKey);
    }

    /**
     * 使用公钥加密内容并以 Hex 返回
     *
     * @param content
     * @param publicKey
     * @return
     */
    public static String encryptHex(String content, PublicKey publicKey) {
        if (StringUtils.isBlank(content) || null == publicKey) {
            return null;
        }
        SM2 sm2 = SmUtil.sm2(null, publicKey);
        // Same as encryptBase64 except that the ciphertext is returned as hex.
        return sm2.encryptHex(content.getBytes(StandardCharsets.UTF_8), KeyType.PublicKey);
    }

    /**
     * 使用私钥解密密文并以 UTF-8 返回
     *
     * @param encryptContent
     * @param privateKey
     * @return
     */
    public static String decrypt(String encryptContent, PrivateKey privateKey) {
        if (StringUtils.isBlank(encryptContent) || null == privateKey) {
            return null;
        }
        SM2 sm2 = SmUtil.sm2(privateKey, null);
        // Hutool's plaintext bytes are read as UTF-8, matching the encoding used by both encrypt
        // methods.
        return new String(sm2.decrypt(encryptContent, KeyType.PrivateKey), StandardCharsets.UTF_8);
    }

    /**
     * 根据明文和私钥生成签名
     *
     * @param content
     * @param privateKey
     * @return
     */
    public static String sign(String content, PrivateKey privateKey) {
        if (StringUtils.isBlank(content) || null == privateKey) {
            return null;
        }
        SM2 sm2 = SmUtil.sm2(privateKey, null);
        // The text is hex-encoded before signHex, which takes hex data and returns a hex
        // signature; verify encodes content the same way, so the two must stay in step.
        return sm2.signHex(HexUtil.encodeHexStr(content));
    }

    /**
     * 用公钥校验内容与签名值
     *
     * @param content
     * @param sign
     * @param publicKey
     * @return
     */
    public static boolean verify(String content, String sign, PublicKey publicKey) {
        // No blank or null check here, so the inputs reach Hutool as they are given.
        SM2 sm2 = SmUtil.sm2(null, publicKey);
        return sm2.verifyHex(HexUtil.encodeHexStr(content), sign);
    }
}
