/*
 * Holds one entity field definition from an import row, all as strings, in the section that
 * follows the basic information. ifExist checks the section's first column to decide whether a row
 * defines a field, and startIndex and endIndex give the section's bounds in the row. BEAN_COPIER
 * moves the values into an EntityFieldDto through a Converter.
 */
package com.renrelin.mp.basic.data.api.metadata.fileimport;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cglib.beans.BeanCopier;

/**
 * 实体属性单Dto
 */

public class EntityMetaFieldImportDto extends EntityCommonImportDto {

    @NotBlank
    private String code;
    @NotBlank
    private String name;
    private String description;
    @NotBlank
    private String dataType;
    /**
     * Kept as String like every column, because only String-typed fields are counted as import
     * columns; a field of another type here would drop out of FIELD_IMPORT_COLUMNS and shift the
     * offsets of every later section.
     */
    @NotBlank
    private String dataLength;
    @NotBlank
    private String dataScale;
    @NotBlank
    private String allowEmpty;
    private String defaultValue;
    @NotBlank
    private String permissionFlag;
    @NotBlank
    private String desensitizationFlag;
    @NotBlank
    private String encryptFlag;
    @NotBlank
    private String extendFlag;
    @NotBlank
    private String nameField;
    @NotBlank
    private String langFlag;
    @NotBlank
    private String codeFlag;
    @NotBlank
    private String logChange;
    @NotBlank
    private String logDetail;


    /**
     * Uses a converter, so copying needs a Converter argument; properties are paired with
     * EntityFieldDto by name.
     */
    public static final BeanCopier BEAN_COPIER = BeanCopier.create(EntityMetaFieldImportDto.class, EntityFieldDto.class, true);

    /**
     * The row must reach startIndex, which is index 14 with 14 basic columns; a list of 14 or
     * fewer entries makes get throw IndexOutOfBoundsException.
     */
    public static boolean ifExist(List<String> row) {
        return StringUtils.isNotBlank(row.get(startIndex()));
    }

    /**
     * Starts right after the basic section, at BASIC_TITLE_LENGTH.
     */
    public static Integer startIndex() {
        return BASIC_TITLE_LENGTH;
    }

    /**
     * Exclusive end, equal to the relation section's start. With 14 basic columns and the 17
     * String fields declared here, the field section covers columns 14 to 30 and relations begin
     * at 31.
     */
    public static Integer endIndex() {
        return EntityMetaRelateImportDto.startIndex();
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataLength() {
        return dataLength;
    }

    public void setDataLength(String dataLength) {
        this.dataLength = dataLength;
    }

    public String getDataScale() {
        return dataScale;
    }

    public void setDataScale(String dataScale) {
        this.dataScale = dataScale;
    }

    public String getAllowEmpty() {
        return allowEmpty;
    }

    public void setAllowEmpty(String allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getPermissionFlag() {
        return permissionFlag;
    }

    public void setPermissionFlag(String permissionFlag) {
        this.permissionFlag = permissionFlag;
    }

    public String getDesensitizationFlag() {
        return desensitizationFlag;
    }

    public void setDesensitizationFlag(String desensitizationFlag) {
        this.desensitizationFlag = desensitizationFlag;
    }

    public String getEncryptFlag() {
        return encryptFlag;
    }

    public void setEncryptFlag(String encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public String getExtendFlag() {
        return extendFlag;
    }

    public void setExtendFlag(String extendFlag) {
        this.extendFlag = extendFlag;
    }

    public String getNameField() {
        return nameField;
    }

    public void setNameField(String nameField) {
        this.nameField = nameField;
    }

    public String getLangFlag() {
        return langFlag;
    }

    public void setLangFlag(String langFlag) {
        this.langFlag = langFlag;
    }

    public String getCodeFlag() {
        return codeFlag;
    }

    public void setCodeFlag(String codeFlag) {
        this.codeFlag = codeFlag;
    }

    public String getLogChange() {
        return logChange;
    }

    public void setLogChange(String logChange) {
        this.logChange = logChange;
    }

    public String getLogDetail() {
        return logDetail;
    }

    public void setLogDetail(String logDetail) {
        this.logDetail = logDetail;
    }
}
