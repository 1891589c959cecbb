/*
 * Persistent row of the user_permission_apply_detail table that links one business id and an apply
 * type to an application through applyId. It holds only plain getters and setters with no
 * validation; any other columns come from BusinessEntityWithAppInstance.
 */
package com.renrelin.mp.user.domain.permission.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.user.api.permission.enums.PermissionApplyTypeEnum;

@Table(name = "user_permission_apply_detail")
public class PermissionApplyDetail extends BusinessEntityWithAppInstance {

    /**
     * Key of the owning application; PermissionApplyDetailService passes this kind of value to the
     * mapper's findByApplyId and deleteByApplyId.
     */
    private Long applyId;
    private Long businessId;
    private PermissionApplyTypeEnum applyType;

    public Long getApplyId() {
        return applyId;
    }

    public void setApplyId(Long applyId) {
        this.applyId = applyId;
    }

    public Long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }

    public PermissionApplyTypeEnum getApplyType() {
        return applyType;
    }

    public void setApplyType(PermissionApplyTypeEnum applyType) {
        this.applyType = applyType;
    }
}
