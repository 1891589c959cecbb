/*
 * One identity to bind under an AuthBindingDto, pairing a binding type with the external id it
 * names. Both fields are plain strings with no validation.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class AuthBindingTargetDto {

    @Schema(title = "用户绑定类型")
    private String bindingType;

    @Schema(title = "公众号的openId、公众号的unionId、支付宝的userId等")
    private String targetId;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public AuthBindingTargetDto() {
    }

    public AuthBindingTargetDto(String bindingType, String targetId) {
        this.bindingType = bindingType;
        this.targetId = targetId;
    }

    public String getBindingType() {
        return bindingType;
    }

    public void setBindingType(String bindingType) {
        this.bindingType = bindingType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }


}
