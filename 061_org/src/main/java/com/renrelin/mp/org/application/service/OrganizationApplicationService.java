/*
 * Serves the organization API by resolving the tenant id and delegating to the org, org-unit and
 * function-tree domain services. Paging function orgs first reads a tenant-level configuration
 * flag and, when it is Boolean true, narrows the query to the hr function type. A virtual unit is
 * created as an org unit and then linked into the function tree. Tree edits flatten the submitted
 * child tree into unit ids before loading those units. Deleting a virtual unit removes its tree
 * node, role memberships, employees and duties before the unit itself, in one transaction; the
 * role API is looked up from the Spring context on first use.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.organization.OrganizationApi;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgQueryDto;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgTreeModifyDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitModifyDto;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgTreeVo;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgVo;
import com.renrelin.mp.org.domain.duty.service.DutyService;
import com.renrelin.mp.org.domain.employee.service.EmployeeService;
import com.renrelin.mp.org.domain.org.entity.Org;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.service.FunctionOrgTreeService;
import com.renrelin.mp.org.domain.org.service.OrgService;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;
import com.renrelin.mp.org.infra.support.BaseApplicationService;
import com.renrelin.mp.user.api.role.RoleApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jakarta.validation.Valid;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.validation.annotation.Validated;

/**
 * 模块应用服务.
 *
 */
@Validated
public class OrganizationApplicationService extends BaseApplicationService implements OrganizationApi, ApplicationContextAware {

    /**
     * Configuration key whose tenant-level value, read within the ORG_FUNCTION_GROUP_CODE group,
     * decides whether function-org paging is restricted to HR_CODE.
     */
    private static final String SINGLE_UNIT_CONFIG_KEY = "is_single_organization";

    private static final String ORG_FUNCTION_GROUP_CODE = "org-service";

    private static final String HR_CODE = "hr";

    private final OrgService orgService;

    private final OrgUnitService orgUnitService;

    private final FunctionOrgTreeService functionOrgTreeService;

    private final EmployeeService employeeService;

    private final DutyService dutyService;

    private final ConfigurationApi configurationApi;

    /**
     * Not final and not a constructor argument: getRoleApi fills it lazily from the application
     * context.
     */
    private RoleApi roleApi;

    /**
     * 这里使用依赖注入而不是属性注入
     */
    public OrganizationApplicationService(OrgService orgService, OrgUnitService orgUnitService,
                                          FunctionOrgTreeService functionOrgTreeService,
                                          EmployeeService employeeService, DutyService dutyService,
                                          ConfigurationApi configurationApi) {
        super();

        this.orgService = orgService;
        this.orgUnitService = orgUnitService;
        this.functionOrgTreeService = functionOrgTreeService;
        this.employeeService = employeeService;
        this.dutyService = dutyService;
        this.configurationApi = configurationApi;
    }

    @Override
    public Page<FunctionOrgVo> pageFunctionOrg(Long tenantId, FunctionOrgQueryDto dto) {
        // The parameter is replaced with the value from the inherited getTenantId before it
        // reaches both the configuration check and the query.
        tenantId = getTenantId(tenantId);
        checkSingleUnit(tenantId, dto);
        return orgService.page(tenantId, dto);
    }

    /**
     * Mutates the caller's dto. Only a result equal to Boolean.TRUE sets the function type to hr;
     * null, false or any other object, such as the string "true", leaves the dto as it was. Only
     * the first element of the returned list is read, matching the single query sent.
     */
    private void checkSingleUnit(Long tenantId, FunctionOrgQueryDto dto) {
        ConfigurationItemQueryDto queryDto = new ConfigurationItemQueryDto();
        queryDto.setLevelType(LevelType.TENANT);
        queryDto.setLevelId(tenantId);
        queryDto.setFunctionGroupCode(ORG_FUNCTION_GROUP_CODE);
        queryDto.setKey(SINGLE_UNIT_CONFIG_KEY);
        Object singleUnitResult = configurationApi.getObjectValueListUpgrade(Collections.singletonList(queryDto)).get(0);
        boolean singleUnit = ObjectUtils.nullSafeEquals(Boolean.TRUE, singleUnitResult);
        if (singleUnit) {
            dto.setFunctionType(HR_CODE);
        }
    }

    @Override
    public FunctionOrgTreeVo getFunctionOrgTree(Long tenantId, String code) {
        tenantId = getTenantId(tenantId);
        // The tree is built from the org found by code plus the units that orgUnitService returns
        // for that org.
        Org org = orgService.getByCode(tenantId, code);
        List<OrgUnit> orgUnitList = orgUnitService.getUnitsByOrg(org);
        return functionOrgTreeService.buildTree(org, orgUnitList);
    }

    /**
     * rollbackFor Exception makes checked exceptions roll back too, so a failure while linking the
     * unit into the tree also undoes the unit creation.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long createVirtualUnit(Long tenantId, @Valid VirtualUnitCreateDto dto) {
        tenantId = getTenantId(tenantId);
        OrgUnit orgUnit = orgUnitService.createVirtualUnit(tenantId, dto);
        functionOrgTreeService.createVirtualUnit(orgUnit, dto.getFunctionType());
        return orgUnit.getId();
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyVirtualUnit(Long id, @Valid VirtualUnitModifyDto dto) {
        orgUnitService.modifyVirtualUnit(id, dto);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyFunctionOrgTree(@Valid FunctionOrgTreeModifyDto dto) {
        // Ids are collected depth-first in pre-order, so a parent's id comes before its
        // descendants' ids; duplicates are kept.
        List<Long> unitIds = new ArrayList<>();
        buildUnitIdsFromVirtualBusinessUnit(dto.getChild(), unitIds, 0);
        List<OrgUnit> orgUnitList = orgUnitService.getUnitsByIds(unitIds);
        functionOrgTreeService.modifyTree(orgUnitList, dto);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteVirtualUnit(Long unitId) {
        // The tree service is called before the null check, so it receives null when no unit has
        // this id.
        OrgUnit virtualUnit = orgUnitService.getById(unitId);
        functionOrgTreeService.deleteVirtualUnit(virtualUnit);
        if (null != virtualUnit) {
            List<Long> unitIds = Collections.singletonList(virtualUnit.getId());
            // Cleanup runs only for a unit that was found, and every step takes the same single-id
            // list.
            getRoleApi().cleanRoleMemberByOrgUnitIds(unitIds); //清理角色成员中被删除的机构成员
            employeeService.deleteOrgUnitEmployeeByOrgUnit(unitIds); //删除虚拟单位的所有机构员工
            // The returned duty ids feed the next step, so the employee cleanup of duty references
            // must follow the duty deletion.
            List<Long> dutyIds = dutyService.deleteOrgUnitDutyByOrgUnit(unitIds); //删除虚拟单位的机构岗位信息
            employeeService.deleteIllegalDutyEmployeeByDutyIds(dutyIds); //删除机构员工表中被删除掉的岗位产生的脏数据
        }
        orgUnitService.delete(virtualUnit);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteFunctionOrgTreeUnit(Long customTreeId) {
        functionOrgTreeService.deleteFunctionOrgTreeUnit(customTreeId);
    }

    /**
     * Depth starts at 0 for the top-level list, and the limit is checked on entry, before the
     * emptiness test. An item with a null business unit id is skipped together with its whole
     * subtree. Example: an item at level 9 with an id recurses at level 10, which passes. Any
     * child there that has an id recurses at level 11 and throws ORG_TREE_TOO_DEEP, even when its
     * own child list is empty. Ids are therefore accepted from at most ten levels, 0 to 9.
     */
    private void buildUnitIdsFromVirtualBusinessUnit(List<FunctionOrgTreeModifyDto.VirtualBusinessUnit> child, List<Long> ids, int level) {
        if (level > MAX_UNIT_LEVEL) {
            throw new BaseI18nException(OrgErrorCode.ORG_TREE_TOO_DEEP);
        }
        if (!CollectionUtils.isEmpty(child)) {
            child.forEach(
                    item -> {
                        if (null != item.getBusinessUnitId()) {
                            ids.add(item.getBusinessUnitId());
                            buildUnitIdsFromVirtualBusinessUnit(item.getChild(), ids, level + 1);
                        }
                    }
            );
        }
    }

    private static final int MAX_UNIT_LEVEL = 10;

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Caches the bean after the first lookup. It relies on setApplicationContext having run before
     * any delete, because applicationContext is null until then.
     */
    private RoleApi getRoleApi() {
        if (roleApi == null) {
            this.roleApi = this.applicationContext.getBean(RoleApi.class);
        }
        return this.roleApi;
    }
}
