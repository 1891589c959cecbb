/*
 * Round-trips a short mixed-script text through every kind of provider CryptoProviderFactory
 * builds: symmetric AES and SM4, asymmetric RSA and SM2, and BCrypt and SM3 digests. Reversible
 * providers must decode what they encoded; digests must only match the same text and refuse to
 * decode.
 */
package com.renrelin.mp.bc.common.crypto;

import cn.hutool.crypto.SecureUtil;

import com.renrelin.mp.bc.common.crypto.asymmetric.AsymmetricAlgorithmType;
import com.renrelin.mp.bc.common.crypto.digest.DigestAlgorithmType;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * Every provider the factory builds gets back what it encoded (or, for digests, matches it).
 */
class CryptoProviderFactoryTest {

    /**
     * Mixes Chinese and ASCII characters so the round trips also cover multi-byte UTF-8.
     */
    private static final String TEXT = "密码 secret-1";

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    @Test
    void symmetricRoundTrip() {
        // Each 16-character ASCII string gives 16 bytes, the key and block size AES-128 and SM4
        // use; the config takes them Base64-encoded.
        String key = base64("0123456789abcdef".getBytes(StandardCharsets.UTF_8));
        String iv = base64("abcd1234efgh5678".getBytes(StandardCharsets.UTF_8));
        // AES is given without a mode, SM4 with CBC mode and PKCS5 padding; the same key and iv
        // serve both.
        for (String algorithm : new String[]{"AES", "SM4/CBC/PKCS5Padding"}) {
            CryptoProvider provider = CryptoProviderFactory.build(CryptoConfig.symmetric()
                    .symmetricAlgorithm(algorithm).keyBase64(key).ivBase64(iv).build());
            String encoded = provider.encodeStr(TEXT);
            // Guards against a provider that returns its input unchanged, which would pass the
            // round trip.
            assertThat(encoded).isNotEqualTo(TEXT);
            assertThat(provider.decodeStr(encoded)).isEqualTo(TEXT);
            assertThat(provider.matchStr(TEXT, encoded)).isTrue();
        }
    }

    @Test
    void asymmetricRoundTrip() {
        // A new key pair is generated for each algorithm from the enum's value and handed over as
        // Base64 of the encoded public and private keys.
        for (AsymmetricAlgorithmType type : new AsymmetricAlgorithmType[]{AsymmetricAlgorithmType.RSA, AsymmetricAlgorithmType.SM2}) {
            KeyPair keyPair = SecureUtil.generateKeyPair(type.getValue());
            CryptoProvider provider = CryptoProviderFactory.build(CryptoConfig.asymmetric()
                    .asymmetricAlgorithm(type.name())
                    .publicKeyBase64(base64(keyPair.getPublic().getEncoded()))
                    .privateKeyBase64(base64(keyPair.getPrivate().getEncoded()))
                    .build());
            // The asymmetric checks use the hex variants of encode, decode and match instead of
            // the string ones.
            String encoded = provider.encodeHex(TEXT);
            assertThat(provider.decodeHex(encoded)).isEqualTo(TEXT);
            assertThat(provider.matchHex(TEXT, encoded)).isTrue();
        }
    }

    @Test
    void digestMatchesOnlyTheSameText() {
        CryptoProvider bcrypt = CryptoProviderFactory.build(CryptoConfig.digest()
                .digestAlgorithm(DigestAlgorithmType.BCRYPT.name()).bcryptSaltRounds(4).build());
        // SM3 uses a fixed salt, so its digest is the same for the same text.
        CryptoProvider sm3 = CryptoProviderFactory.build(CryptoConfig.digest()
                .digestAlgorithm(DigestAlgorithmType.SM3.name()).salt("salt").build());
        for (CryptoProvider provider : new CryptoProvider[]{bcrypt, sm3}) {
            String encoded = provider.encodeStr(TEXT);
            assertThat(provider.matchStr(TEXT, encoded)).isTrue();
            // One added character must break the match for both digests.
            assertThat(provider.matchStr(TEXT + "x", encoded)).isFalse();
            // Digests are one-way, so decoding throws UnsupportedOperationException for both.
            assertThatThrownBy(() -> provider.decodeStr(encoded)).isInstanceOf(UnsupportedOperationException.class);
        }
        // BCrypt salts each hash at random; SM3 with a fixed salt gives the same digest every time
        assertThat(bcrypt.encodeStr(TEXT)).isNotEqualTo(bcrypt.encodeStr(TEXT));
        assertThat(sm3.encodeStr(TEXT)).isEqualTo(sm3.encodeStr(TEXT));
    }
}
