package com.renrelin.mp.ca.infra.annotation;

import com.renrelin.mp.ca.infra.config.UserSessionConfig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * @description 启用会话支持
 **/
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({UserSessionConfig.class})
public @interface EnableUserSession {
}
