/*
 * Request body for binding one platform user to one external id. The user id is required, and the
 * type and target id must be non-blank when Jakarta validation runs. The appId and userName are
 * optional. The two skip flags relax the duplicate checks in the same way as on LoginBindingDto.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "用户绑定参数")
public class UserBindingDto {

	@Schema(title = "中台用户id")
    @NotNull
    private Long userId;

	@Schema(title = "中台用户名")
    private String userName;

	@Schema(title = "类型，参照：UserBindingTypeEnum。eg:WX_OPEN_ID")
    @NotBlank
    private String type;

    /**
     * No constraint here, so a binding can be submitted without a system identifier.
     */
    @Schema(title = "系统标识")
    private String appId;

    @Schema(title = "目标id。如果type是微信openId，此处为具体的openId内容")
    @NotBlank
    private String targetId;

    /**
     * Primitive flags with a false default mean both checks run unless a caller sets a flag. An
     * absent field in the request body therefore keeps the check on.
     */
    @Schema(title = "是否跳过已绑定用户校验, 允许一个第三方账号绑定多个用户")
    private boolean skipAlreadyBindUserCheck = false;

    @Schema(title = "是否跳过已绑定目标校验, 允许多个第三方账号绑定同一个用户")
    private boolean skipAlreadyBindTargetCheck = false;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public boolean isSkipAlreadyBindUserCheck() {
        return skipAlreadyBindUserCheck;
    }

    public void setSkipAlreadyBindUserCheck(boolean skipAlreadyBindUserCheck) {
        this.skipAlreadyBindUserCheck = skipAlreadyBindUserCheck;
    }

    public boolean isSkipAlreadyBindTargetCheck() {
        return skipAlreadyBindTargetCheck;
    }

    public void setSkipAlreadyBindTargetCheck(boolean skipAlreadyBindTargetCheck) {
        this.skipAlreadyBindTargetCheck = skipAlreadyBindTargetCheck;
    }
}
