/*
 * Adds a list of binding entries to the user fields it inherits. The list is null until set, and
 * the setter keeps the caller's reference.
 */
package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "用户信息和绑定信息列表")
public class UserWithBindingVo extends UserInfoVo {

    @Schema(title = "用户绑定信息列表")
    private List<UserBindingVo> userBindings;

    public UserWithBindingVo() {
    }

    public List<UserBindingVo> getUserBindings() {
        return userBindings;
    }

    public void setUserBindings(List<UserBindingVo> userBindings) {
        this.userBindings = userBindings;
    }
}
