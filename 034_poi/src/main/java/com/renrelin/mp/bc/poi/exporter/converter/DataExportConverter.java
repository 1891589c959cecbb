package com.renrelin.mp.bc.poi.exporter.converter;

import com.renrelin.mp.bc.common.api.ExportParam;

/**
 * 数据导出过程中类型转换接口---- 该接口主要是为bc-poi提供自定义类型转换的机制；有些类型，需要特别的处理，提供如此的机制，必要时使用
 *
 * @param <F> 原始类型，例如 Date、枚举等非基础数据类型
 * @param <T> 基础类型，指导出中不需要特别处理的类型，Date、枚举等可以转换为肯定支持的类型，例如Date来说，T是String的比较适合
 */
public interface DataExportConverter<F, T> {
    /**
     * 匹配数据类型
     *
     * @param fieldVal 数据实体
     * @return 是否匹配
     */
    boolean matchDataType(Object fieldVal);

    /**
     * 将原始类型转换为导出数据类型
     *
     * @param fieldName   字段名称
     * @param fromVal     原类型             ---非基础类型
     * @param source      字段所属的类对象
     * @param exportParam 导出参数
     * @return 转换后的导出值
     */
    T convert(String fieldName, F fromVal, Object source, ExportParam exportParam);


}
