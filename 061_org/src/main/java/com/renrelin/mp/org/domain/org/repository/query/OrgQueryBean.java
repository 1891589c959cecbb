/*
 * Filter bean for org_org, marked @Predicate with dynamic set; OrgRepository's search, searchPage
 * and countByQueryBean take it. Plain fields give tenant, root and exact code. The @Contains
 * fields match code, name and root_name through @Alias, and the @In fields take collections of
 * function types and external source types. Unlike the unit and function type beans, it declares
 * no @OrderByField, so this bean supplies no default sort.
 */
package com.renrelin.mp.org.domain.org.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;

import java.util.Collection;
import java.util.List;

@Predicate(tableName = "org_org", dynamic = true)
public class OrgQueryBean {
    private Long tenantId;

    private Long rootId;

    private String code;

    /**
     * Points at the same code column as the exact code field, so both can be set together.
     */
    @Contains
    @Alias(name = "code")
    private String codeLike;

    @Contains
    @Alias(name = "name")
    private String nameLike;

    @Contains
    @Alias(name = "root_name")
    private String rootNameLike;

    /**
     * Each element is one accepted function_type value; this is a Collection of strings, while
     * externalSourceTypeIn below is a List of enums.
     */
    @In
    @Alias(name = "function_type")
    private Collection<String> functionTypeIn;

    @In
    @Alias(name = "external_source_type")
    private List<ExternalSourceType> externalSourceTypeIn;


    public List<ExternalSourceType> getExternalSourceTypeIn() {
        return externalSourceTypeIn;
    }

    public void setExternalSourceTypeIn(List<ExternalSourceType> externalSourceTypeIn) {
        this.externalSourceTypeIn = externalSourceTypeIn;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public String getRootNameLike() {
        return rootNameLike;
    }

    public void setRootNameLike(String rootNameLike) {
        this.rootNameLike = rootNameLike;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getRootId() {
        return rootId;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
    }

    public Collection<String> getFunctionTypeIn() {
        return functionTypeIn;
    }

    public void setFunctionTypeIn(Collection<String> functionTypeIn) {
        this.functionTypeIn = functionTypeIn;
    }
}
