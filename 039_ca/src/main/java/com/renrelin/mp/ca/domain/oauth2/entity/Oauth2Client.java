/*
 * OAuth2 client entity whose secret field changes meaning over time. generateSecret puts 32 random
 * characters there and returns them. encrypt replaces them with their SHA-256 hex digest, and
 * checkSecret hashes a caller's text and compares it with that digest. The plaintext is only
 * obtainable from generateSecret's return value, so callers must take it before calling encrypt.
 */
package com.renrelin.mp.ca.domain.oauth2.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.oauth2.dto.Oauth2ClientCreateDto;
import com.renrelin.mp.ca.oauth2.vo.Oauth2ClientVo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;

/**
 * oauth2 客户端（对接应用）；密钥只以摘要保存
 */
@Table(name = "ca_oauth2_client")
public class Oauth2Client extends BusinessEntity {

    /**
     * 36 lowercase letters and digits; 32 independent picks give 36^32 possible secrets.
     */
    private static final String RANDOM_BASE_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * 客户端名称
     */
    private String name;

    /**
     * 客户端密钥：生成后为明文，encrypt 后为 SHA-256 摘要
     */
    private String secret;

    public static Oauth2Client fromCreateDto(Oauth2ClientCreateDto dto) {
        Oauth2Client client = new Oauth2Client();
        client.setName(dto.getName());
        return client;
    }

    /**
     * 生成新的密钥
     *
     * @return 密钥明文
     */
    public String generateSecret() {
        StringBuilder builder = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            builder.append(RANDOM_BASE_CHARS.charAt(SECURE_RANDOM.nextInt(RANDOM_BASE_CHARS.length())));
        }
        this.secret = builder.toString();
        return this.secret;
    }

    /**
     * 密钥明文转为摘要
     */
    public void encrypt() {
        // Not idempotent: a second call hashes the digest again, after which checkSecret rejects
        // the real secret; a null secret makes digest throw a NullPointerException.
        this.secret = digest(this.secret);
    }

    /**
     * 校验密钥，不匹配时按客户端不存在处理
     *
     * @param clientSecret 调用方传入的密钥明文
     */
    public void checkSecret(String clientSecret) {
        // Null on either side, or any byte difference, ends in CLIENT_NOT_FOUND;
        // MessageDigest.isEqual compares the two hex strings without returning early at the first
        // differing byte.
        if (null == clientSecret || null == this.secret || !MessageDigest.isEqual(
                digest(clientSecret).getBytes(StandardCharsets.UTF_8), this.secret.getBytes(StandardCharsets.UTF_8))) {
            throw new BaseI18nException(CaErrorCode.CLIENT_NOT_FOUND);
        }
    }

    public Oauth2ClientVo toVo() {
        Oauth2ClientVo vo = new Oauth2ClientVo();
        vo.setClientId(getId());
        vo.setName(this.name);
        // Copies whatever the secret field holds: the plaintext right after generateSecret, the
        // digest after encrypt.
        vo.setClientSecret(this.secret);
        return vo;
    }

    private static String digest(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(messageDigest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
