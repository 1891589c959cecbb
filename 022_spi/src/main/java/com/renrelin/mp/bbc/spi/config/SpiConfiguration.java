/*
 * Creates at most one ISpiHelper bean named spiHelper, and only when spi.enabled is true, choosing
 * the implementation by spi.mode. Both factories receive every SpiPointDefinition and
 * SpiImplDefinition bean that the scanner registered. The default one also needs a
 * ConfigurationApi bean, and the local one uses the LocalSpiProperties bound here.
 */
package com.renrelin.mp.bbc.spi.config;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.spi.DefaultSpiHelper;
import com.renrelin.mp.bbc.spi.ISpiHelper;
import com.renrelin.mp.bbc.spi.LocalSpiHelper;
import com.renrelin.mp.bbc.spi.LocalSpiProperties;
import com.renrelin.mp.bbc.spi.bean.SpiImplDefinition;
import com.renrelin.mp.bbc.spi.bean.SpiPointDefinition;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(prefix = "spi", name = "enabled", havingValue = "true", matchIfMissing = false)
@EnableConfigurationProperties(value = LocalSpiProperties.class)
public class SpiConfiguration {

    /**
     * Chosen when spi.mode is missing or set to default. A value other than default or local
     * leaves no helper from this class, and ConditionalOnMissingBean backs off if another
     * ISpiHelper already exists.
     */
    @ConditionalOnProperty(prefix = "spi", name = "mode", havingValue = "default", matchIfMissing = true)
    @Bean(name = "spiHelper")
    @ConditionalOnMissingBean
    public ISpiHelper defaultSpiHelper(List<SpiPointDefinition> spiPointDefinitions, List<SpiImplDefinition> spiImplDefinitions, ConfigurationApi configurationApi) {
        return new DefaultSpiHelper(spiPointDefinitions, spiImplDefinitions, configurationApi);
    }

    /**
     * Chosen only when spi.mode is local.
     */
    @ConditionalOnProperty(prefix = "spi", name = "mode", havingValue = "local", matchIfMissing = false)
    @Bean(name = "spiHelper")
    @ConditionalOnMissingBean
    public ISpiHelper localSpiHelper(List<SpiPointDefinition> spiPointDefinitions, List<SpiImplDefinition> spiImplDefinitions, LocalSpiProperties localSpiProperties) {
        return new LocalSpiHelper(spiPointDefinitions, spiImplDefinitions, localSpiProperties);
    }
}
