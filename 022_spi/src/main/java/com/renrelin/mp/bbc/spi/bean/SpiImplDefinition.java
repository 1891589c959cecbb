/*
 * Holds a snapshot of one implementation: its class, the SPI interface it implements, the values
 * of its @SPIImpl annotation and the name it was registered under. The registrar fills it through
 * constructor arguments, and SpiConfiguration injects all such beans as a list.
 */
package com.renrelin.mp.bbc.spi.bean;

import com.renrelin.mp.bbc.spi.annotation.SPIImpl;

public class SpiImplDefinition {

    private final Class<?> type;

    private final Class<?> interfaceType;

    private final String name;

    private final String description;

    /**
     * Boxed but filled from a primitive, so getDefaultFlag can unbox it without a null check.
     */
    private final Boolean defaultFlag;

    private final String definitionBeanName;

    public SpiImplDefinition(String beanName, Class<?> type, Class<?> interfaceType, SPIImpl spiImpl) {
        this.definitionBeanName = beanName;
        this.type = type;
        this.interfaceType = interfaceType;
        this.name = spiImpl.name();
        this.description = spiImpl.description();
        this.defaultFlag = spiImpl.defaultFlag();
    }

    public Class<?> getType() {
        return type;
    }

    public Class<?> getInterfaceType() {
        return interfaceType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean getDefaultFlag() {
        return defaultFlag;
    }

    public String getDefinitionBeanName() {
        return definitionBeanName;
    }
}
