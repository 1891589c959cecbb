package com.renrelin.mp.bc.common.crypto;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.HexUtil;

import java.util.Arrays;

/**
 * 编码器.
 *
 */
public interface CryptoEncoder {

    /**
     * 编码为字节数组.
     *
     * @param content 原文内容
     * @return 密文内容
     */
    byte[] encode(String content);

    /**
     * 检查内容和加密后的内容是否能匹配上.
     * 
     * @param content       原文内容
     * @param encodeContent 加密后的内容
     * @return 是否能匹配上：true-能, false-不能.
     */
    default boolean match(String content, byte[] encodeContent) {
        // Compares ciphertext bytes, so this default works only when encode gives the same bytes
        // every time for the same text. Providers with randomized output override it;
        // AsymmetricCryptoProvider decrypts and compares instead.
        return Arrays.equals(encode(content), encodeContent);
    }


    /**
     * 检查内容和加密后的内容是否能匹配上（Base64格式）.
     * 
     * {@link #match(String, byte[])}
     * 
     * @param content 原文内容
     * @param encodeBase64Content 加密后的Base64字符串内容
     * @return 是否能匹配上：true-能, false-不能.
     */
    default boolean matchBase64(String content, String encodeBase64Content) {
        return match(content, Base64.decode(encodeBase64Content));
    }

    /**
     * 检查内容和加密后的内容是否能匹配上（Hex格式）.
     *
     * {@link #match(String, byte[])}
     *
     * @param content 原文内容
     * @param encodeHexContent 加密后的Hex字符串内容
     * @return 是否能匹配上：true-能, false-不能.
     */
    default boolean matchHex(String content, String encodeHexContent) {
        return match(content, HexUtil.decodeHex(encodeHexContent));
    }

    /**
     * 检查内容和加密后的内容是否能匹配上（字符串格式）.
     *
     * 默认调用 {@link #matchBase64(String, String)}
     *
     * @param content 原文内容
     * @param encodeStr 加密后的字符串内容
     * @return 是否能匹配上：true-能, false-不能.
     */
    default boolean matchStr(String content, String encodeStr) {
        // matchStr and encodeStr both default to Base64 so that they agree. A provider overriding
        // one should keep the other consistent, or its own output will no longer match.
        return matchBase64(content, encodeStr);
    }

    /**
     * 编码为字符串,默认使用Base64编码.
     * 
     * @param content 原文
     * @return 编码后字符串内容
     */
    default String encodeStr(String content) {
        return encodeBase64(content);
    }

    /**
     * 编码为字符串(Base64编码).
     * 
     * @param content 原文
     * @return Base64编码后的字符串内容
     */
    default String encodeBase64(String content) {
        // The output uses standard Base64, which decodeBase64 in CryptoDecoder reads back.
        return Base64.encode(encode(content));
    }

    /**
     * 编码为字符串(Hex编码).
     *
     * @param content 原文
     * @return Hex编码后的字符串内容
     */
    default String encodeHex(String content) {
        return HexUtil.encodeHexStr(encode(content));
    }
}
