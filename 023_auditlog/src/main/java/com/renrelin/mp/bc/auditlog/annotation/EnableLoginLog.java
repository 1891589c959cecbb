package com.renrelin.mp.bc.auditlog.annotation;

import com.renrelin.mp.bc.auditlog.aop.LoginLogChecker;
import com.renrelin.mp.bc.auditlog.enums.LogTypeEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 登录审计注解
 *
 */
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface EnableLoginLog {

    /**
     * 操作类型
     * @return
     */
    LogTypeEnum type() default LogTypeEnum.LOGIN;
    /**
     * 领域名称
     * @return
     */
    String domainName() default "认证中心";
    /**
     * 描述属性内容（固定属性）
     * @return
     */
    String content();

    /**
     * 校验登录参数
     * @return
     */
    Class<? extends LoginLogChecker> loginLogChecker() default LoginLogChecker.class;
}
