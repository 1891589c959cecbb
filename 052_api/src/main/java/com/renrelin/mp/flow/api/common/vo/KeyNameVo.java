/*
 * Pair of a string key and a display name, such as a node key and its name.
 */
package com.renrelin.mp.flow.api.common.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Key与名称, 如节点key与节点名称.
 */
public class KeyNameVo {

    @Schema(title = "Key")
    private String key;

    @Schema(title = "名称")
    private String name;

    public KeyNameVo() {
    }

    /**
     * Stores both values as given, nulls included.
     */
    public KeyNameVo(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
