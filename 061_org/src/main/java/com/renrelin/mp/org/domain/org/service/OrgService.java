/*
 * Manages Org records, each tying a root org unit to a function type and carrying its tenant.
 * refresh creates an Org for each requested function type that does not yet have one under the
 * root and tenant. Paging and code lookup query by tenant. Renaming and deletion keep Orgs in step
 * with their root unit.
 */
package com.renrelin.mp.org.domain.org.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgQueryDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgVo;
import com.renrelin.mp.org.domain.org.entity.Org;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.repository.OrgRepository;
import com.renrelin.mp.org.domain.org.repository.query.OrgQueryBean;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class OrgService {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final OrgRepository repository;
    private final OrgUnitService orgUnitService;

    public OrgService(OrgRepository repository, OrgUnitService orgUnitService) {
        this.repository = repository;
        this.orgUnitService = orgUnitService;
    }

    public void refresh(OrgUnit orgUnit, List<FunctionTypeDto> functionTypeList) {
        // Takes both the root id and the tenant from the given unit.
        this.refresh(orgUnit.getRootId(), orgUnit.getTenantId(), functionTypeList);
    }

    /**
     * For requested types [A, B] where an Org for A already exists under this root and tenant,
     * only B is initialized. An empty list does nothing.
     */
    public void refresh(long rootId, long tenantId, List<FunctionTypeDto> functionTypeList) {
        if (CollectionUtils.isEmpty(functionTypeList)) {
            return;
        }
        OrgQueryBean queryBean = new OrgQueryBean();
        queryBean.setRootId(rootId);
        queryBean.setTenantId(tenantId);
        queryBean.setFunctionTypeIn(functionTypeList.stream().map(FunctionTypeDto::getCode).collect(Collectors.toList()));
        Set<String> createdFunctionType = this.repository.search(queryBean).stream().map(Org::getFunctionType).collect(Collectors.toSet());
        functionTypeList.forEach(functionType -> {
            if (!createdFunctionType.contains(functionType.getCode())) {
                this.initOrg(rootId, functionType);
            }
        });
    }

    /**
     * Loads the root unit and throws OBJECT_NOT_FOUND if it is missing. It does no existence check
     * of its own; skipping types that already exist is left to refresh.
     */
    public void initOrg(Long rootId, FunctionTypeDto functionType) {
        OrgUnit rootUnit = this.orgUnitService.getById(rootId);
        if (null == rootUnit) {
            logger.error("rootUnit is null");
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, rootId);
        }
        Org org = new Org(rootUnit, functionType);
        this.repository.save(org);
        logger.info("init org : {}", org.getName());
    }


    /**
     * 分页查询功能视图信息
     */
    public Page<FunctionOrgVo> page(Long tenantId, FunctionOrgQueryDto dto) {
        OrgQueryBean queryBean = new OrgQueryBean();
        queryBean.setTenantId(tenantId);
        // A blank function type becomes a null filter rather than a list holding an empty string.
        queryBean.setFunctionTypeIn(!StringUtils.hasLength(dto.getFunctionType()) ? null : Collections.singletonList(dto.getFunctionType()));
        queryBean.setRootNameLike(dto.getRootName());
        queryBean.setNameLike(dto.getName());
        queryBean.setCodeLike(dto.getCode());
        queryBean.setRootId(dto.getRootId());
        long count = this.repository.countByQueryBean(queryBean);
        // A zero count returns page 0 with the requested size and skips the page query.
        if (count == 0L) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<Org> orgList = this.repository.searchPage(queryBean, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, orgList.stream().map(Org::toVo).collect(Collectors.toList()));
    }

    /**
     * 根据编号查询功能视图
     */
    public Org getByCode(Long tenantId, String code) {
        OrgQueryBean queryBean = new OrgQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setCode(code);
        List<Org> orgList = this.repository.search(queryBean);
        return CollectionUtils.isEmpty(orgList) ? null : orgList.get(0);
    }

    /**
     * Orgs are found by the root unit's code, not its id or tenant. Each one is refreshed from the
     * unit and updated on its own.
     */
    public void updateTreeName(OrgUnit rootUnit) {
        List<Org> orgList = this.repository.findByRootCode(rootUnit.getCode());
        for (Org org : orgList) {
            org.refreshByRootUnit(rootUnit);
            this.repository.updateById(org, org.getId());
        }
    }

    /**
     * A null root, or a root with no Orgs in its tenant, is a no-op. Otherwise the matching Org
     * ids are collected and removed in one bulk delete.
     */
    public void deleteTreeByRoot(OrgUnit root) {
        if (null == root) {
            return;
        }
        OrgQueryBean queryBean = new OrgQueryBean();
        queryBean.setRootId(root.getId());
        queryBean.setTenantId(root.getTenantId());
        List<Org> orgList = this.repository.search(queryBean);
        if (CollectionUtils.isEmpty(orgList)) {
            return;
        }
        this.repository.deleteByIdIn(orgList.stream().map(Entity::getId).collect(Collectors.toSet()));
    }
}
