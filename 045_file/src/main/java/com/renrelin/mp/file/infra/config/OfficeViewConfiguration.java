/*
 * Sets up office document viewing. It binds mp.office properties and creates a libreoffice
 * converter only when mp.office.convert-type is libreoffice. It then hands the OfficeConverter
 * beans and the properties to OfficeConverterFactory, which OfficeViewApplicationService uses.
 * With any other convert type, this class adds no converter, and the factory gets only converters
 * defined elsewhere.
 */
package com.renrelin.mp.file.infra.config;

import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.application.service.OfficeViewApplicationService;
import com.renrelin.mp.file.infra.office.OfficeConverter;
import com.renrelin.mp.file.infra.office.OfficeConverterFactory;
import com.renrelin.mp.file.infra.office.OfficeConverterProperties;
import com.renrelin.mp.file.infra.office.libreoffice.LibreofficeConverter;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * office 文件转换初始化配置
 */
@Configuration
public class OfficeViewConfiguration {

    @Bean
    @ConfigurationProperties(prefix="mp.office")
    public OfficeConverterProperties officeConverterProperties(){
        return new OfficeConverterProperties();
    }

    /**
     * libreoffice 转换器，仅在 mp.office.convert-type=libreoffice 时启用
     */
    @Bean
    @ConditionalOnProperty(name = "mp.office.convert-type", havingValue = "libreoffice")
    public OfficeConverter libreofficeConverter(FileMangerApi fileMangerApi, OfficeConverterProperties officeConverterProperties) {
        // Passes only the libreoffice section of the bound properties, along with the
        // FileMangerApi bean from the context configuration.
        return new LibreofficeConverter(fileMangerApi, officeConverterProperties.getLibreoffice());
    }

    @Bean
    public OfficeConverterFactory officeConverterFactory(List<OfficeConverter> converters, OfficeConverterProperties officeConverterProperties){
        return new OfficeConverterFactory(converters,officeConverterProperties);
    }


    @Bean
    public OfficeViewApplicationService officeViewApplicationService(OfficeConverterFactory officeConverterFactory){
        return new OfficeViewApplicationService(officeConverterFactory);
    }

}
