/*
 * AspectJ around advice for methods marked @EnableFieldAuth: the method runs first, then its
 * return value is walked and fields the current user may not see are set to null in place, so the
 * same object is returned. Hidden field codes come from FieldAuthHelper per entity code and are
 * cached in a map for the call. The walk starts at ResponseResult.rowsOf and handles each row it
 * yields. objectMode aliases recurse into nested values with the same cache.
 */
package com.renrelin.mp.bbc.data.auth.aspect;

import com.renrelin.mp.bbc.data.auth.api.data.dto.FieldAuthDto;
import com.renrelin.mp.bbc.data.auth.api.data.enums.RestrictType;
import com.renrelin.mp.bbc.data.auth.api.field.annotation.FieldAuthAlias;
import com.renrelin.mp.bbc.data.auth.api.field.annotation.FieldAuthEntity;
import com.renrelin.mp.bbc.data.auth.api.field.annotation.IgnoreFieldAuth;
import com.renrelin.mp.bbc.data.auth.api.field.utils.FieldAuthHelper;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.ca.auth.UserSession;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 处理 @EnableFieldAuth：方法返回的对象（ResponseResult / Page / 集合中的对象）按类上 @FieldAuthEntity 的实体，
 * 登录用户的角色使其不可见（UN_VISIBLE）的字段置空。字段按名称（或 @FieldAuthAlias 的字段编码）对应实体字段；
 * objectMode 的 @FieldAuthAlias 字段，其值按 entityCode（为空时取值的类上 @FieldAuthEntity）同样处理；
 * 字段或其 getter 上有 @IgnoreFieldAuth 的不处理。没有登录会话时不处理
 */
@Aspect
public class FieldAuthAspect {

    /**
     * ObjectProvider lets the aspect exist without a UserSessionRepository bean; getIfAvailable
     * then returns null and nothing is hidden.
     */
    private final ObjectProvider<UserSessionRepository> userSessionRepository;

    public FieldAuthAspect(ObjectProvider<UserSessionRepository> userSessionRepository) {
        this.userSessionRepository = userSessionRepository;
    }

    @Around("@annotation(com.renrelin.mp.bbc.data.auth.annotation.EnableFieldAuth)")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        // The target runs before any check, so its side effects pass through unchanged, and an
        // exception it throws skips the filtering.
        Object result = joinPoint.proceed();
        UserSessionRepository repository = userSessionRepository.getIfAvailable();
        // No repository or no current session means the result is returned untouched.
        UserSession userSession = null == repository ? null : repository.currentUserSession();
        if (null != userSession) {
            // 各实体上登录用户不可见的字段编码，每个实体只计算一次
            Long tenantId = ServiceContext.getContext().getRequestTenantId();
            // The map lives for this call only, so permission changes show on the next call.
            Map<String, Set<String>> fieldCodes = new HashMap<>();
            // computeIfAbsent computes each entity code once, so rows of the same entity reuse the
            // set; only UN_VISIBLE restrictions are kept and other restrict types leave fields as
            // they are.
            hideUnVisibleFields(result, null, entityCode -> fieldCodes.computeIfAbsent(entityCode,
                    code -> FieldAuthHelper.toEntityFieldAuth(userSession, tenantId, code).stream()
                            .filter(fieldAuth -> RestrictType.UN_VISIBLE.equals(fieldAuth.getRestrictType()))
                            .map(FieldAuthDto::getConditionFieldCode)
                            .collect(Collectors.toSet())));
        }
        return result;
    }

    private void hideUnVisibleFields(Object value, String entityCode, Function<String, Set<String>> unVisibleFields) {
        for (Object target : ResponseResult.rowsOf(value)) {
            hideUnVisibleFieldsOfRow(target, entityCode, unVisibleFields);
        }
    }

    private void hideUnVisibleFieldsOfRow(Object target, String entityCode, Function<String, Set<String>> unVisibleFields) {
        FieldAuthEntity fieldAuthEntity = AnnotatedElementUtils.findMergedAnnotation(target.getClass(), FieldAuthEntity.class);
        // A non-blank code passed in wins over the class annotation; for example, passed null with
        // @FieldAuthEntity entityCode "order" gives "order", while passed "user" gives "user"
        // whatever the annotation says.
        String code = StringUtils.isNotBlank(entityCode) || null == fieldAuthEntity ? entityCode : fieldAuthEntity.entityCode();
        // Rows with no entity code are skipped, and their nested fields are not visited either.
        if (StringUtils.isBlank(code)) {
            return;
        }
        Set<String> hidden = unVisibleFields.apply(code);
        // doWithFields also walks superclass fields; the filter skips static, primitive and
        // ignored fields, since a primitive field cannot hold null.
        ReflectionUtils.doWithFields(target.getClass(), field -> {
            FieldAuthAlias alias = AnnotatedElementUtils.findMergedAnnotation(field, FieldAuthAlias.class);
            // A blank alias fieldCode falls back to the Java field name.
            String fieldCode = null == alias || StringUtils.isBlank(alias.fieldCode()) ? field.getName() : alias.fieldCode();
            ReflectionUtils.makeAccessible(field);
            // A hidden field is nulled and not descended into, even when its alias has objectMode
            // set.
            if (hidden.contains(fieldCode)) {
                field.set(target, null);
            } else if (null != alias && alias.objectMode()) {
                // Recursion passes alias.entityCode; if that is blank, the nested row's own
                // @FieldAuthEntity decides.
                hideUnVisibleFields(field.get(target), alias.entityCode(), unVisibleFields);
            }
        }, field -> !Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive() && !ignored(field));
    }

    private static boolean ignored(Field field) {
        PropertyDescriptor property = BeanUtils.getPropertyDescriptor(field.getDeclaringClass(), field.getName());
        return field.isAnnotationPresent(IgnoreFieldAuth.class) || (null != property && null != property.getReadMethod()
                && property.getReadMethod().isAnnotationPresent(IgnoreFieldAuth.class));
    }
}
