/*
 * Pairs one extension array key with a list of candidate values, to be used as a single
 * array-contains condition.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 扩展数组字段包含条件: 该key下有值在values中的实例匹配.
 */
public class FlowInstanceExtArrayContainsDto {

    @Schema(title = "扩展数组字段key")
    private String key;

    /**
     * The setter keeps the caller's list, not a copy; null, empty and duplicate entries are stored
     * as given.
     */
    @Schema(title = "值")
    private List<String> values;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
