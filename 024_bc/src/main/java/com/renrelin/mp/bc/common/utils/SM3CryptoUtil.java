/*
 * Computes the SM3 digest of a string with Hutool and returns it as a hex string; the class cannot
 * be instantiated.
 */
package com.renrelin.mp.bc.common.utils;

import cn.hutool.crypto.SmUtil;

public class SM3CryptoUtil {

    private SM3CryptoUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 计算数据内容的 SM3 摘要
     *
     * @param content
     * @return
     */
    public static String encrypt(String content) {
        return SmUtil.sm3(content);
    }
}
