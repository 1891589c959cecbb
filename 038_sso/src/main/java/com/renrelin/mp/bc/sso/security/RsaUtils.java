/*
 * RSA helpers built on javax.crypto.Cipher, plus key builders. Every encrypt and decrypt overload
 * ends in one of the two four-argument byte[] methods, which take a transformation and a block
 * size. The two-argument forms default to RSA/ECB/PKCS1Padding and size the block from the key
 * modulus. Input longer than one block is cut into pieces, and each piece is finished on its own
 * and appended. Base64 wrappers encode the output or decode the input around that core, and all
 * String forms use UTF-8. Key builders turn X.509 (public) or PKCS#8 (private) DER bytes into
 * keys.
 */
package com.renrelin.mp.bc.sso.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;

public class RsaUtils {

    private RsaUtils() {
    }

    /**
     * Name passed to KeyFactory for both public and private key specs.
     */
    private static final String ALGORITHM = "RSA";

    /**
     * With RSA, ECB handles exactly one block per doFinal, which is why long data goes through
     * doFinalWithBlock.
     */
    private static final String DEFAULT_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts the UTF-8 bytes of the text with the default transformation and block size.
     */
    public static byte[] encrypt(String data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return encrypt(data.getBytes(StandardCharsets.UTF_8), key);
    }

    public static byte[] encrypt(String data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return encrypt(data.getBytes(StandardCharsets.UTF_8), key, transformation, maxBlockSize);
    }

    /**
     * The key must be an RSAKey, or the cast throws ClassCastException. For a 2048-bit modulus the
     * block is 2048 / 8 - 11 = 245 plaintext bytes.
     */
    public static byte[] encrypt(byte[] data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        // PKCS#1 v1.5 padding takes 11 bytes of every block
        return encrypt(data, key, DEFAULT_TRANSFORMATION, ((RSAKey) key).getModulus().bitLength() / 8 - 11);
    }

    /**
     * A new Cipher is created and initialised on each call, so calls share no cipher state.
     * maxBlockSize is the plaintext bytes per RSA block and must suit the transformation.
     */
    public static byte[] encrypt(byte[] data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidKeyException,
            IllegalBlockSizeException,
            BadPaddingException,
            IOException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Data that fits one block, including empty data, is finished in a single call.
        if (data.length <= maxBlockSize) {
            return cipher.doFinal(data);
        }

        return doFinalWithBlock(cipher, data, maxBlockSize);
    }

    /**
     * Returns the Base64 form as ASCII bytes rather than a String.
     */
    public static byte[] encryptToBase64(String data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return Base64.getEncoder().encode(encrypt(data, key));
    }

    public static byte[] encryptToBase64(String data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return Base64.getEncoder()
                .encode(encrypt(data, key, transformation, maxBlockSize));
    }

    public static byte[] encryptToBase64(byte[] data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return Base64.getEncoder().encode(encrypt(data, key));
    }

    public static byte[] encryptToBase64(byte[] data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return Base64.getEncoder()
                .encode(encrypt(data, key, transformation, maxBlockSize));
    }

    /**
     * Called by RsaSignService.encode. Each block becomes one modulus-sized block, so 300 bytes
     * under a 2048-bit key give 2 × 256 = 512 bytes and then 684 Base64 characters.
     */
    public static String encryptToBase64String(String data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return Base64.getEncoder()
                .encodeToString(encrypt(data, key));
    }

    public static String encryptToBase64String(String data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return Base64.getEncoder()
                .encodeToString(encrypt(data, key, transformation, maxBlockSize));
    }

    public static String encryptToBase64String(byte[] data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return Base64.getEncoder()
                .encodeToString(encrypt(data, key));
    }

    public static String encryptToBase64String(byte[] data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return Base64.getEncoder()
                .encodeToString(encrypt(data, key, transformation, maxBlockSize));
    }

    /**
     * The string's UTF-8 bytes are taken as raw ciphertext, not Base64. For Base64 text use
     * decryptBase64.
     */
    public static byte[] decrypt(String data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return decrypt(data.getBytes(StandardCharsets.UTF_8), key);
    }

    public static byte[] decrypt(String data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return decrypt(data.getBytes(StandardCharsets.UTF_8), key, transformation, maxBlockSize);
    }

    /**
     * Ciphertext blocks are exactly the modulus length with no padding allowance, so a 2048-bit
     * key uses 256 here. For example, 512 bytes split into two 256-byte blocks.
     */
    public static byte[] decrypt(byte[] data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return decrypt(data, key, DEFAULT_TRANSFORMATION, ((RSAKey) key).getModulus().bitLength() / 8);
    }

    /**
     * maxBlockSize must equal the ciphertext block length produced at encryption. Otherwise the
     * chunks do not line up with the blocks and doFinal throws.
     */
    public static byte[] decrypt(byte[] data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key);
        if (data.length <= maxBlockSize) {
            return cipher.doFinal(data);
        }

        return doFinalWithBlock(cipher, data, maxBlockSize);
    }

    /**
     * The plaintext bytes are read as UTF-8, which matches what the String encrypt overloads
     * produced.
     */
    public static String decryptToString(byte[] data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return new String(decrypt(data, key), StandardCharsets.UTF_8);
    }

    public static String decryptToString(byte[] data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return new String(decrypt(data, key, transformation, maxBlockSize), StandardCharsets.UTF_8);
    }

    /**
     * As with decrypt(String, Key), the text itself is taken as ciphertext bytes.
     */
    public static String decryptToString(String data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return new String(
                decrypt(data.getBytes(StandardCharsets.UTF_8), key),
                StandardCharsets.UTF_8);
    }

    public static String decryptToString(String data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return new String(
                decrypt(data.getBytes(StandardCharsets.UTF_8), key, transformation, maxBlockSize),
                StandardCharsets.UTF_8);
    }

    /**
     * The basic Base64 decoder throws the unchecked IllegalArgumentException on any character
     * outside the alphabet, including whitespace and line breaks.
     */
    public static byte[] decryptBase64(byte[] data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return decrypt(Base64.getDecoder().decode(data), key);
    }

    public static byte[] decryptBase64(byte[] data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return decrypt(Base64.getDecoder().decode(data), key, transformation, maxBlockSize);
    }

    public static byte[] decryptBase64(String data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return decrypt(Base64.getDecoder().decode(data), key);
    }

    public static byte[] decryptBase64(String data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return decrypt(Base64.getDecoder().decode(data), key, transformation, maxBlockSize);
    }

    public static String decryptBase64ToString(byte[] data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return new String(decryptBase64(data, key), StandardCharsets.UTF_8);
    }

    public static String decryptBase64ToString(byte[] data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return new String(decryptBase64(data, key, transformation, maxBlockSize), StandardCharsets.UTF_8);
    }

    /**
     * Called by RsaSignService.decode. It is the inverse of encryptToBase64String(String, Key)
     * when the two keys form a pair.
     */
    public static String decryptBase64ToString(String data, Key key) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return new String(decryptBase64(data, key), StandardCharsets.UTF_8);
    }

    public static String decryptBase64ToString(String data, Key key, String transformation, int maxBlockSize) throws
            NoSuchPaddingException,
            IllegalBlockSizeException,
            NoSuchAlgorithmException,
            BadPaddingException,
            InvalidKeyException,
            IOException {
        return new String(decryptBase64(data, key, transformation, maxBlockSize), StandardCharsets.UTF_8);
    }

    /**
     * Each doFinal resets the cipher to its initialised state, so the same instance can process
     * the next chunk. For 500 bytes with a block size of 245, the chunks are 245, 245 and 10 at
     * offsets 0, 245 and 490, and a 2048-bit key outputs 3 × 256 = 768 bytes. maxBlockSize must be
     * positive; with zero the offset never moves.
     */
    private static byte[] doFinalWithBlock(Cipher cipher, byte[] data, int maxBlockSize) throws
            IllegalBlockSizeException,
            BadPaddingException,
            IOException {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            int dataLength = data.length;
            int offSet = 0;
            while (dataLength > 0) {
                int blockSize = Math.min(dataLength, maxBlockSize);
                out.write(cipher.doFinal(data, offSet, blockSize));

                offSet += blockSize;
                // This recomputes what is left from the offset, so it reaches exactly 0 after the
                // last, possibly short, chunk.
                dataLength = data.length - offSet;
            }

            return out.toByteArray();
        }
    }

    /**
     * The class loader resolves the path, so it takes no leading slash. A missing resource throws
     * NoSuchFileException naming the path. The file must hold DER bytes, not PEM or Base64 text.
     */
    public static PublicKey buildPublicKeyByResourcePath(String resourcePath)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException,
            IOException {
        try (InputStream inputStream = RsaUtils.class
                .getClassLoader()
                .getResourceAsStream(resourcePath)) {

            if (inputStream == null) {
                throw new NoSuchFileException(resourcePath);
            }

            return buildPublicKey(IOUtils.toByteArray(inputStream));
        }
    }

    /**
     * The stream is read to its end but not closed, so the caller keeps ownership of it.
     */
    public static PublicKey buildPublicKey(InputStream inputStream)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException,
            IOException {
        return buildPublicKey(IOUtils.toByteArray(inputStream));
    }

    /**
     * Used by DefaultKeyProvider. Surrounding whitespace must be removed first, because the basic
     * decoder rejects it.
     */
    public static PublicKey buildPublicKeyByBase64String(String base64KeyString)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        return buildPublicKey(Base64.getDecoder().decode(base64KeyString.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The string's UTF-8 bytes are used directly as DER, with no Base64 step.
     */
    public static PublicKey buildPublicKey(String keyString)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        return buildPublicKey(keyString.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The bytes must be an X.509 SubjectPublicKeyInfo. Any other layout gives
     * InvalidKeySpecException.
     */
    public static PublicKey buildPublicKey(byte[] keyBytes)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        return KeyFactory.getInstance(ALGORITHM).generatePublic(spec);
    }

    /**
     * Works like the public-key resource loader, but expects PKCS#8 DER content.
     */
    public static PrivateKey buildPrivateKeyByResourceResourcePath(String resourcePath)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException,
            IOException {
        try (InputStream inputStream = RsaUtils.class
                .getClassLoader()
                .getResourceAsStream(resourcePath)) {

            if (inputStream == null) {
                throw new NoSuchFileException(resourcePath);
            }

            return buildPrivateKey(IOUtils.toByteArray(inputStream));
        }
    }

    /**
     * As with the public-key version, the caller must close the stream.
     */
    public static PrivateKey buildPrivateKey(InputStream inputStream)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException,
            IOException {
        return buildPrivateKey(IOUtils.toByteArray(inputStream));
    }

    /**
     * Used by DefaultKeyProvider with already trimmed Base64 text.
     */
    public static PrivateKey buildPrivateKeyByBase64String(String base64KeyString)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        return buildPrivateKey(Base64.getDecoder().decode(base64KeyString.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Treats the text's UTF-8 bytes as raw DER.
     */
    public static PrivateKey buildPrivateKey(String keyString)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        return buildPrivateKey(keyString.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The bytes must be PKCS#8 DER. Any other layout gives InvalidKeySpecException.
     */
    public static PrivateKey buildPrivateKey(byte[] keyBytes)
            throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(spec);
    }
}
