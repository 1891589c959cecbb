/*
 * Holds the metadata of one extension field: table, entity code, physical column, Java type, enum
 * config, dictionary code and resolved dictionary map. fromEntityFiledDto builds it from an
 * EntityFieldDto. EntityMetaFacadeService fills dictMap afterwards, and getQueryAlias derives the
 * column alias used in query results.
 */
package com.renrelin.mp.bbc.ext.facade;

import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.entity.common.dto.EntityFieldDto;
import com.renrelin.mp.entity.common.dto.EntityFieldEnumDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 扩展字段信息
 */
public class ExtField {
    /**
     * 表名
     */
    private String tableName;

    /**
     * 名称
     */
    private String name;

    /**
     * 编码
     */
    private String code;

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 真实列名
     */
    private String realColName;

    /**
     * Java类型
     */
    private Class<?> javaType;

    /**
     * 枚举配置
     */
    private List<EntityFieldEnumDto> enumsConfig;

    /**
     * 字典编码
     */
    private String dictCode;

    /**
     * 字典Map
     */
    private Map<String, String> dictMap;

    /**
     * Copies the descriptive fields one to one, then maps the DataType's Java type name to a
     * Class. An unknown data type name (getByName returns null), or a Java type name outside the
     * eight listed cases, throws IllegalArgumentException. The exception propagates out of
     * EntityMetaFacadeService's stream, so one bad field fails the whole field list.
     */
    public static ExtField fromEntityFiledDto(String tableName, String entityCode, EntityFieldDto entityFieldDto) {
        ExtField extField = new ExtField();
        extField.setTableName(tableName);
        extField.setName(entityFieldDto.getName());
        extField.setCode(entityFieldDto.getCode());
        extField.setRealColName(entityFieldDto.getRealColName());
        extField.setEntityCode(entityCode);
        extField.setEnumsConfig(entityFieldDto.getEnumsConfig());
        extField.setDictCode(entityFieldDto.getActualDictCode());
        DataType dataType = DataType.getByName(entityFieldDto.getDataType());
        if (null == dataType) {
            throw new IllegalArgumentException("illegal datatype:" + entityFieldDto.getDataType());
        }
        // A null Java type name would make this string switch throw NullPointerException rather
        // than reach default.
        switch (dataType.getJavaType()) {
            case "BigDecimal": {
                extField.setJavaType(BigDecimal.class);
                break;
            }
            case "Boolean": {
                extField.setJavaType(Boolean.class);
                break;
            }
            // "Date" maps to java.util.Date, not a java.time type.
            case "Date": {
                extField.setJavaType(Date.class);
                break;
            }
            case "Float": {
                extField.setJavaType(Float.class);
                break;
            }
            case "Integer": {
                extField.setJavaType(Integer.class);
                break;
            }
            case "Long": {
                extField.setJavaType(Long.class);
                break;
            }
            case "Short": {
                extField.setJavaType(Short.class);
                break;
            }
            case "String": {
                extField.setJavaType(String.class);
                break;
            }
            default: {
                throw new IllegalArgumentException("illegal datatype:" + entityFieldDto.getDataType());
            }
        }
        return extField;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public List<EntityFieldEnumDto> getEnumsConfig() {
        return enumsConfig;
    }

    public void setEnumsConfig(List<EntityFieldEnumDto> enumsConfig) {
        this.enumsConfig = enumsConfig;
    }

    /**
     * Stays null until EntityMetaFacadeService.generateDict finds dictionary items for dictCode,
     * so callers must handle null.
     */
    public Map<String, String> getDictMap() {
        return dictMap;
    }

    public void setDictMap(Map<String, String> dictMap) {
        this.dictMap = dictMap;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    /**
     * Query返回的Alias
     */
    public String getQueryAlias() {
        // For example, table "t_order" and code "remark" give "t_order_remark". A null table name
        // would give "null_remark", because string concatenation writes null as text.
        return this.tableName + "_" + this.code;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRealColName() {
        return realColName;
    }

    public void setRealColName(String realColName) {
        this.realColName = realColName;
    }

    public Class<?> getJavaType() {
        return javaType;
    }

    public void setJavaType(Class<?> javaType) {
        this.javaType = javaType;
    }
}
