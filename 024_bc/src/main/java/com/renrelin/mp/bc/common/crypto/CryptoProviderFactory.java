/*
 * Static factory that turns a CryptoConfig into a CryptoProvider. The type name picks the provider
 * class, and only that type's sub-config is passed to it. For CUSTOM it loads the class named in
 * the custom config by reflection, preferring a constructor that takes the provider config map,
 * and casts the instance to CryptoProvider. Reflection failures surface as runtime exceptions.
 */
package com.renrelin.mp.bc.common.crypto;

import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.constant.CommonErrorCode;
import com.renrelin.mp.bc.common.crypto.asymmetric.AsymmetricCryptoProvider;
import com.renrelin.mp.bc.common.crypto.custom.CryptoCustomConfig;
import com.renrelin.mp.bc.common.crypto.digest.DigestCryptoProvider;
import com.renrelin.mp.bc.common.crypto.symmetric.SymmetricCryptoProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.springframework.util.ReflectionUtils;

/**
 * 制造厂.
 * 
 */
public class CryptoProviderFactory {

    private CryptoProviderFactory() {
        // Throwing here also blocks instantiation through reflection, so the class stays
        // static-only.
        throw new UnsupportedOperationException();
    }

    /**
     * 根据配置创建加密提供者.
     * 
     * @param config 加密配置
     * @return 匹配的加密提供者 {@link SymmetricCryptoProvider} {@link DigestCryptoProvider}
     *         {@link AsymmetricCryptoProvider} {@link NoneCryptoProvider}
     */
    public static CryptoProvider build(CryptoConfig config) {
        // A null or unknown name both give null here; for example "Symmetric" resolves to
        // SYMMETRIC and "aes" to null.
        final CryptoType cryptoType = CryptoType.fromName(config.getType());
        if (null == cryptoType) {
            throw new IllegalArgumentException("Unknown crypto type: " + config.getType());
        }

        switch (cryptoType) {
            case DIGEST:
                return new DigestCryptoProvider(config.getDigest());
            case SYMMETRIC:
                return new SymmetricCryptoProvider(config.getSymmetric());
            case ASYMMETRIC:
                return new AsymmetricCryptoProvider(config.getAsymmetric());
            case NONE:
                return new NoneCryptoProvider();
            case CUSTOM:
                return generateCustomCryptoProvider(config.getCustom());
            // Reached only if CryptoType gains a constant that is not handled above.
            default:
                throw new UnsupportedOperationException("Not supported crypto type for [" + config.getType() + "] yet.");

        }
    }

    private static CryptoProvider generateCustomCryptoProvider(CryptoCustomConfig customConfig) {
        // A blank class name fails here, before any class loading.
        AssertUtil.notBlank(customConfig.getProviderClassName(), CommonErrorCode.EMPTY_VALUE, "providerClassName");

        try {
            final Class<?> providerClass = Class.forName(customConfig.getProviderClassName());

            // 首先尝试获取带Map参数的构造函数, 如果存在则调用带参数的构造方法填充，都不在最后再进行不带参数的构造方法
            Object provider = null;
            // A (Map) constructor is preferred and receives getProviderConfig(). Only a missing
            // (Map) constructor falls back to the no-arg constructor; any other failure there,
            // including an exception thrown inside that constructor, is handled by the catch below.
            try {
                final Constructor<?> declaredConstructor = ReflectionUtils.accessibleConstructor(providerClass, Map.class);
                provider = declaredConstructor.newInstance(customConfig.getProviderConfig());
            } catch (NoSuchMethodException ignore) {

            }

            if (null == provider) {
                provider = ReflectionUtils.accessibleConstructor(providerClass).newInstance();
            }

            // A class that does not implement CryptoProvider fails here with ClassCastException,
            // which the catch below rethrows.
            return (CryptoProvider) provider;
        } catch (Exception e) {
            // Spring's handler rethrows every exception it receives, unwrapping
            // InvocationTargetException to its target, so the throw below exists only to satisfy
            // the compiler.
            ReflectionUtils.handleReflectionException(e);
        }

        throw new BaseException(CommonErrorCode.BASE, ":generateCustomCryptoProvider error!");
    }

}
