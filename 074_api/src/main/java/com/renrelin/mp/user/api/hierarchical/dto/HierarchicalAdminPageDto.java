/*
 * Query for queryHierarchicalAdmin: paging and ordering come from OrderPageParam, and four
 * optional filters match admins by user name, login name, mobile or email, which the schema titles
 * mark as fuzzy search.
 */
package com.renrelin.mp.user.api.hierarchical.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

public class HierarchicalAdminPageDto extends OrderPageParam {

    @Schema(title = "用户名, 模糊搜索")
    private String userNameLike;

    @Schema(title = "用户账号, 模糊搜索")
    private String userLoginNameLike;

    /**
     * Held as a String, so leading zeros and a plus sign are kept for partial matching.
     */
    @Schema(title = "用户手机, 模糊搜索")
    private String userMobileLike;

    @Schema(title = "用户邮箱, 模糊搜索")
    private String userEmailLike;

    public String getUserNameLike() {
        return userNameLike;
    }

    public void setUserNameLike(String userNameLike) {
        this.userNameLike = userNameLike;
    }

    public String getUserLoginNameLike() {
        return userLoginNameLike;
    }

    public void setUserLoginNameLike(String userLoginNameLike) {
        this.userLoginNameLike = userLoginNameLike;
    }

    public String getUserMobileLike() {
        return userMobileLike;
    }

    public void setUserMobileLike(String userMobileLike) {
        this.userMobileLike = userMobileLike;
    }

    public String getUserEmailLike() {
        return userEmailLike;
    }

    public void setUserEmailLike(String userEmailLike) {
        this.userEmailLike = userEmailLike;
    }
}
