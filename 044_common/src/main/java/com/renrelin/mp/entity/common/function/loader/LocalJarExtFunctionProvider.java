/*
 * Keeps a registry of function providers loaded from jars, each through its own class loader. load
 * turns a definition's location into a URL and replaces the class loader kept under the provider
 * key. It also disposes any provider already held under the same class name, then instantiates the
 * new provider without registering it. registerFunctionProvider then initializes the provider and
 * stores it by class name, while disable removes and disposes it and closes its class loader.
 */
package com.renrelin.mp.entity.common.function.loader;

import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;
import com.renrelin.mp.entity.common.function.ExtFunctionProviderLoader;
import com.renrelin.mp.entity.common.function.FunctionProvider;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地Jar包实体函数提供者加载
 *
 **/
public abstract class LocalJarExtFunctionProvider implements ExtFunctionProviderLoader {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Class loaders keyed by the definition's providerKey, so reloading the same key closes the
     * previous loader.
     */
    private final Map<String, FunctionProviderClassLoader> classLoaders = new ConcurrentHashMap<>();

    /**
     * Registered providers keyed by implementation class name; getByProviderKey and disable scan
     * its values to match a provider key.
     */
    private final Map<String, FunctionProvider> loadedProviderMap = new ConcurrentHashMap<>();

    @Override
    public FunctionProvider getByProviderKey(String providerKey){
        if(!StringUtils.isBlank(providerKey)){
            for(FunctionProvider value : loadedProviderMap.values()){
                if(providerKey.equals(value.getProviderKey())){
                    return value;
                }
            }
        }
        return null;
    }

    @Override
    public List<FunctionProvider> getLoadedFunctionProviders() {
        return new ArrayList<>(loadedProviderMap.values());
    }

    @Override
    public FunctionProvider getByProviderClassName(String providerClassName){
        return loadedProviderMap.get(providerClassName);
    }

    @Override
    public void registerFunctionProvider(FunctionProvider functionProvider) {
        if(null==functionProvider){
            throw new IllegalArgumentException("functionProvider is not allow null");
        }

        // A second provider of the same class is rejected, which is why load removes and disposes
        // an existing one before a reload. init runs before the put, so an exception from init
        // leaves nothing registered.
        String functionProviderClassName = functionProvider.getClass().getName();
        //当前版本，functionProviderClassName在本环境下必须全局唯一
        FunctionProvider existFunctionProvider = loadedProviderMap.get(functionProviderClassName);
        if (null!=existFunctionProvider){
            throw new IllegalArgumentException("functionProviderClassName ["+functionProviderClassName+"] is repeat");
        }
        functionProvider.init();
        loadedProviderMap.put(functionProviderClassName,functionProvider);
    }

    @Override
    public FunctionProvider load(FunctionProviderDefinitionVo functionProviderDefinition) {
        String location = functionProviderDefinition.getLocation();
        if(StringUtils.isBlank(location)){
            throw new IllegalArgumentException("location is null or empty");
        }

        if(StringUtils.isBlank(functionProviderDefinition.getProviderKey())){
            throw new IllegalArgumentException("providerKey is null or empty");
        }
        try {
            URL url;
            if(!location.contains("://")){
                url = new File(location).toURI().toURL();
            }else{
                url = new URL("jar:" +location+ "!/");
            }
            URL jarUrl = url;
            // compute runs atomically per key, so the old loader is closed before the new one is
            // installed under that key.
            FunctionProviderClassLoader classLoader = classLoaders.compute(functionProviderDefinition.getProviderKey(), (key, old) -> {
                if (null != old) {
                    closeClassLoader(old);
                }
                // create new classloader and put
                return createClassLoader(jarUrl);
            });
            logger.debug("load functionProvider from : {}", location);

            String providerClassName = functionProviderDefinition.getProviderClassName();
            FunctionProvider functionProvider;
            if(StringUtils.isNotBlank(providerClassName)){
                FunctionProvider existFunctionProvider = loadedProviderMap.remove(functionProviderDefinition.getProviderClassName());
                if(null!=existFunctionProvider){
                    existFunctionProvider.dispose();
                }
                // With a class name, that class is initialized inside the new loader and built
                // through its no-argument constructor.
                functionProvider = (FunctionProvider)Class.forName(providerClassName,true,classLoader).getDeclaredConstructor().newInstance();
            }else{
                // Without a class name, the first FunctionProvider found by ServiceLoader is used.
                // If none is found, next throws and the catch below returns null.
                functionProvider = ServiceLoader.load(FunctionProvider.class, classLoader).iterator().next();
                FunctionProvider existFunctionProvider = loadedProviderMap.remove(functionProvider.getClass().getName());
                if(null!=existFunctionProvider){
                    existFunctionProvider.dispose();
                }
            }
            return functionProvider;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Any failure, such as a malformed URL or a missing class, is logged and reported as
            // null rather than thrown.
            return null;
        }
    }

    @Override
    public void enable(FunctionProviderDefinitionVo functionProviderDefinition) {
        // A null from load makes registerFunctionProvider throw IllegalArgumentException here.
        registerFunctionProvider(this.load(functionProviderDefinition));
    }

    @Override
    public void disable(FunctionProviderDefinitionVo functionProviderDefinition) {
        FunctionProvider existFunctionProvider = null;
        if(null!=functionProviderDefinition && StringUtils.isNotBlank(functionProviderDefinition.getProviderClassName())){
            existFunctionProvider = loadedProviderMap.remove(functionProviderDefinition.getProviderClassName());
        }else if(null!=functionProviderDefinition && StringUtils.isNotBlank(functionProviderDefinition.getProviderKey())){
            // When only providerKey is given, the first registered provider with that key is found
            // by scanning. If none matches, the removal returns null and nothing is disposed.
            String providerClassName = "";
            for(FunctionProvider value : loadedProviderMap.values()){
                if(functionProviderDefinition.getProviderKey().equals(value.getProviderKey())){
                    providerClassName = value.getClass().getName();
                    break;
                }
            }
            existFunctionProvider = loadedProviderMap.remove(providerClassName);
        }

        if(null!=existFunctionProvider){
            existFunctionProvider.dispose();
            // The class loader is looked up by the provider's own getProviderKey value, which
            // matches the key load stored it under only when it equals the definition's
            // providerKey.
            FunctionProviderClassLoader classLoader = classLoaders.remove(existFunctionProvider.getProviderKey());
            if(null!=classLoader){
                closeClassLoader(classLoader);
            }
        }
    }


    private FunctionProviderClassLoader createClassLoader(URL jarUrl) {
        // Each loader's parent is this class's loader, so provider jars can resolve the
        // FunctionProvider interfaces and other host classes.
        return new FunctionProviderClassLoader(new URL[]{jarUrl},getClass().getClassLoader());
    }

    protected void closeClassLoader(FunctionProviderClassLoader classLoader) {
        try {
            classLoader.close();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }


}
