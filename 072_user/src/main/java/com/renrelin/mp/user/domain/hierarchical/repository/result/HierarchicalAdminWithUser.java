/*
 * Holds one row of the admin-user join: the inherited admin fields plus four user fields, each
 * tagged with the u. column it is read from, matching the join alias used by the query class. Both
 * converters copy the same nine fields through initHierarchicalAdminPageVo into a view object.
 */
package com.renrelin.mp.user.domain.hierarchical.repository.result;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminInfoVo;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminPageVo;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalAdmin;

import java.util.List;

public class HierarchicalAdminWithUser extends HierarchicalAdmin {

    @Alias(name = "u.name")
    private String userName;

    @Alias(name = "u.login_name")
    private String userLoginName;

    @Alias(name = "u.mobile")
    private String userMobile;

    @Alias(name = "u.email")
    private String userEmail;


    public HierarchicalAdminWithUser() {

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * Builds a HierarchicalAdminInfoVo typed as its page-view parent, so the result carries the
     * shared fields and this method never sets a manager org list on it.
     */
    public HierarchicalAdminPageVo toHierarchicalAdminPageVo() {
        HierarchicalAdminPageVo hierarchicalAdminPageVo = new HierarchicalAdminInfoVo();
        initHierarchicalAdminPageVo(hierarchicalAdminPageVo);
        return hierarchicalAdminPageVo;
    }

    /**
     * Same copy as the page view, then sets the caller's org list on the result.
     */
    public HierarchicalAdminInfoVo toHierarchicalAdminInfoVo(List<IdNameVo> managerOrgList) {
        HierarchicalAdminInfoVo hierarchicalAdminPageVo = new HierarchicalAdminInfoVo();
        initHierarchicalAdminPageVo(hierarchicalAdminPageVo);
        hierarchicalAdminPageVo.setManagerOrgList(managerOrgList);
        return hierarchicalAdminPageVo;
    }

    /**
     * Copies id, user id, creation data and manager org names from the admin entity, plus the four
     * user fields from the join. Both converters rely on this one copy, so a new shared view field
     * belongs here.
     */
    private void initHierarchicalAdminPageVo(HierarchicalAdminPageVo vo) {
        vo.setId(this.getId());
        vo.setUserId(this.getUserId());
        vo.setUserName(this.getUserName());
        vo.setUserLoginName(this.getUserLoginName());
        vo.setUserEmail(this.getUserEmail());
        vo.setUserMobile(this.getUserMobile());
        vo.setCreatedTime(this.getCreatedTime());
        vo.setCreatedUserName(this.getCreatedUserName());
        vo.setManagerOrgNames(this.getManagerOrgNames());
    }
}
