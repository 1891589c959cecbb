/*
 * Holds the filter, sort and lookup criteria for querying the user_role table, aliased r, and
 * builds them from two request DTOs. Fields carry data-access annotations: @Contains, @In and
 * @NotIn pick the comparison, @Alias names the column, @SubQuery supplies a raw exists clause, and
 * @OrderByField carries the sort. The two factory methods copy different subsets of their DTO and
 * choose different orderings, so one class serves both the paged role listing and the role-menu
 * export.
 */
package com.renrelin.mp.user.domain.role.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.NotIn;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.role.dto.RoleMenuExportDto;
import com.renrelin.mp.user.api.role.dto.RolePageDto;
import com.renrelin.mp.user.api.role.enums.RoleStatus;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

@Predicate(dynamic = true, tableName = "user_role r")
public class RoleQuery {

    /**
     * One shared instance, handed to every query built from a page DTO that yields no ordering of
     * its own, sorting by created_time ascending.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "ASC");

    @Contains
    private String codeName;

    @Alias(name = "code_name")
    private String codeNameEq;

    @In
    @Alias(name = "code_name")
    private Collection<String> codeNames;

    @Contains
    private String name;

    /**
     * The #{appInstanceId} placeholder is filled from this field, and r.id relies on the alias r
     * declared in the class's tableName, so renaming that alias breaks this clause.
     */
    @SubQuery("exists (select 1 from user_role_app_instance a where a.role_id=r.id and a.app_instance_id = #{appInstanceId})")
    private Long appInstanceId;

    /**
     * Neither factory method fills tenantId or hierarchicalOrgIdIn; they stay null unless their
     * setters are called.
     */
    private Long tenantId;

    private String roleType;

    private Boolean systemProtected;

    private RoleStatus status;

    @In
    @Alias(name = "id")
    private Collection<Long> roleIds;

    @NotIn
    @Alias(name = "id")
    private List<Long> exclueRoleIds;

    private Long hierarchicalOrgId;

    @In
    @Alias(name = "hierarchical_org_id")
    private Collection<Long> hierarchicalOrgIdIn;

    /**
     * Both factory methods set this, so a query built through either of them always carries a
     * sort.
     */
    @OrderByField
    private OrderFragment orderFragment;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public Boolean getSystemProtected() {
        return systemProtected;
    }

    public void setSystemProtected(Boolean systemProtected) {
        this.systemProtected = systemProtected;
    }

    public RoleStatus getStatus() {
        return status;
    }

    public void setStatus(RoleStatus status) {
        this.status = status;
    }

    public Collection<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(Collection<Long> roleIds) {
        this.roleIds = roleIds;
    }

    public List<Long> getExclueRoleIds() {
        return exclueRoleIds;
    }

    public void setExclueRoleIds(List<Long> exclueRoleIds) {
        this.exclueRoleIds = exclueRoleIds;
    }

    public Long getHierarchicalOrgId() {
        return hierarchicalOrgId;
    }

    public void setHierarchicalOrgId(Long hierarchicalOrgId) {
        this.hierarchicalOrgId = hierarchicalOrgId;
    }

    public Collection<Long> getHierarchicalOrgIdIn() {
        return hierarchicalOrgIdIn;
    }

    public void setHierarchicalOrgIdIn(Collection<Long> hierarchicalOrgIdIn) {
        this.hierarchicalOrgIdIn = hierarchicalOrgIdIn;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public Collection<String> getCodeNames() {
        return codeNames;
    }

    public String getCodeNameEq() {
        return codeNameEq;
    }

    public void setCodeNameEq(String codeNameEq) {
        this.codeNameEq = codeNameEq;
    }

    public void setCodeNames(Collection<String> codeNames) {
        this.codeNames = codeNames;
    }

    /**
     * 转为RoleQuery
     *
     * @param dto
     * @return
     */
    public static RoleQuery fromRolePageDto(RolePageDto dto) {
        // Copies the page DTO's filter fields one to one, nulls included, so a criterion the DTO
        // leaves empty stays null here as well.
        RoleQuery roleQuery = new RoleQuery();
        roleQuery.setCodeName(dto.getCodeName());
        roleQuery.setCodeNameEq(dto.getCodeNameEq());
        roleQuery.setCodeNames(dto.getCodeNames());
        roleQuery.setName(dto.getName());
        roleQuery.setAppInstanceId(dto.getAppInstanceId());
        roleQuery.setRoleType(dto.getRoleType());
        roleQuery.setSystemProtected(dto.getSystemProtected());
        roleQuery.setStatus(dto.getStatus());
        roleQuery.setRoleIds(dto.getRoleIds());
        roleQuery.setExclueRoleIds(dto.getExclueRoleIds());
        roleQuery.setHierarchicalOrgId(dto.getHierarchicalOrgId());
        // fromOrderPageParam derives the sort from the DTO's paging parameters; when it returns
        // null, defaultIfNull substitutes DEFAULT_ORDER_FRAGMENT, giving created_time ASC.
        roleQuery.setOrderFragment(ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(dto), DEFAULT_ORDER_FRAGMENT));

        return roleQuery;
    }

    /**
     * 转为RoleQuery
     *
     * @param dto
     * @return
     */
    public static RoleQuery fromRoleMenuExportDto(RoleMenuExportDto dto) {
        // Only six criteria are copied here. codeNameEq, codeNames, status, roleIds and
        // exclueRoleIds stay null, so the export ignores those filters.
        RoleQuery roleQuery = new RoleQuery();
        roleQuery.setCodeName(dto.getCodeName());
        roleQuery.setName(dto.getName());
        roleQuery.setAppInstanceId(dto.getAppInstanceId());
        roleQuery.setRoleType(dto.getRoleType());
        roleQuery.setSystemProtected(dto.getSystemProtected());
        roleQuery.setHierarchicalOrgId(dto.getHierarchicalOrgId());
        // The export always sorts by id ascending and does not consult any ordering the DTO might
        // carry.
        roleQuery.setOrderFragment(new OrderFragment("id", "ASC"));

        return roleQuery;
    }
}
