package com.renrelin.mp.bbc.desensitization.api;

import com.renrelin.mp.bbc.desensitization.api.dto.ActiveUserDesensitizationWhitelistParam;

/**
 * 数据脱敏服务接口; 用户中心在用户登录时按其身份(用户、角色、组织、岗位)激活脱敏白名单.
 * 程序中没有该接口的 bean 时用户中心跳过这一步
 */
public interface DesensitizationApi {

    /**
     * 激活登录用户的脱敏白名单
     *
     * @param param 用户及其角色、组织、岗位
     */
    void activeUserDesensitizationWhitelist(ActiveUserDesensitizationWhitelistParam param);
}
