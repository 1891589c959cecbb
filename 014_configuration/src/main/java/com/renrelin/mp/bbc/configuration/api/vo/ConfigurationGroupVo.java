/*
 * Describes a configuration group for API responses: its id, name, owning function id, sort number
 * and system flag. It is a plain mutable bean in which every field is a boxed type without a
 * default, so any field may be null until set.
 */
package com.renrelin.mp.bbc.configuration.api.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "配置分组")
public class ConfigurationGroupVo {

    @Schema(title = "主键")
    private Long id;
    @Schema(title = "名称")
    private String name;
    @Schema(title = "系统标识")
    private Boolean systemFlag;
    @Schema(title = "功能ID")
    private Long functionId;
    /**
     * Integer, not int, so sorting groups by it must allow for null.
     */
    @Schema(title = "排序号")
    private Integer orderNum;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getSystemFlag() {
        return systemFlag;
    }

    public void setSystemFlag(Boolean systemFlag) {
        this.systemFlag = systemFlag;
    }

    public Long getFunctionId() {
        return functionId;
    }

    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }
}
