/*
 * Stand-in for the XXL-JOB admin's login/permission annotation, which is not part of this code.
 * The schedule centre's controllers mark their routes with it; nothing checks it here.
 */
package com.renrelin.mp.sc.admin.controller.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限限制
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionLimit {

    /**
     * 是否需要登录拦截
     */
    boolean limit() default true;
}
