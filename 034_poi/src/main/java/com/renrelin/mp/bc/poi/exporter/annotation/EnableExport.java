package com.renrelin.mp.bc.poi.exporter.annotation;

import com.renrelin.mp.bc.poi.exporter.aspect.DataExporter;
import com.renrelin.mp.bc.poi.exporter.aspect.DefaultDataExporter;
import com.renrelin.mp.bc.poi.exporter.converter.DataExportConverter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 查询方法支持导出：请求参数（ExportParam）带导出文件名时，查询结果写成 Excel 返回
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EnableExport {

    /**
     * 字段值转换器，按顺序取第一个 matchDataType 匹配的
     */
    Class<? extends DataExportConverter>[] converters() default {};

    /**
     * 实体编码
     */
    String entityCode() default "";

    /**
     * 数据写出器（从容器中按类型获取）
     */
    Class<? extends DataExporter> dataExporter() default DefaultDataExporter.class;
}
