/*
 * Serves SPI choices from local properties instead of a remote service. At startup it rejects
 * point definitions that share a function code and code. It then builds each point's registration
 * DTO and caches its default value. A lookup first searches the configured entries for the
 * requested level and id, matching on function code and code. Only when nothing matches does it
 * fall back to the cache, which only postToBasicDataCenter fills.
 */
package com.renrelin.mp.bbc.spi;

import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.SpiRegisterDto;
import com.renrelin.mp.bbc.spi.bean.SpiImplDefinition;
import com.renrelin.mp.bbc.spi.bean.SpiPointDefinition;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.util.CollectionUtils;

/**
 * 通过配置文件实现SPI
 */
public class LocalSpiHelper extends AbstractSpiHelper {

	/**
	 * Static, so it is shared by every instance of this helper in the JVM; keys come from
	 * getCacheKey.
	 */
	private final static Map<String, String> CACHE = new ConcurrentHashMap<>();

	private final List<SpiPointDefinition> spiPointDefinitions;

	private final List<SpiImplDefinition> spiImplDefinitions;

	private final LocalSpiProperties localSPIProperties;

	public LocalSpiHelper(List<SpiPointDefinition> spiPointDefinitions, List<SpiImplDefinition> spiImplDefinitions,
						  LocalSpiProperties localSpiProperties) {
		this.spiPointDefinitions = spiPointDefinitions;
		this.spiImplDefinitions = spiImplDefinitions;
		this.localSPIProperties = localSpiProperties;
	}

	@Override
	public void postToBasicDataCenter() {

		// Duplicates are checked before anything is cached, so a clash fails the call with nothing
		// stored.
		validateSpiPointDefinitions();

		if (!CollectionUtils.isEmpty(this.spiPointDefinitions)) {
			for (SpiPointDefinition spiPointDefinition : this.spiPointDefinitions) {
				SpiRegisterDto dto = buildAndCheckSpiRegisterDto(spiPointDefinition, this.spiImplDefinitions);
				if (null != dto) {
					// Only the joined default value is stored, and always under GLOBAL with id 0.
					// A point without default implementations stores the empty default.
					putSpiCache(dto.getFunctionGroupCode(), dto.getConfigurationKey(), dto.getDefaultValue(), LevelType.GLOBAL, 0L);
				}
			}
		}
	}

	/**
	 * 校验SpiPointDefinition的配置是否重复
	 */
	private void validateSpiPointDefinitions() {
		Map<String, SpiPointDefinition> definitionMap = new HashMap<>(this.spiPointDefinitions.size());
		for (SpiPointDefinition spiPointDefinition : this.spiPointDefinitions) {
			// Example: function code "order" and code "pay" give "order_pay", and a second
			// definition with the same pair throws.
			String key = spiPointDefinition.getFunctionCode() + "_" + spiPointDefinition.getCode();
			if (definitionMap.containsKey(key)) {
				throw new IllegalArgumentException("不合法的configurationKey:" + key);
			}
			definitionMap.put(key, spiPointDefinition);
		}
	}

	/**
	 * 获取配置的SPI实现
	 *
	 * @param type      SPI接口类型
	 * @param levelType 层级类型
	 * @param levelId   层级ID
	 */
	@Override
	public String getConfig(Class<?> type, LevelType levelType, long levelId) {

		SpiPointDefinition spiPointDefinition = (this.spiPointDefinitions == null ? null : this.spiPointDefinitions.stream().filter(def -> def.getType() == type).findFirst().orElse(null));

		if (null == spiPointDefinition) {
			throw new IllegalArgumentException("Missing " + type + " SpiPointDefinition,make sure @EnableSPI.basePackages including your @SPIPoint class package");
		}

		Map<Long, List<LocalSpiProperties.LocalSpiConfig>> configMap = null;
		switch (levelType) {
			case GLOBAL:
				// Global entries have no id map, so the list is wrapped under key 0. A GLOBAL
				// lookup with any other id finds nothing here.
				configMap = Collections.singletonMap(0L, localSPIProperties.getGlobal());
				break;
			case TENANT:
				configMap = this.localSPIProperties.getTenant();
				break;
			case ZONE:
				configMap = this.localSPIProperties.getZone();
				break;
			case INSTANCE:
				configMap = this.localSPIProperties.getInstance();
				break;
			default:
				throw new IllegalArgumentException("IllegalArgument levelType:" + levelType);
		}

		// A missing level map, an id with no entry, or an empty list all fall through to the
		// cache.
		if (null != configMap && !CollectionUtils.isEmpty(configMap.get(levelId))) {
			// Both function code and code must match. If the list repeats a pair, the first entry
			// wins.
			LocalSpiProperties.LocalSpiConfig config = configMap.get(levelId).stream().filter(c -> spiPointDefinition.getFunctionCode().equals(c.getFunctionCode()) && spiPointDefinition.getCode().equals(c.getCode())).findFirst().orElse(null);
			if (null != config) {
				return config.getVal();
			}
		}

		// The key carries the requested level and id, while entries are only put under GLOBAL and
		// 0. For tenant, zone or instance lookups this therefore returns null.
		return getSpiCache(spiPointDefinition.getFunctionCode(), spiPointDefinition.getCode(), levelType, levelId);
	}

	private String getSpiCache(String functionCode, String configurationKey, LevelType levelType, long levelId) {
		String cacheKey = getCacheKey(functionCode, configurationKey, levelType, levelId);
		return CACHE.get(cacheKey);
	}

	private void putSpiCache(String functionCode, String configurationKey, String value, LevelType levelType, long levelId) {
		String cacheKey = getCacheKey(functionCode, configurationKey, levelType, levelId);
		CACHE.put(cacheKey, value);
	}

	private String getCacheKey(String functionCode, String code, LevelType levelType, long levelId) {
		// Example: "order", "pay", GLOBAL and 0 give "order:pay:GLOBAL:0"; the level is rendered
		// by its toString.
		return String.format("%s:%s:%s:%s", functionCode, code, levelType, levelId);
	}
}
