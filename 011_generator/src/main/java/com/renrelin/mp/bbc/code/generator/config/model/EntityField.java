/*
 * Models one entity field, tying a column name to its property name, Java type, comment, key flag
 * and column metadata. The ConfigBuilder is kept only so setPropertyName can read the entity
 * strategy's boolean-prefix option. MetaInfo can be built either from an EntityFieldDto
 * description or from JDBC column values. getH2Type turns its JDBC type, length and scale into an
 * H2 column type.
 */
package com.renrelin.mp.bbc.code.generator.config.model;

import com.renrelin.mp.bbc.code.generator.config.builder.ConfigBuilder;
import com.renrelin.mp.bbc.code.generator.config.rules.IColumnType;
import com.renrelin.mp.bbc.code.generator.enums.DataType;
import com.renrelin.mp.bbc.code.generator.type.JdbcToH2TypeMapping;

import java.sql.DatabaseMetaData;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.JdbcType;
import org.jetbrains.annotations.NotNull;

/**
 * 实体的一个字段：数据库列名、属性名、Java 类型、注释与列的元数据
 */
public class EntityField {

    private final ConfigBuilder configBuilder;

    private String columnName;

    private String propertyName;

    private IColumnType columnType;

    private String comment;

    /**
     * 是否主键
     */
    private boolean keyFlag;

    /**
     * Null until setMetaInfo is called; it holds whatever the caller built with either MetaInfo
     * constructor.
     */
    private MetaInfo metaInfo;

    public EntityField(@NotNull ConfigBuilder configBuilder, @NotNull String columnName) {
        this.configBuilder = configBuilder;
        this.columnName = columnName;
    }

    public EntityField setColumnName(String columnName) {
        this.columnName = columnName;
        return this;
    }

    public EntityField setComment(String comment) {
        this.comment = comment;
        return this;
    }

    /**
     * 设置属性名与类型。开启 booleanColumnRemoveIsPrefix 时，boolean 属性去掉 is 前缀，如 isDeleted -> deleted。
     */
    public EntityField setPropertyName(@NotNull String propertyName, @NotNull IColumnType columnType) {
        // The type is stored before the check because the prefix rule depends on it, and it is
        // kept whether or not the name changes.
        this.columnType = columnType;
        // All four conditions must hold: the option is on, the type is boolean ignoring case (so
        // Boolean matches too), the name starts with is, and its third character is upper case. So
        // isolated stays isolated, while isDeleted becomes deleted.
        if (configBuilder.getStrategyConfig().entity().isBooleanColumnRemoveIsPrefix()
                && "boolean".equalsIgnoreCase(columnType.getType()) && propertyName.startsWith("is")
                && propertyName.length() > 2 && Character.isUpperCase(propertyName.charAt(2))) {
            // The rest after is gets its first letter lowered, e.g. isHQ -> hQ.
            this.propertyName = StringUtils.uncapitalize(propertyName.substring(2));
        } else {
            this.propertyName = propertyName;
        }
        return this;
    }

    public void setMetaInfo(MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setKeyFlag(boolean keyFlag) {
        this.keyFlag = keyFlag;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /**
     * 属性名首字母大写，用于 getter/setter 名称
     */
    public String getCapitalName() {
        return StringUtils.capitalize(propertyName);
    }

    public IColumnType getColumnType() {
        return columnType;
    }

    /**
     * 属性的 Java 类型（简单类名）
     */
    public String getPropertyType() {
        // Null until setPropertyName has supplied a type.
        return columnType == null ? null : columnType.getType();
    }

    public String getComment() {
        return comment;
    }

    public boolean isKeyFlag() {
        return keyFlag;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    /**
     * 列的元数据：JDBC 类型、长度、精度、是否可空、默认值与备注
     */
    public static class MetaInfo {

        private int length;

        private int scale;

        private boolean nullable;

        private String remarks;

        private String defaultValue;

        private JdbcType jdbcType;

        private String typeName;

        /**
         * 由实体字段元数据构建，数据类型按 DataType 的显示名或枚举名解析，无法识别时按字符串处理
         */
        public MetaInfo(@NotNull EntityFieldDto field, EntityInfo entityInfo) {
            // The type is looked up by display name first. If that fails, it is matched against
            // the enum constant names ignoring case.
            DataType dataType = DataType.getByDisplayName(field.getDataType());
            if (dataType == null && field.getDataType() != null) {
                for (DataType candidate : DataType.values()) {
                    if (candidate.name().equalsIgnoreCase(field.getDataType())) {
                        dataType = candidate;
                    }
                }
            }
            // An unrecognized or null type falls back to VARCHAR. typeName then keeps the raw
            // text, which may be null, instead of a MySQL type name.
            this.jdbcType = dataType == null ? JdbcType.VARCHAR : DataType.forDataType(dataType);
            this.typeName = dataType == null ? field.getDataType() : dataType.getMysqlType();
            // A missing length or scale becomes 0.
            this.length = field.getDataLength() == null ? 0 : field.getDataLength();
            this.scale = field.getDataScale() == null ? 0 : field.getDataScale();
            // Only an explicit false makes the column non-nullable; a null allowEmpty counts as
            // nullable.
            this.nullable = !Boolean.FALSE.equals(field.getAllowEmpty());
            this.defaultValue = field.getDefaultValue();
            this.remarks = field.getDescription();
        }

        /**
         * 由 JDBC DatabaseMetaData.getColumns 的一行构建
         */
        public MetaInfo(int dataType, String typeName, int length, int scale, int nullable, String remarks,
                        String defaultValue) {
            // dataType is a java.sql.Types code, as found in the DATA_TYPE column of a getColumns
            // row.
            this.jdbcType = JdbcType.forCode(dataType);
            this.typeName = typeName;
            this.length = length;
            this.scale = scale;
            // columnNoNulls and columnNullableUnknown both count as not nullable; only
            // columnNullable gives true.
            this.nullable = nullable == DatabaseMetaData.columnNullable;
            this.remarks = remarks;
            this.defaultValue = defaultValue;
        }

        public int getLength() {
            return length;
        }

        public int getScale() {
            return scale;
        }

        public boolean isNullable() {
            return nullable;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public JdbcType getJdbcType() {
            return jdbcType;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * H2 建表语句中的列类型，如 VARCHAR(64)、DECIMAL(18,2)
         */
        public String getH2Type() {
            // Goes from the JDBC type's numeric code to a JdbcToH2TypeMapping entry, which then
            // formats length and scale into the H2 type.
            return JdbcToH2TypeMapping.fromJdbcType(jdbcType.TYPE_CODE).getH2Type(length, scale);
        }
    }
}
