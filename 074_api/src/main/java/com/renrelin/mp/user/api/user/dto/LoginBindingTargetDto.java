/*
 * Holds one binding target, a binding type paired with the external account id to bind, used as an
 * element of LoginBindingDto's target list.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class LoginBindingTargetDto{

    /**
     * Plain string with no validation here. Any value the receiving side accepts can pass through
     * this class.
     */
    @Schema(title = "用户绑定类型")
    private String bindingType;

    @Schema(title = "公众号的openId、公众号的unionId、支付宝的userId等")
    private String targetId;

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
