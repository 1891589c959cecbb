package com.renrelin.mp.bc.common.crypto.digest;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.digest.BCrypt;

import com.renrelin.mp.bc.common.crypto.CryptoProvider;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;

/**
 * 单向加密(摘要)提供者, 只能编码和匹配, 不能解码.
 * 
 */
public class DigestCryptoProvider implements CryptoProvider {

    private final DigestAlgorithmType type;

    private final DigestConfig digestConfig;

    /**
     * 初始化摘要Provider.
     * 
     * @param digestConfig 摘要配置.
     */
    public DigestCryptoProvider(DigestConfig digestConfig) {
        final DigestAlgorithmType digestAlgorithmType = DigestAlgorithmType.fromName(digestConfig.getDigestAlgorithm());
        if (null == digestAlgorithmType) {
            throw new IllegalArgumentException("Unsupported digest algorithm type: " + digestConfig.getDigestAlgorithm());
        }
        this.type = digestAlgorithmType;
        this.digestConfig = digestConfig;
    }

    /**
     * 摘要不可逆.
     */
    @Override
    public String decode(byte[] content) {
        throw new UnsupportedOperationException("Digest [" + type + "] can not be decoded.");
    }

    /**
     * BCRYPT gives the UTF-8 bytes of the BCrypt hash string (random salt, so it differs on each
     * call); SM3 gives the SM3 digest of the salt followed by the content.
     */
    @Override
    public byte[] encode(String content) {
        switch (type) {
            case BCRYPT:
                return BCrypt.hashpw(content, BCrypt.gensalt(digestConfig.getBcryptSaltRounds()))
                        .getBytes(StandardCharsets.UTF_8);
            case SM3:
                return SmUtil.sm3().digest(StringUtils.defaultString(digestConfig.getSalt()) + content);
            default:
                throw new IllegalArgumentException("Unsupported digest algorithm type: " + type);
        }
    }

    /**
     * BCrypt output is salted at random, so it is checked with BCrypt itself rather than by
     * comparing bytes.
     */
    @Override
    public boolean match(String content, byte[] encodeContent) {
        if (DigestAlgorithmType.BCRYPT == type) {
            return null != content && null != encodeContent
                    && BCrypt.checkpw(content, new String(encodeContent, StandardCharsets.UTF_8));
        }
        return CryptoProvider.super.match(content, encodeContent);
    }
}
