/*
 * Names the configuration levels an export should cover. The list carries no validation
 * constraint, so it may be null or empty.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import com.renrelin.mp.bbc.configuration.api.LevelType;

import java.util.List;

/**
 * 配置导出参数Dto
 */
public class ConfigurationExportQueryDto {

    /**
     * 配置层级
     */
    private List<LevelType> levelTypeIn;

    public List<LevelType> getLevelTypeIn() {
        return levelTypeIn;
    }

    public void setLevelTypeIn(List<LevelType> levelTypeIn) {
        this.levelTypeIn = levelTypeIn;
    }
}
