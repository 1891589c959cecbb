/*
 * Encrypts and decrypts strings as UTF-8 bytes with one SymmetricCrypto built from the configured
 * algorithm, Base64 key and optional IV. That instance is reused for every encode and decode call.
 */
package com.renrelin.mp.bc.common.crypto.symmetric;

import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.renrelin.mp.bc.common.crypto.CryptoProvider;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.encoders.Base64;

/**
 * 对称加密提供者.
 * 
 */
public class SymmetricCryptoProvider implements CryptoProvider {

    private final SymmetricCrypto symmetricCrypto;

    /**
     * 初始化对称加密Provider.
     * 
     * @param symmetricConfig 对称加密配置.
     */
    public SymmetricCryptoProvider(SymmetricConfig symmetricConfig) {
        // A missing key fails when the provider is created, not on the first encode.
        if (StringUtils.isBlank(symmetricConfig.getKeyBase64())) {
            throw new IllegalArgumentException("Symmetric key must not be blank.");
        }
        symmetricCrypto = new SymmetricCrypto(symmetricConfig.getSymmetricAlgorithm(),
                Base64.decode(symmetricConfig.getKeyBase64()));
        // A fixed IV keeps encode repeatable, so the default byte-comparing match works.
        if (StringUtils.isNotBlank(symmetricConfig.getIvBase64())) {
            symmetricCrypto.setIv(Base64.decode(symmetricConfig.getIvBase64()));
        }
    }

    @Override
    public String decode(byte[] content) {
        // Content must come from encode with the same key, algorithm and IV; on failure, the
        // library's runtime exception propagates.
        return new String(symmetricCrypto.decrypt(content), StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode(String content) {
        // A null content throws NullPointerException here.
        return symmetricCrypto.encrypt(content.getBytes(StandardCharsets.UTF_8));
    }
}
