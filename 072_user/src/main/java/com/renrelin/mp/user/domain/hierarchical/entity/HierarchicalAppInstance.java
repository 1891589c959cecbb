/*
 * Links an admin, by adminId, to an app instance in user_hierarchical_app_instance, and turns that
 * link into a list VO for display using a map from app instance id to name.
 */
package com.renrelin.mp.user.domain.hierarchical.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminAppInstanceListVo;

import java.util.Map;

@Table(name = "user_hierarchical_app_instance")
public class HierarchicalAppInstance extends BusinessEntityWithAppInstance {

    /**
     * Id of the owning admin row; the repository finds, counts and deletes links by it.
     */
    private Long adminId;

    public Long getAdminId() {
        return adminId;
    }

    public void setAdminId(Long adminId) {
        this.adminId = adminId;
    }

    public HierarchicalAdminAppInstanceListVo toHierarchicalAdminAppInstanceListVo(Map<Long,String> appInstanceNameMap) {
        HierarchicalAdminAppInstanceListVo vo = new HierarchicalAdminAppInstanceListVo();
        vo.setId((Long) getId());
        vo.setAppInstanceId(getAppInstanceId());
        // An app instance id missing from the name map shows as an empty string rather than null.
        vo.setAppInstanceName(appInstanceNameMap.getOrDefault(getAppInstanceId(), ""));
        return vo;
    }

}
