package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 企业微信扫码登录地址生成参数
 */
@Schema(title = "企业微信扫码登录地址生成参数")
public class WeChatCpSsoUrlGenerateDto extends CommonThirdPartAuthUrlGenerateDto {
}
