package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.bbc.data.auth.api.field.annotation.FieldAuthEntity;

/**
 * 用户列表信息
 */
@FieldAuthEntity("user_user")
public class UserListInfoVo extends UserInfoVo {
}
