/*
 * Carries the filter values for a dynamic query on the bbc_code_rule table: an entity code, an
 * entity field code and a deleted flag, added to whatever the inherited CommonQueryBean holds.
 * Plain getters and setters expose each field.
 */
package com.renrelin.mp.bbc.code.maker.domain.repository.query;

import com.renrelin.mp.bc.commom.code.domain.repository.query.CommonQueryBean;
import com.renrelin.mp.bc.dal.annotation.Predicate;

/**
 * 编码规则 - QueryBean
 */
@Predicate(tableName = "bbc_code_rule", dynamic = true)
public class CodeRuleQueryBean extends CommonQueryBean {

    /**
     * 服务实体编码
     */
    private String entityCode;

    /**
     * 服务实体字段编码
     */
    private String entityFieldCode;

    /**
     * 是否删除
     */
    private Boolean deleted = false;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityFieldCode() {
        return entityFieldCode;
    }

    public void setEntityFieldCode(String entityFieldCode) {
        this.entityFieldCode = entityFieldCode;
    }

    /**
     * A freshly built bean returns false here, because the field starts at false rather than null.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
