/*
 * Builds the registration DTO for one SPI point, and both helper subclasses reuse it. It keeps
 * only the implementations whose interface type is the point's type. It copies the point's fields
 * into the DTO and lists every matching implementation as a selectable item whose value is its
 * class name. Implementations flagged as default are joined into a comma-separated default value,
 * and a single-choice point may have at most one of them.
 */
package com.renrelin.mp.bbc.spi;

import com.renrelin.mp.bbc.configuration.api.ConfigurationItem;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;
import com.renrelin.mp.bbc.configuration.api.dto.SpiRegisterDto;
import com.renrelin.mp.bbc.spi.bean.SpiImplDefinition;
import com.renrelin.mp.bbc.spi.bean.SpiPointDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public abstract class AbstractSpiHelper implements ISpiHelper {

	/**
	 * Named after the runtime class, so log lines show the concrete helper.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * 构建并校验SpiRegisterDto实例
	 *
	 * @return <p>SpiRegisterDto</p> or <p>null</p>
	 */
	protected SpiRegisterDto buildAndCheckSpiRegisterDto(SpiPointDefinition spiPointDefinition, List<SpiImplDefinition> spiImplDefinitions) {
		// Matching is by Class identity, so implementations of other interfaces are dropped here.
		List<SpiImplDefinition> currentImplList = spiImplDefinitions.stream().filter(impl -> impl.getInterfaceType() == spiPointDefinition.getType()).collect(Collectors.toList());

		// A point without implementations is not an error; the null return tells the caller to
		// leave it out.
		if (CollectionUtils.isEmpty(currentImplList)) {
			logger.warn("SPIPoint:" + spiPointDefinition.getType() + " is missing SPIImpl implementation");
			return null;
		}

		final SpiRegisterDto dto = new SpiRegisterDto();
		dto.setName(spiPointDefinition.getName());
		dto.setConfigurationKey(spiPointDefinition.getCode());
		dto.setDescription(spiPointDefinition.getDescription());
		dto.setFunctionGroupCode(spiPointDefinition.getFunctionCode());
		dto.setGroupId(spiPointDefinition.getGroupId());
		// A null or false singleChoice both give SELECT; only an explicit TRUE gives RADIO.
		dto.setConfigurationValueInsertType(Boolean.TRUE.equals(spiPointDefinition.getSingleChoice()) ?
				ConfigurationValueInsertType.RADIO : ConfigurationValueInsertType.SELECT);
		dto.setSpiType(spiPointDefinition.getType().getName());
		List<ConfigurationItem> defaultItem = new ArrayList<>(currentImplList.size());
		List<ConfigurationItem> allItem = new ArrayList<>(currentImplList.size());
		currentImplList.forEach(spiImplDefinition -> {
			ConfigurationItem item = new ConfigurationItem();
			item.setValue(spiImplDefinition.getType().getName());
			item.setDisplayName(spiImplDefinition.getName());
			item.setDescription(spiImplDefinition.getDescription());
			allItem.add(item);
			if (spiImplDefinition.getDefaultFlag()) {
				defaultItem.add(item);
			}
		});
		// Example: defaults A and B build "A,B,", and cutting at the last comma gives "A,B". With
		// no defaults, lastIndexOf returns -1 and the value is empty.
		StringBuilder defaultValueBuilder = new StringBuilder();
		for (ConfigurationItem configurationItem : defaultItem) {
			defaultValueBuilder.append(configurationItem.getValue()).append(",");
		}
		// 没有默认实现时默认值为空
		int lastComma = defaultValueBuilder.lastIndexOf(",");
		String defaultValue = lastComma < 0 ? "" : defaultValueBuilder.substring(0, lastComma);
		// The check runs after joining so the message lists the clashing defaults. A single-choice
		// point with no default still passes.
		if (Boolean.TRUE.equals(spiPointDefinition.getSingleChoice()) && defaultItem.size() > 1) {
			throw new IllegalStateException("SPIPoint: " + spiPointDefinition.getType() + " is singleChoice but found multi implementation:[" + defaultValue + "]");
		}
		dto.setDefaultValue(defaultValue);
		dto.setConfigurationItemList(allItem);
		return dto;
	}
}
