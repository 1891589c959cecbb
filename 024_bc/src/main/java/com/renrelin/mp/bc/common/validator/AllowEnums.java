/*
 * Declares a Bean Validation constraint for fields and parameters whose check is done at runtime
 * by AllowEnumsValidator against the enum classes given in value.
 */
package com.renrelin.mp.bc.common.validator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符串取值必须是所列枚举之一的小写名称
 *
 */
@Documented
@Constraint(validatedBy = AllowEnumsValidator.class)
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface AllowEnums {

    /**
     * 允许的枚举类型
     */
    Class<? extends Enum>[] value();

    // Violation message used when the annotation does not set its own.
    String message() default "不在允许的枚举值范围内";

    // groups and payload are the attributes Bean Validation requires on every constraint
    // annotation; both default to empty.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
