/*
 * Registers one SPI configuration in a single transaction: the metadata upsert runs first and its
 * diff drives the value update, and rollbackFor Exception rolls both back on checked as well as
 * unchecked exceptions, which Spring by default would not.
 */
package com.renrelin.mp.bbc.configuration.domain.service;

import com.renrelin.mp.bbc.configuration.api.dto.SpiRegisterDto;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationMetadataDiff;

import org.springframework.transaction.annotation.Transactional;

public class SpiConfigurationRegister {

    private final ConfigurationService configurationService;

    private final ConfigurationMetadataService configurationMetadataService;

    public SpiConfigurationRegister(ConfigurationService configurationService, ConfigurationMetadataService configurationMetadataService) {
        this.configurationService = configurationService;
        this.configurationMetadataService = configurationMetadataService;
    }

    @Transactional(rollbackFor = Exception.class)
    public void register(SpiRegisterDto spiRegisterDto) {
        ConfigurationMetadataDiff diff = configurationMetadataService.spiRegister(spiRegisterDto);
        configurationService.updateSpiConfigVal(spiRegisterDto, diff);
    }
}
