/*
 * Provides create, read, update, delete and paging for function-type metadata, scoped to the
 * tenant of the current request's ServiceContext. Create and modify both check that the code is
 * unique within that tenant before writing. Lookups by function type supply the metadata that
 * FunctionPropertyService pairs with stored values. Operations that need the tenant fail with
 * USER_NOT_CHOOSE_TENANT when the request has none.
 */
package com.renrelin.mp.org.domain.org.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaCreateDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaModifyDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaQueryDto;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaListVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaVo;
import com.renrelin.mp.org.domain.org.entity.FunctionTypeMeta;
import com.renrelin.mp.org.domain.org.repository.FunctionTypeMetaRepository;
import com.renrelin.mp.org.domain.org.repository.query.FunctionTypeMetaQueryBean;
import com.renrelin.mp.org.domain.org.repository.result.FunctionTypeMetaSimple;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

/**
 * 功能类型属性
 */
public class FunctionTypeMetaService {

    private final FunctionTypeMetaRepository repository;

    public FunctionTypeMetaService(FunctionTypeMetaRepository repository) {
        this.repository = repository;
    }

    /**
     * Builds the entity from the DTO and validates it before saving. The returned id is read from
     * the entity after save.
     */
    public long create(FunctionTypeMetaCreateDto dto) {
        FunctionTypeMeta entity = new FunctionTypeMeta(dto);
        validate(entity);
        this.repository.save(entity);
        return entity.getId();
    }

    /**
     * The uniqueness check uses the request's tenant, not the entity's tenantId. A new entity
     * (null id) counts every row with the code. An existing one excludes its own id, so re-saving
     * it with an unchanged code passes. A positive count throws CODE_DUPLICATE.
     */
    private void validate(FunctionTypeMeta entity) {
        // 在当前租户下code不能重复
        Long tenantId = this.getCurrentTenantId();
        long count = 0;
        if (null == entity.getId()) {
            count = this.repository.countByCodeAndTenantId(entity.getCode(), tenantId);
        } else {
            count = this.repository.countByCodeAndTenantIdAndIdNot(entity.getCode(), tenantId, entity.getId());
        }
        if (count > 0) {
            throw new BaseI18nException(OrgErrorCode.CODE_DUPLICATE, entity.getCode());
        }
    }

    /**
     * Validation runs after entity.modify, so a changed code is the one checked for duplicates. A
     * missing id throws OBJECT_NOT_FOUND before anything is written.
     */
    public void modify(long id, FunctionTypeMetaModifyDto dto) {
        FunctionTypeMeta entity = this.repository.findOne(id);
        if (null == entity) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        entity.modify(dto);
        validate(entity);
        this.repository.updateById(entity, id);
    }

    public FunctionTypeMetaVo getVo(long id) {
        FunctionTypeMeta entity = this.repository.findOne(id);
        if (null == entity) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        return entity.toVo();
    }

    /**
     * Deletes by id with no existence check or tenant check in this method.
     */
    public void delete(long id) {
        this.repository.delete(id);
    }

    public FunctionTypeMeta get(long id) {
        return this.repository.findOne(id);
    }

    /**
     * A null entity is ignored.
     */
    public void delete(FunctionTypeMeta functionTypeMeta) {
        if (null != functionTypeMeta) {
            delete(functionTypeMeta.getId());
        }
    }

    /**
     * Counts first. A zero count returns page 0 with the requested size and skips the page query;
     * otherwise the DTO's current page is echoed.
     */
    public Page<FunctionTypeMetaListVo> page(FunctionTypeMetaQueryDto dto) {
        FunctionTypeMetaQueryBean queryBean = buildQueryBean(dto);
        long count = this.repository.countByQueryBean(queryBean);
        if (0 == count) {
            return new Page(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<FunctionTypeMetaSimple> simpleList = this.repository.searchSimplePage(queryBean, dto);
        return new Page<FunctionTypeMetaListVo>(dto.getCurrent(), dto.getPageSize(), count, simpleList.stream().map(FunctionTypeMetaSimple::toListVo).collect(Collectors.toList()));
    }

    /**
     * copyProperties fills same-named fields from the DTO. The tenant id is then overwritten, so
     * the query is always scoped to the request's tenant. The order fragment is set only when one
     * can be derived from the DTO's paging parameters.
     */
    private FunctionTypeMetaQueryBean buildQueryBean(FunctionTypeMetaQueryDto dto) {
        FunctionTypeMetaQueryBean queryBean = new FunctionTypeMetaQueryBean();
        BeanUtils.copyProperties(dto, queryBean);
        queryBean.setTenantId(getCurrentTenantId());
        OrderFragment orderFragment = OrderFragment.fromOrderPageParam(dto);
        if (null != orderFragment) {
            queryBean.setOrderFragment(orderFragment);
        }
        return queryBean;
    }

    private long getCurrentTenantId() {
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        if (null == tenantId) {
            throw new BaseI18nException(OrgErrorCode.USER_NOT_CHOOSE_TENANT);
        }
        return tenantId;
    }

    /**
     * A null or empty list returns an empty list without querying. The filter is on function type
     * only.
     */
    public List<FunctionTypeMeta> getByFunctionTypeList(List<String> functionTypeList) {
        if (CollectionUtils.isEmpty(functionTypeList)) {
            return Collections.emptyList();
        }
        return this.repository.findByFunctionTypeIn(functionTypeList);
    }

    /**
     * Wraps the single type in a list for the same repository query and maps each result to its
     * view object.
     */
    public List<FunctionTypeMetaVo> getByFunctionType(String functionType) {
        return this.repository.findByFunctionTypeIn(Collections.singletonList(functionType)).stream().map(FunctionTypeMeta::toVo).collect(Collectors.toList());
    }
}
