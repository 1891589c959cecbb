/*
 * Holds the settings for an action named by a bean and one of its methods, plus a flag for sending
 * flow variables. It is a Serializable bean with plain accessors and no lookup or validation of
 * either name.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

public class LocalMethodActionConfigDto implements Serializable {

    /**
     * Fixed version id for Java serialization of these settings.
     */
    private static final long serialVersionUID = 1L;

    @Schema(title = "bean名")
    private String beanName;

    @Schema(title = "方法名")
    private String methodName;

    @Schema(title = "是否发送流程变量信息")
    private Boolean sendVariablesJson;

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Boolean getSendVariablesJson() {
        return sendVariablesJson;
    }

    public void setSendVariablesJson(Boolean sendVariablesJson) {
        this.sendVariablesJson = sendVariablesJson;
    }
}
