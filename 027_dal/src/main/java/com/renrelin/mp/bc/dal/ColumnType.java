package com.renrelin.mp.bc.dal;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.apache.ibatis.type.TypeHandler;

/**
 * 注解在实体字段上, 指定该字段读写数据库时使用的 TypeHandler(如 json 字段).
 * 生成的 sql 在写入(save/updateById/batchInsert)和查询结果映射时都会使用该 TypeHandler.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ColumnType {
    /**
     * 字段使用的 TypeHandler
     */
    Class<? extends TypeHandler<?>> typeHandler();
}
