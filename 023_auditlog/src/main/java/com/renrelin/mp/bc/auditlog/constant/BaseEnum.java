package com.renrelin.mp.bc.auditlog.constant;

/**
 * 审计字段枚举接口：@AuditLogColumn(enumClass = ...) 指定的枚举实现它，审计日志中的字段值转换为描述。
 *
 * @param <T> 字段值（编码）的类型：String、Byte、Integer 或 Long
 */
public interface BaseEnum<T> {

    /**
     * 根据编码取描述
     *
     * @param code 编码
     * @return 描述
     */
    String getDescribe(T code);
}
