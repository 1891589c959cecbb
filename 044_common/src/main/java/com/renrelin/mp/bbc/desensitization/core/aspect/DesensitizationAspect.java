/*
 * Wraps each method annotated with @Desensitization and lets it run. It then masks string fields
 * on the returned rows in place and returns the same result object. Which fields to mask comes
 * from entity metadata looked up through EntityDataCacheService.
 */
package com.renrelin.mp.bbc.desensitization.core.aspect;

import com.renrelin.mp.bbc.desensitization.core.annotation.Desensitization;
import com.renrelin.mp.bbc.desensitization.core.annotation.DesensitizationEntity;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.dto.EntityFieldDto;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.util.ReflectionUtils;

/**
 * 处理 @Desensitization：方法返回的对象（ResponseResult / Page / 集合中的对象）中，items 所列类型的对象，
 * 其实体（entityCode，按请求租户的元数据）中标记脱敏（desensitizationFlag）的字段，字符串值的每个字符换成 *
 */
@Aspect
public class DesensitizationAspect {

    private final EntityDataCacheService entityDataCacheService;

    public DesensitizationAspect(EntityDataCacheService entityDataCacheService) {
        this.entityDataCacheService = entityDataCacheService;
    }

    @Around("@annotation(desensitization)")
    public Object around(ProceedingJoinPoint joinPoint, Desensitization desensitization) throws Throwable {
        // Masking happens after proceed, so an exception from the method propagates with nothing
        // masked.
        Object result = joinPoint.proceed();
        List<?> rows = ResponseResult.rowsOf(result);
        // With no rows, the result goes back untouched and no metadata is looked up.
        if (rows.isEmpty()) {
            return result;
        }
        for (DesensitizationEntity item : desensitization.items()) {
            EntityDto entityDto = entityDataCacheService.getFromCache(item.entityCode());
            // An entity missing from the cache, or one without fields, masks nothing for that
            // item.
            if (null == entityDto || null == entityDto.getEntityFields()) {
                continue;
            }
            for (EntityFieldDto entityField : entityDto.getEntityFields()) {
                // Boolean.TRUE.equals treats a null flag as not masked. findField with
                // String.class matches only a String field of that code, so a flagged field of
                // another type is skipped.
                Field field = Boolean.TRUE.equals(entityField.getDesensitizationFlag())
                        ? ReflectionUtils.findField(item.type(), entityField.getCode(), String.class) : null;
                if (null == field) {
                    continue;
                }
                ReflectionUtils.makeAccessible(field);
                for (Object row : rows) {
                    // Rows of another type are skipped, and a null value stays null.
                    Object value = item.type().isInstance(row) ? ReflectionUtils.getField(field, row) : null;
                    if (null != value) {
                        // Length is counted in UTF-16 chars: "13812345678" becomes eleven
                        // asterisks, and "张三" becomes "**".
                        ReflectionUtils.setField(field, row, StringUtils.repeat('*', ((String) value).length()));
                    }
                }
            }
        }
        return result;
    }
}
