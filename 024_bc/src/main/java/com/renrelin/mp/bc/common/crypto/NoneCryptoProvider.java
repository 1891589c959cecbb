/*
 * Pass-through provider. The string-level encode and decode methods return their input unchanged,
 * skipping the Base64 and Hex steps of the interface defaults. The byte-level encode and decode
 * only convert between text and UTF-8 bytes, passing null through.
 */
package com.renrelin.mp.bc.common.crypto;

import java.nio.charset.StandardCharsets;

/**
 * 无加解密功能.
 * 
 */
public class NoneCryptoProvider implements CryptoProvider {
    /**
     * 按UTF-8的默认编码返回字符串.
     * 
     * @param content 原文内容
     * @return 使用UTF-8默认的编码转换到字符串.
     */
    @Override
    public String decode(byte[] content) {
        if (null == content) {
            return null;
        }

        return new String(content, StandardCharsets.UTF_8);
    }

    /**
     * 返回字符串本身.
     * 
     * @param content 原文
     * @return 原文
     */
    @Override
    public String encodeStr(String content) {
        return content;
    }

    /**
     * 返回字符串本身.
     *
     * @param content 原文
     * @return 原文
     */
    @Override
    public String encodeHex(String content) {
        return content;
    }


    /**
     * Without this override the default would Base64-encode the UTF-8 bytes, so "abc" would become
     * "YWJj" instead of staying "abc".
     */
    @Override
    public String encodeBase64(String content) {
        return content;
    }

    @Override
    public String decodeBase64(String base64Content) {
        return base64Content;
    }

    @Override
    public String decodeStr(String content) {
        return content;
    }

    @Override
    public String decodeHex(String hexContent) {
        return hexContent;
    }

    /**
     * UTF8的字节数组输出.
     * 
     * @param content 原文内容
     * @return 如果是null则返回null，否则返回UTF-8编码.
     */
    @Override
    public byte[] encode(String content) {
        return null == content ? null : content.getBytes(StandardCharsets.UTF_8);
    }
}
