package com.renrelin.mp.user.api.user.vo;

/**
 * 用户列表信息
 */
public class UserListInfoVo extends UserInfoVo {
}
