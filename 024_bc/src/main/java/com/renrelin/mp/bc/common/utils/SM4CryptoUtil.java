package com.renrelin.mp.bc.common.utils;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.SM4;

import java.nio.charset.StandardCharsets;

public class SM4CryptoUtil {

    // 初始化向量
    private static final String IV = "abcd1234efgh5678";

    private SM4CryptoUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 使用 SM4 加密内容并以 Base64 返回
     *
     * @param key
     * @param content
     * @return
     */
    public static String encryptBase64(String key, String content) {
        return encryptBase64(key, content, IV);
    }

    /**
     * 使用 SM4 加密内容并以 Base64 返回
     *
     * @param key
     * @param content
     * @param iv
     * @return
     */
    public static String encryptBase64(String key, String content, String iv) {
        SM4 sm4 = new SM4(Mode.CBC, Padding.PKCS5Padding, key.getBytes(StandardCharsets.UTF_8));
        sm4.setIv(iv.getBytes(StandardCharsets.UTF_8));
        return sm4.encryptBase64(content, StandardCharsets.UTF_8);
    }

    /**
     * 使用 SM4 加密内容并以 Hex 返回
     *
     * @param key
     * @param content
     * @return
     */
    public static String encryptHex(String key, String content) {
        return encryptHex(key, content, IV);
    }

    /**
     * 使用 SM4 加密内容并以 Hex 返回
     *
     * @param key
     * @param content
     * @param iv 初始化向量
     * @return
     */
    public static String encryptHex(String key, String content, String iv) {
        SM4 sm4 = new SM4(Mode.CBC, Padding.PKCS5Padding, key.getBytes(StandardCharsets.UTF_8));
        sm4.setIv(iv.getBytes(StandardCharsets.UTF_8));
        return sm4.encryptHex(content, StandardCharsets.UTF_8);
    }

    /**
     * 使用 SM4 解密密文并以 UTF-8 返回
     *
     * @param key
     * @param content
     * @return
     */
    public static String decrypt(String key, String content) {
        return decrypt(key, content, IV);
    }

    /**
     * 使用 SM4 解密密文并以 UTF-8 返回
     *
     * @param key
     * @param content
     * @param iv 初始化向量
     * @return
     */
    public static String decrypt(String key, String content, String iv) {
        SM4 sm4 = new SM4(Mode.CBC, Padding.PKCS5Padding, key.getBytes(StandardCharsets.UTF_8));
        sm4.setIv(iv.getBytes(StandardCharsets.UTF_8));
        return sm4.decryptStr(content, StandardCharsets.UTF_8);
    }
}
