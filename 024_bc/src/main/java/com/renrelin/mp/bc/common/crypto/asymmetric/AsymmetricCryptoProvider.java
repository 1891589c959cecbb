/*
 * Encrypts with the public key and decrypts with the private key, using Hutool's RSA or SM2 chosen
 * by the configured algorithm name. The constructor resolves the type, builds both keys from
 * Base64, and binds encodeFunction and decodeFunction to the chosen engine, so encode and decode
 * only delegate. Text becomes UTF-8 bytes before encryption and is rebuilt from UTF-8 after
 * decryption. The Base64 and Hex string forms come from the interface defaults.
 */
package com.renrelin.mp.bc.common.crypto.asymmetric;

import cn.hutool.crypto.CryptoException;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import cn.hutool.crypto.asymmetric.SM2;

import com.renrelin.mp.bc.common.crypto.CryptoProvider;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Enumeration;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 非对称加密提供者.
 * 
 */
public class AsymmetricCryptoProvider implements CryptoProvider {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 非对称加密类型.
     */
    private final AsymmetricAlgorithmType type;

    /**
     * Only one of rsa and sm2 is assigned, matching type; the lambdas capture whichever one the
     * constructor created.
     */
    private RSA rsa;

    private SM2 sm2;

    private final Function<String, byte[]> encodeFunction;

    private final Function<byte[], String> decodeFunction;

    /**
     * 初始化非对称加密Provider.
     * 
     * @param asymmetricConfig 非对称加密配置.
     */
    public AsymmetricCryptoProvider(AsymmetricConfig asymmetricConfig) {
        final AsymmetricAlgorithmType asymmetricAlgorithmType = AsymmetricAlgorithmType
                .fromName(asymmetricConfig.getAsymmetricAlgorithm());
        if (null == asymmetricAlgorithmType) {
            // throwUnSupportType always throws, so type below is never null.
            throwUnSupportType(asymmetricConfig.getAsymmetricAlgorithm());
        }
        this.type = asymmetricAlgorithmType;

        // A blank private key yields null, and the engine is then built with only the public key.
        PrivateKey privateKey = StringUtils.isBlank(asymmetricConfig.getPrivateKeyBase64()) ? null
                : SecureUtil.generatePrivateKey(type.getValue(), Base64.decode(asymmetricConfig.getPrivateKeyBase64()));
        PublicKey publicKey = getPublicKey(asymmetricConfig);
        switch (type) {
            case RSA:
            case RSA_NONE:
            case RSA_ECB:
            case RSA_ECB_PKCS1:
                // All four RSA variants hand their transformation string, such as
                // "RSA/ECB/PKCS1Padding", to the engine, which sets the padding it uses.
                rsa = new RSA(type.getValue(), privateKey, publicKey);
                decodeFunction = bytes -> new String(rsa.decrypt(bytes, KeyType.PrivateKey), StandardCharsets.UTF_8);
                encodeFunction = content -> rsa.encrypt(content.getBytes(StandardCharsets.UTF_8),
                        KeyType.PublicKey);
                break;
            case SM2:
                sm2 = SmUtil.sm2(privateKey, publicKey);
                // Mode names match case-insensitively; an unset or unknown mode keeps whatever
                // mode SmUtil.sm2 gave the object.
                if (SM2Engine.Mode.C1C2C3.name().equalsIgnoreCase(asymmetricConfig.getSm2Mode())) {
                    sm2.setMode(SM2Engine.Mode.C1C2C3);
                } else if (SM2Engine.Mode.C1C3C2.name().equalsIgnoreCase(asymmetricConfig.getSm2Mode())) {
                    sm2.setMode(SM2Engine.Mode.C1C3C2);
                }

                decodeFunction = bytes -> new String(sm2.decrypt(bytes, KeyType.PrivateKey), StandardCharsets.UTF_8);
                encodeFunction = content -> sm2.encrypt(content.getBytes(StandardCharsets.UTF_8),
                        KeyType.PublicKey);
                break;
            default:
                throw new IllegalArgumentException(
                        "Unsupported asymmetric algorithm type: " + asymmetricConfig.getAsymmetricAlgorithm());
        }
    }

    /**
     * Tries the key as a standard encoded public key first. When Hutool rejects it with
     * CryptoException, it reads the bytes as an ASN.1 sequence whose first two integers are the
     * modulus and public exponent, rebuilds an RSA key and re-encodes it as X.509. If that also
     * fails, the error is logged and null is returned.
     */
    private PublicKey getPublicKey(AsymmetricConfig asymmetricConfig) {
        PublicKey publicKey = null;
        try {
            publicKey = StringUtils.isBlank(asymmetricConfig.getPublicKeyBase64()) ? null
                    : SecureUtil.generatePublicKey(type.getValue(),
                    Base64.decode(asymmetricConfig.getPublicKeyBase64()));
            return publicKey;
        } catch (CryptoException exception) {
            //公钥不是X.509格式时, 按(modulus, publicExponent)序列解析, 再转换为X.509编码
        	ASN1Sequence asn1Sequence = ASN1Sequence.getInstance(Base64.decode(asymmetricConfig.getPublicKeyBase64()));
            final Enumeration<?> e = asn1Sequence.getObjects();
            final BigInteger modulus = ASN1Integer.getInstance(e.nextElement()).getPositiveValue();
            final BigInteger publicExponent = ASN1Integer.getInstance(e.nextElement()).getPositiveValue();
            try {
                // The fallback format holds RSA key parts, so the key factory is fixed to RSA.
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey pubKeyX509 = keyFactory.generatePublic(new RSAPublicKeySpec(modulus, publicExponent));
                byte[] x509Encoded = pubKeyX509.getEncoded();
                return SecureUtil.generatePublicKey(type.getValue(), x509Encoded);
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }

        return publicKey;
    }

    private static void throwUnSupportType(String typeName) {
        throw new IllegalArgumentException("Unsupported asymmetric algorithm type: " + typeName);
    }

    @Override
    public String decode(byte[] content) {
        return decodeFunction.apply(content);
    }

    @Override
    public byte[] encode(String content) {
        return encodeFunction.apply(content);
    }

    /**
     * 直接使用解码后校验.
     *
     * @param content       原文内容
     * @param encodeContent 加密后的内容
     * @return 是否相同.
     */
    @Override
    public boolean match(String content, byte[] encodeContent) {
        // Decrypts and compares text instead of re-encrypting as the default match does, because
        // SM2 and padded RSA produce different ciphertext for the same input on each call. This
        // requires the private key. StringUtils.equals treats two nulls as equal.
        return StringUtils.equals(content, decode(encodeContent));
    }
}
