/*
 * Reflection helpers that list a class's instance fields, including inherited ones, and narrow
 * them to those holding a non-null value on a given object. getEntityNotStaticAndNotNullFields
 * builds on getEntityNotStaticFields and reads each field by name with access forced.
 */
package com.renrelin.mp.bc.es.dal.utils;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;

public class EntityUtil {
    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private EntityUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 获取非静态的属性 && 且属性不为null
     */
    public static List<Field> getEntityNotStaticAndNotNullFields(Object entity, Class<?> entityClass) {
        List<Field> list = new ArrayList<>();
        List<Field> fields = getEntityNotStaticFields(entityClass);
        for (Field field : fields) {
            try {
                // Looks the field up by name on the entity with access forced, so private fields
                // are read; entity should be an instance of entityClass for each name to resolve.
                Object value = FieldUtils.readField(entity, field.getName(), true);
                if (value != null) {
                    list.add(field);
                }
            } catch (IllegalAccessException e) {
                // One unreadable field aborts the whole listing instead of being skipped.
                throw new BaseException("00000001","获取entity字段失败");
            }
        }
        return list;
    }

    /**
     * 列出类中的非静态类全局变量
     * @return List<Field>
     */
    public static List<Field> getEntityNotStaticFields(Class<?> clazz) {
        // Includes fields declared on every superclass.
        List<Field> fields = FieldUtils.getAllFieldsList(clazz);
        List<Field> notStaticFields = new ArrayList<>();
        for (Field field : fields) {
            // Static fields belong to the class, not the entity instance, so they are dropped.
            if (!Modifier.isStatic(field.getModifiers())) {
                notStaticFields.add(field);
            }
        }
        return notStaticFields;
    }
}
