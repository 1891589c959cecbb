package com.renrelin.mp.bbc.desensitization.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 脱敏实体: 返回值中的类型及其对应的元数据实体编码, 仅作为 {@link Desensitization#items()} 的元素使用.
 *
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DesensitizationEntity {

    /**
     * 需要脱敏的类型.
     */
    Class<?> type();

    /**
     * 元数据实体编码, 如 user_user.
     */
    String entityCode();
}
