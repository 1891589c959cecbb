package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.ca.auth.dto.AuthDto;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;

import java.util.concurrent.Callable;

/**
 * 用户授权接口
 */
public interface AuthorizationProvider {
    
    /**
     * 获取策略类型
     * @return 策略类型
     */
    AuthorizationType getType();
    
    /**
     * 用户授权
     *
     * @param authDto           授权信息
     * @param userIdSupplier 获取当前用户id的方式
     * @return 授权之后的用户信息
     */
    CeritificateDto auth(AuthDto authDto, Callable<Long> userIdSupplier);
    
}
