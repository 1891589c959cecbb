/*
 * Holds a snapshot of one SPI interface: the type, the values copied from its @SPIPoint annotation
 * and its own registered bean name. The registrar passes these as constructor arguments, and
 * SpiConfiguration injects every such bean as a list into the chosen helper.
 */
package com.renrelin.mp.bbc.spi.bean;

import com.renrelin.mp.bbc.spi.annotation.SPIPoint;

public class SpiPointDefinition {

    private final Class<?> type;

    private final String name;

    private final String code;

    private final String functionCode;

    /**
     * Set from a primitive that defaults to true, so getSingleChoice never returns null.
     */
    private final Boolean singleChoice;

    private final String description;

    /**
     * Zero when the annotation leaves groupId unset.
     */
    private final long groupId;

    private final String definitionBeanName;

    public SpiPointDefinition(String beanName, Class<?> type, SPIPoint spiPoint) {
        this.definitionBeanName = beanName;
        this.type = type;
        this.name = spiPoint.name();
        this.code = spiPoint.code();
        this.functionCode = spiPoint.functionCode();
        this.singleChoice = spiPoint.singleChoice();
        this.description = spiPoint.description();
        this.groupId = spiPoint.groupId();
    }

    public Class<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public Boolean getSingleChoice() {
        return singleChoice;
    }

    public String getDescription() {
        return description;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getDefinitionBeanName() {
        return definitionBeanName;
    }
}
