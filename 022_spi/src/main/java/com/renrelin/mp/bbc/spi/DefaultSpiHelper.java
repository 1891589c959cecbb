/*
 * Registers SPI points with a remote configuration API and reads each point's chosen value back
 * from it. At startup every point definition goes through the shared builder, and points without
 * implementations are dropped. The remaining DTOs are sent to the API in one call. A lookup finds
 * the point by its interface class, then asks the API for the string stored under the point's
 * function code and code at the given level and id.
 */
package com.renrelin.mp.bbc.spi;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.SpiRegisterDto;
import com.renrelin.mp.bbc.spi.bean.SpiImplDefinition;
import com.renrelin.mp.bbc.spi.bean.SpiPointDefinition;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 基于配置中心和配置管理中心的SPI实现
 */
public class DefaultSpiHelper extends AbstractSpiHelper {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private final List<SpiPointDefinition> spiPointDefinitions;

	private final List<SpiImplDefinition> spiImplDefinitions;

	private final ConfigurationApi configurationApi;

	public DefaultSpiHelper(List<SpiPointDefinition> spiPointDefinitions, List<SpiImplDefinition> spiImplDefinitions,
							ConfigurationApi configurationApi) {
		this.spiPointDefinitions = spiPointDefinitions;
		this.spiImplDefinitions = spiImplDefinitions;
		this.configurationApi = configurationApi;
	}

	@Override
	public void postToBasicDataCenter() {
		logger.info("start to post spi configuration");
		long startTime = System.currentTimeMillis();
		List<SpiRegisterDto> spiRegisterDtoList = new ArrayList<>(spiImplDefinitions.size());
		if (!CollectionUtils.isEmpty(this.spiPointDefinitions)) {
			for (SpiPointDefinition spiPointDefinition : this.spiPointDefinitions) {
				SpiRegisterDto dto = buildAndCheckSpiRegisterDto(spiPointDefinition, this.spiImplDefinitions);
				if (null != dto) {
					spiRegisterDtoList.add(dto);
				}
			}
		}
		// When no point has an implementation, the API is not called, but the finish line is still
		// logged with size 0.
		if (!CollectionUtils.isEmpty(spiRegisterDtoList)) {
			this.configurationApi.spiRegister(spiRegisterDtoList);
		}
		logger.info("post spi configuration finish,size:{},cost:{}ms", spiRegisterDtoList.size(), System.currentTimeMillis() - startTime);
	}

	@Override
	public String getConfig(Class<?> type, LevelType levelType, long levelId) {

		SpiPointDefinition spiPointDefinition = null;
		if (!CollectionUtils.isEmpty(spiPointDefinitions)) {
			// The first point whose type is the exact requested class is used. An interface with
			// no definition leaves null and leads to the exception below.
			spiPointDefinition = spiPointDefinitions.stream().filter(def -> def.getType() == type).findFirst().orElse(null);
		}

		if (null == spiPointDefinition) {
			throw new IllegalArgumentException("Missing " + type + " SpiPointDefinition,make sure @EnableSPI.basePackages including your @SPIPoint class package");
		}

		// The loader reads this value as one class name for single-choice points and splits it on
		// commas otherwise.
		return configurationApi.getStringValue(spiPointDefinition.getFunctionCode(), spiPointDefinition.getCode(), levelType, levelId);
	}


}
