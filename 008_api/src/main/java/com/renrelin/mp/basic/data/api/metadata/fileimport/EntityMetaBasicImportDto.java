/*
 * Holds the basic entity information of one import row, all as strings, in the first section of
 * the row. ifExist tells whether a row carries this section by looking only at its first column,
 * and startIndex and endIndex bound the section for slicing a row. The two BeanCopier constants
 * copy the parsed values into the create or update DTO, so a property here is carried over only
 * when that DTO has a property of the same name.
 */
package com.renrelin.mp.basic.data.api.metadata.fileimport;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityUpdateDto;

import jakarta.validation.constraints.NotBlank;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cglib.beans.BeanCopier;

public class EntityMetaBasicImportDto extends EntityCommonImportDto {

    @NotBlank
    private String code;

    @NotBlank
    private String name;

    @NotBlank
    private String centerName;

    @NotBlank
    private String domainName;
    @NotBlank
    private String domainCode;
    @NotBlank
    private String dataManageType;
    @NotBlank
    private String controlEnabled;
    @NotBlank
    private String codeEnabled;
    @NotBlank
    private String arrangeEnabled;
    @NotBlank
    private String logChange;
    @NotBlank
    private String supportVersion;
    @NotBlank
    private String structType;
    @NotBlank
    private String logicDelete;

    private String description;

    /**
     * Built once with useConverter true, so copy must be given a Converter, which decides each
     * property's value on the way into EntityCreateDto; UPDATE_BEAN_COPIER does the same for
     * EntityUpdateDto.
     */
    public static final BeanCopier CREATE_BEAN_COPIER = BeanCopier.create(EntityMetaBasicImportDto.class, EntityCreateDto.class, true);
    public static final BeanCopier UPDATE_BEAN_COPIER = BeanCopier.create(EntityMetaBasicImportDto.class, EntityUpdateDto.class, true);


    /**
     * Looks up column 0 by key; a missing key gives null, and isNotBlank treats null like blank,
     * so the result is false.
     */
    public static boolean ifExist(Map<Integer, String> data) {
        return StringUtils.isNotBlank(data.get(startIndex()));
    }

    /**
     * An empty list makes row.get(0) throw IndexOutOfBoundsException instead of returning false.
     */
    public static boolean ifExist(List<String> row) {
        return StringUtils.isNotBlank(row.get(startIndex()));
    }

    public static Integer startIndex() {
        return 0;
    }

    /**
     * Exclusive end, equal to the field section's start, BASIC_TITLE_LENGTH. With the 14 String
     * fields declared here, the basic section spans columns 0 to 13 and the field section begins
     * at 14.
     */
    public static Integer endIndex() {
        return EntityMetaFieldImportDto.startIndex();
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

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(String dataManageType) {
        this.dataManageType = dataManageType;
    }

    public String getControlEnabled() {
        return controlEnabled;
    }

    public void setControlEnabled(String controlEnabled) {
        this.controlEnabled = controlEnabled;
    }

    public String getArrangeEnabled() {
        return arrangeEnabled;
    }

    public void setArrangeEnabled(String arrangeEnabled) {
        this.arrangeEnabled = arrangeEnabled;
    }

    public String getLogChange() {
        return logChange;
    }

    public void setLogChange(String logChange) {
        this.logChange = logChange;
    }

    public String getSupportVersion() {
        return supportVersion;
    }

    public void setSupportVersion(String supportVersion) {
        this.supportVersion = supportVersion;
    }

    public String getStructType() {
        return structType;
    }

    public void setStructType(String structType) {
        this.structType = structType;
    }

    public String getLogicDelete() {
        return logicDelete;
    }

    public void setLogicDelete(String logicDelete) {
        this.logicDelete = logicDelete;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCodeEnabled() {
        return codeEnabled;
    }

    public void setCodeEnabled(String codeEnabled) {
        this.codeEnabled = codeEnabled;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }
}
