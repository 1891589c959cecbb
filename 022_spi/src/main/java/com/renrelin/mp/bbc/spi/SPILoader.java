/*
 * Resolves the implementation instances chosen for an SPI interface at a given level. One loader
 * per interface is kept in a static map. Each call asks the ISpiHelper bean, taken from the
 * context saved by SpiContextUtil, for the configured value. That value is read as one fully
 * qualified class name, or as a comma-separated list for multi-choice points. The classes are
 * registered with the Spring bean factory on first use and then served from a per-loader cache
 * keyed by class name, so the context must be saved before any lookup.
 */
package com.renrelin.mp.bbc.spi;

import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.spi.annotation.SPIPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * SPI加载器
 * 根据SPI接口从配置中获取实现类的类型名称，并据此获取实例（走缓存）。
 */
public class SPILoader<T> {

	/**
	 * One loader per interface class, shared across the JVM, so a loader's instance cache is
	 * shared by all callers of that interface.
	 */
	private static final ConcurrentHashMap<Class<?>, SPILoader<?>> SPI_LOADERS = new ConcurrentHashMap<>();

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/** 缓存实例，key是类的全限定名，value是实例对象 */
	private final ConcurrentHashMap<String, T> instanceCache;

	/** SPI类型 */
	private final Class<T> type;

	/**
	 * The constructor is public, so a loader built directly has its own empty cache and is not
	 * stored in SPI_LOADERS.
	 */
	public SPILoader(Class<T> type) {
		this.type = type;
		this.instanceCache = new ConcurrentHashMap<>();

	}

	/**
	 * 根据SPI类型返回对应的SPILoader
	 *
	 * @param type SPI类型
	 * @return SPILoader对象
	 */
	public static <T> SPILoader<T> getSPILoader(Class<T> type) {

		// Checks run in order: null, not an interface, then no SPIPoint annotation. Each one
		// throws before any loader is created.
		if (type == null) {
			throw new IllegalArgumentException("SPI type == null");
		}
		if (!type.isInterface()) {
			throw new IllegalArgumentException("SPI type (" + type + ") is not an interface!");
		}
		if (!withSPIAnnotation(type)) {
			throw new IllegalArgumentException("SPIPoint type (" + type
					+ ") is not an SPIPoint, because it is NOT annotated with @" + SPIPoint.class.getSimpleName() + "!");
		}

		@SuppressWarnings("unchecked")
		SPILoader<T> loader = (SPILoader<T>) SPI_LOADERS.get(type);
		// putIfAbsent followed by a fresh get means threads racing here all return the loader that
		// was stored first.
		if (loader == null) {
			SPI_LOADERS.putIfAbsent(type, new SPILoader<>(type));
			loader = (SPILoader<T>) SPI_LOADERS.get(type);
		}
		return loader;
	}

	/**
	 * 判断SPI类型是否带有SPIPoint注解
	 *
	 * @param type SPI类型
	 * @return 是否带有SPIPoint注解
	 */
	private static <T> boolean withSPIAnnotation(Class<T> type) {
		SPIPoint spiPoint = type.getAnnotation(SPIPoint.class);
		return spiPoint != null;
	}

	/**
	 * 获取SPI的实现
	 *
	 * @return SPI实现
	 */
	public T getSPIImpl() {
		// Global lookups always use id 0, which is where the local helper keeps global values.
		return getSPIImpl(LevelType.GLOBAL, 0L);
	}

	/**
	 * 获取租户SPI实现
	 *
	 * @param tenantId 租户ID
	 * @return SPI实现
	 */
	public T getTenantSPIImpl(long tenantId) {
		return getSPIImpl(LevelType.TENANT, tenantId);
	}

	/**
	 * 获取集群SPI实现
	 *
	 * @param zoneId 集群ID
	 * @return SPI实现
	 */
	public T getZoneSPIImpl(long zoneId) {
		return getSPIImpl(LevelType.ZONE, zoneId);
	}

	/**
	 * 获取实例SPI实现
	 *
	 * @param instanceId 实例ID
	 * @return SPI实现
	 */
	public T getInstanceSPIImpl(long instanceId) {
		return getSPIImpl(LevelType.INSTANCE, instanceId);
	}


	/**
	 * 获取配置的SPI具体实现
	 *
	 * @param levelType 层级类型
	 * @param levelId   层级ID
	 * @return SPI具体实现
	 */
	private T getSPIImpl(LevelType levelType, long levelId) {

		// The annotation's singleChoice decides which method family applies, and calling the wrong
		// one throws IllegalCallerException.
		if (!isSingleInstance()) {
			throw new IllegalCallerException(this.type + "is not singleChoice,please use getSPIImpls() instead");
		}

		ISpiHelper helper = SpiContextUtil.getBean(ISpiHelper.class);
		// Either helper throws IllegalArgumentException here if no point definition matches this
		// type.
		String configVal = helper.getConfig(this.type, levelType, levelId);

		return getInstance(configVal, levelType, levelId);
	}

	/**
	 * 获取SPI的实现列表
	 *
	 * @return SPI实现列表
	 */
	public List<T> getSPIImpls() {
		return getSPIImpls(LevelType.GLOBAL, 0L);
	}

	/**
	 * 获取租户SPI多实现
	 *
	 * @param tenantId 租户ID
	 * @return SPI实现列表
	 */
	public List<T> getTenantSPIImpls(long tenantId) {
		return getSPIImpls(LevelType.TENANT, tenantId);
	}

	/**
	 * 获取集群SPI多实现
	 *
	 * @param zoneId 集群ID
	 * @return SPI实现列表
	 */
	public List<T> getZoneSPIImpls(long zoneId) {
		return getSPIImpls(LevelType.ZONE, zoneId);
	}

	/**
	 * 获取实例SPI多实现
	 *
	 * @param instanceId 实例ID
	 * @return SPI实现列表
	 */
	public List<T> getInstanceSPIImpls(long instanceId) {
		return getSPIImpls(LevelType.INSTANCE, instanceId);
	}

	/**
	 * 获取配置的SPI具体实现
	 *
	 * @param levelType 层级类型
	 * @param levelId   层级ID
	 * @return SPI具体实现
	 */
	public List<T> getSPIImpls(LevelType levelType, long levelId) {

		if (isSingleInstance()) {
			throw new IllegalCallerException(this.type + "is singleChoice,please use getSPIImpl() instead");
		}

		ISpiHelper helper = SpiContextUtil.getBean(ISpiHelper.class);
		String configValArrayStr = helper.getConfig(this.type, levelType, levelId);

		return getInstanceList(configValArrayStr, levelType, levelId);
	}

	/**
	 * 首先从缓存获取实例，如果获取失败，尝试注册Bean然后再次获取。
	 */
	private T getInstance(String configVal, LevelType levelType, long levelId) {
		validateConfigVal(configVal, levelType, levelId);

		// Keyed by the configured class name, so a changed configuration value yields a new bean
		// while earlier ones stay cached.
		T instance = instanceCache.get(configVal);
		if (null == instance) {
			// registerBean fills the cache as a side effect, and the second get reads what it
			// stored.
			registerBean(configVal);
			instance = instanceCache.get(configVal);
		}
		return instance;
	}

	/**
	 * 获取实例列表
	 *
	 * @param configValArrayStr 配置的实例列表字符串
	 * @param levelType         层级类型
	 * @param levelId           层级ID
	 * @return 实例列表
	 */
	private List<T> getInstanceList(String configValArrayStr, LevelType levelType, long levelId) {
		validateConfigVal(configValArrayStr, levelType, levelId);

		// Example: "a.B,c.D" gives two names resolved in order. The result keeps the configured
		// order and holds a class twice if it is listed twice.
		String[] configValArr = configValArrayStr.split(",");

		List<T> instanceList = new ArrayList<>(configValArr.length);
		for (String configVal : configValArr) {
			T instance = instanceCache.get(configVal);
			if (null == instance) {
				registerBean(configVal);
				instance = instanceCache.get(configVal);
			}
			instanceList.add(instance);
		}
		return instanceList;
	}

	/**
	 * 校验 配置中心配置的实例实现的配置值
	 *
	 * @param configVal  实例实现的配置值
	 * @param levelType  层级类型
	 * @param levelId    层级ID
	 */
	private void validateConfigVal(String configVal, LevelType levelType, long levelId) {
		// Null or empty values both fail. The message names the point by its annotation name, plus
		// the level and id that lacked a value.
		if (!StringUtils.hasLength(configVal)) {
			SPIPoint spiPoint = this.type.getAnnotation(SPIPoint.class);
			throw new IllegalStateException("Need to configure [" + spiPoint.name() + "] for "
					+ levelType + ":" + levelId);
		}
	}

	/**
	 * 当前项目内是否为单实现
	 *
	 * @return <p><code>true</code>是单实现</p>
	 * <p><code>false</code>是多实现</p>
	 */
	private boolean isSingleInstance() {
		// getSPIImpl and getSPIImpls both gate on this value.
		SPIPoint spiPoint = this.type.getAnnotation(SPIPoint.class);
		return spiPoint.singleChoice();
	}

	public void registerBean(String className) {
		// Rejects null, empty and whitespace-only names before any class loading.
		Assert.hasText(className, "className must be not empty");

		DefaultListableBeanFactory defaultListableBeanFactory = (DefaultListableBeanFactory)
				SpiContextUtil.getBeanFactory();
		Class<?> instanceClass;
		try {
			// Class.forName needs a fully qualified name visible to this class's loader; failure
			// becomes IllegalArgumentException.
			instanceClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
			throw new IllegalArgumentException(className + "not found");
		}

		// The bean name is built from the fully qualified class name, so same-named classes in
		// different packages get distinct names.
		String beanName = getSPIImplBeanName(instanceClass);
		BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.genericBeanDefinition(instanceClass);
		// Locking the factory makes the check and the registration one step, so concurrent first
		// calls register the definition only once.
		synchronized (defaultListableBeanFactory) {
			if (!defaultListableBeanFactory.containsBeanDefinition(beanName)) {
				defaultListableBeanFactory.registerBeanDefinition(beanName, beanDefinitionBuilder.getBeanDefinition());
			}
		}
		// Fetching by the SPI type means a configured class that does not implement the interface
		// fails here.
		T instanceBean = defaultListableBeanFactory.getBean(beanName, this.type);

		// putIfAbsent keeps whichever instance was cached first if another thread stored one
		// meanwhile.
		instanceCache.putIfAbsent(className, instanceBean);
	}

	private String getSPIImplBeanName(Class<?> spiImplClass) {
		return "sPIImpl_" + spiImplClass.getName();
	}
}
