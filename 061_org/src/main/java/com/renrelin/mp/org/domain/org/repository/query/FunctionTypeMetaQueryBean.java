/*
 * Filter bean for org_function_type_meta, marked @Predicate with dynamic set. Each field carrying
 * @Contains also carries @Alias to name the column it matches: displayNameLike targets
 * display_name, and both code and codeLike target the code column. An @OrderByField fragment
 * supplies the sort.
 */
package com.renrelin.mp.org.domain.org.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

@Predicate(tableName = "org_function_type_meta", dynamic = true)
public class FunctionTypeMetaQueryBean {
    private Long tenantId;
    @Contains
    @Alias(name = "display_name")
    private String displayNameLike;
    private String code;
    /**
     * Aliased to the same code column as the plain code field above, so one bean can hold an exact
     * code and a partial code at once.
     */
    @Contains
    @Alias(name = "code")
    private String codeLike;
    private String functionType;

    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("last_modified_time", "DESC");

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getDisplayNameLike() {
        return displayNameLike;
    }

    public void setDisplayNameLike(String displayNameLike) {
        this.displayNameLike = displayNameLike;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
