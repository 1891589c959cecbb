/*
 * Holds one relation definition from an import row, all as strings and all required, in the
 * section after the entity fields. ifExist checks the section's first column, and startIndex and
 * endIndex bound the section. BEAN_COPIER copies the values into an EntityRelateDto through a
 * Converter.
 */
package com.renrelin.mp.basic.data.api.metadata.fileimport;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityRelateDto;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.cglib.beans.BeanCopier;

public class EntityMetaRelateImportDto extends EntityCommonImportDto {

    @NotBlank
    private String relateCode;
    @NotBlank
    private String relateName;
    @NotBlank
    private String relateEntityName;
    @NotBlank
    private String relateEntityCode;
    @NotBlank
    private String relateEntityFiledCode;
    @NotBlank
    private String relateEntityFiledName;
    @NotBlank
    private String relateType;

    /**
     * Built with useConverter true, so copy takes a Converter; properties pair with
     * EntityRelateDto by name, so a property with no same-named counterpart there is not copied.
     */
    public static final BeanCopier BEAN_COPIER = BeanCopier.create(EntityMetaRelateImportDto.class, EntityRelateDto.class, true);

    /**
     * Reads the column at startIndex, 31 in the worked layout; a shorter row makes get throw
     * IndexOutOfBoundsException rather than return false.
     */
    public static boolean ifExist(List<String> row) {
        return StringUtils.isNotBlank(row.get(startIndex()));
    }

    /**
     * Sum of the two earlier sections' widths: for example, 14 basic plus 17 field columns gives
     * 31. The 7 String fields here make RELATE_TITLE_LENGTH 7.
     */
    public static Integer startIndex() {
        return BASIC_TITLE_LENGTH + FIELD_TITLE_LENGTH;
    }

    /**
     * Ends where EntityMetaRuleImportDto.startIndex() places the rule section.
     */
    public static Integer endIndex() {
        return EntityMetaRuleImportDto.startIndex();
    }

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public String getRelateName() {
        return relateName;
    }

    public void setRelateName(String relateName) {
        this.relateName = relateName;
    }

    public String getRelateEntityName() {
        return relateEntityName;
    }

    public void setRelateEntityName(String relateEntityName) {
        this.relateEntityName = relateEntityName;
    }

    public String getRelateEntityCode() {
        return relateEntityCode;
    }

    public void setRelateEntityCode(String relateEntityCode) {
        this.relateEntityCode = relateEntityCode;
    }


    public String getRelateEntityFiledCode() {
        return relateEntityFiledCode;
    }

    public void setRelateEntityFiledCode(String relateEntityFiledCode) {
        this.relateEntityFiledCode = relateEntityFiledCode;
    }

    public String getRelateEntityFiledName() {
        return relateEntityFiledName;
    }

    public void setRelateEntityFiledName(String relateEntityFiledName) {
        this.relateEntityFiledName = relateEntityFiledName;
    }

    public String getRelateType() {
        return relateType;
    }

    public void setRelateType(String relateType) {
        this.relateType = relateType;
    }
}
