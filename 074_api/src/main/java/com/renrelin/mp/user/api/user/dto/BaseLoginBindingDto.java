/*
 * Extends the login payload inherited from BaseLoginDto with one nested LoginBindingDto, so a
 * single login request can also carry third-party binding details.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

 public class BaseLoginBindingDto extends BaseLoginDto {

    @Schema(title = "登录绑定信息")
    private LoginBindingDto loginBindingDto;

    public LoginBindingDto getLoginBindingDto() {
        return loginBindingDto;
    }

    public void setLoginBindingDto(LoginBindingDto loginBindingDto) {
        this.loginBindingDto = loginBindingDto;
    }
}
