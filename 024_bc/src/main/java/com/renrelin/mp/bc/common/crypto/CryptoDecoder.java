package com.renrelin.mp.bc.common.crypto;

import cn.hutool.core.util.HexUtil;

import org.bouncycastle.util.encoders.Base64;

/**
 * 解码器.
 *
 */
public interface CryptoDecoder {

    /**
     * 解码为字符串.
     *
     * @param content 原文内容
     * @return 解码后的字符串内容
     */
    String decode(byte[] content);

    /**
     * 解码为字符串, 默认是使用Base64编码.
     *
     * @param content 原文内容Base64字符串
     * @return 解码后的字符串内容
     */
    default String decodeStr(String content) {
        // Base64 is the default string form. Overriding decodeBase64 also changes this method
        // unless this one is overridden too.
        return decodeBase64(content);
    }

    /**
     * 解码为字符串, 使用Base64解码, 将内容解码出来.
     * 
     * @param base64Content 解码前的Base64字符串.
     * @return 解码后的字符串内容.
     */
    default String decodeBase64(String base64Content) {
        return decode(Base64.decode(base64Content));
    }

    /**
     * 解码为字符串, 使用Hex解码, 将内容解码出来.
     *
     * @param hexContent 解码前的Hex字符串.
     * @return 解码后的数据
     */
    default String decodeHex(String hexContent) {
        // Use this when the ciphertext was produced by encodeHex.
        return decode(HexUtil.decodeHex(hexContent));
    }

}
