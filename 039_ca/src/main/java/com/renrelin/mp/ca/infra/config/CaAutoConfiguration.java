package com.renrelin.mp.ca.infra.config;

import cloud.tianai.captcha.spring.autoconfiguration.ImageCaptchaAutoConfiguration;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Import;

/**
 * 认证中心自动配置：引入 CaContextConfig。
 * 在图形验证码的自动配置之前处理，使认证中心的验证码应用（CaImageCaptchaApplication）和滑块资源（CaSliderResourceStore）
 * 替换其缺省实现。
 */
@AutoConfiguration(after = RedisAutoConfiguration.class, before = ImageCaptchaAutoConfiguration.class)
@EnableConfigurationProperties(LdapProperties.class)
@Import(CaContextConfig.class)
public class CaAutoConfiguration {
}
