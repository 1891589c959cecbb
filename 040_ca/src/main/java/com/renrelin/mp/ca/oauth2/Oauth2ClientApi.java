package com.renrelin.mp.ca.oauth2;

import com.renrelin.mp.ca.oauth2.dto.Oauth2ClientCreateDto;
import com.renrelin.mp.ca.oauth2.vo.Oauth2ClientVo;

import jakarta.validation.Valid;

/**
 * @description 三方客户端管理
 **/
public interface Oauth2ClientApi {
    /**
     * 生成client的数据
     */
    Oauth2ClientVo create(@Valid Oauth2ClientCreateDto oauth2ClientCreateDto);

    /**
     * 重置clientSecret
     */
    String refreshSecret(long id);

}
