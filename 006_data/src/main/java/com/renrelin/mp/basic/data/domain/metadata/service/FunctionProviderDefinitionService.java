/*
 * Handles provider definitions for function nodes. Queries go through a query bean. Creation
 * checks that the provider key and class name are unused, and the service also modifies, enables,
 * disables and deletes definitions by id. Each id-based change loads the definition first and
 * throws OBJECT_NOT_FOUND when it is missing. The definition then changes itself before the
 * repository writes it back. Enable and disable also send the new status to ToolSupportService,
 * and entity events add or remove the event's entity code on each provider named in the event's
 * function node list.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionModifyDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityEvent;
import com.renrelin.mp.basic.data.domain.metadata.entity.FunctionProviderDefinition;
import com.renrelin.mp.basic.data.domain.metadata.repository.FunctionProviderDefinitionRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.FunctionProviderDefinitionQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.entity.common.dto.FunctionNodeMetaDto;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 系统功能节点定义领域服务
 *
 */
public class FunctionProviderDefinitionService {

    private final FunctionProviderDefinitionRepository repository;

    private final ToolSupportService toolSupportService;

    public FunctionProviderDefinitionService(FunctionProviderDefinitionRepository repository, ToolSupportService toolSupportService) {
        this.repository = repository;
        this.toolSupportService = toolSupportService;
    }


    /**
     * ******************************************************************************************
     * <p>
     * 查询系列方法
     * <p>
     * ******************************************************************************************
     */
    public List<FunctionProviderDefinition> searchByQueryBean(FunctionProviderDefinitionQueryBean queryBean) {
        // 设置租户id，仅查询当前租户可见的提供者
        //todo 是否需要判断？而不直接覆盖前端传的值
        queryBean.setTenantId(ServiceContext.getContext().getRequestTenantId());
        // The bean now carries the request tenant from ServiceContext, overwriting any tenant the
        // caller set.
        return this.repository.searchListByQueryBean(queryBean);
    }

    /**
     * Unlike searchByQueryBean, counting and paging do not set the tenant; the caller's bean is
     * passed as given.
     */
    public long countByQueryBean(FunctionProviderDefinitionQueryBean queryBean) {
        return this.repository.countByQueryBean(queryBean);
    }

    public List<FunctionProviderDefinition> searchPageByQueryBean(FunctionProviderDefinitionQueryBean queryBean, PageParam pageParam) {
        return this.repository.searchPageByQueryBean(queryBean, pageParam);
    }


    /**
     * ******************************************************************************************
     * <p>
     * 操作系列方法
     * <p>
     * ******************************************************************************************
     */

    public Long create(FunctionProviderDefinitionCreateDto entityDto) {
        FunctionProviderDefinition entity = FunctionProviderDefinition.fromCreateDto(entityDto);
        // Both checks run before saving, key first, so a DTO repeating both values reports
        // providerKey; either failure throws FIELD_CONTENT_REPEAT naming the field.
        if (this.repository.countByProviderKey(entity.getProviderKey()) > 0) {
            throw new BaseI18nException(BasicDataApiResultCode.FIELD_CONTENT_REPEAT, "providerKey");
        }
        if (this.repository.countByProviderClassName(entity.getProviderClassName()) > 0) {
            throw new BaseI18nException(BasicDataApiResultCode.FIELD_CONTENT_REPEAT, "providerClassName");
        }

        this.repository.save(entity);
        return entity.getId();
    }

    public void modify(FunctionProviderDefinitionModifyDto modifyDto, long functionProviderDefinitionId) {
        FunctionProviderDefinition entity = this.repository.findOne(functionProviderDefinitionId);
        if (null == entity) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, functionProviderDefinitionId);
        }
        // The definition applies the DTO to itself; the whole row is then overwritten by id.
        entity.modify(modifyDto);
        this.repository.updateById(entity, functionProviderDefinitionId);
    }

    public void enable(long functionProviderDefinitionId) {
        FunctionProviderDefinition entity = this.repository.findOne(functionProviderDefinitionId);
        if (null == entity) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, functionProviderDefinitionId);
        }
        entity.enable();
        // ToolSupportService receives the view of the definition with its new status, flag true,
        // before the row is updated in storage.
        this.toolSupportService.notifyFunctionProviderDefinitionStatusChange(entity.toVo(), true);
        this.repository.updateById(entity, functionProviderDefinitionId);
    }

    public void disable(long functionProviderDefinitionId) {
        FunctionProviderDefinition entity = this.repository.findOne(functionProviderDefinitionId);
        if (null == entity) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, functionProviderDefinitionId);
        }
        entity.disable();
        // Same order as enable, with false as the status flag.
        this.toolSupportService.notifyFunctionProviderDefinitionStatusChange(entity.toVo(), false);
        this.repository.updateById(entity, functionProviderDefinitionId);
    }

    public void delete(long functionProviderDefinitionId) {
        FunctionProviderDefinition entity = this.repository.findOne(functionProviderDefinitionId);
        if (null == entity) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, functionProviderDefinitionId);
        }

        // The definition's own delete step runs on the loaded object before its row is removed by
        // id.
        entity.delete();
        this.repository.delete(functionProviderDefinitionId);
    }

    /**
     * Returns null for an unknown id, unlike the mutating methods, which throw OBJECT_NOT_FOUND.
     */
    public FunctionProviderDefinition get(long functionProviderDefinitionId) {
        return this.repository.findOne(functionProviderDefinitionId);
    }

    /**
     * ******************************************************************************************
     * <p>
     * 业务相关方法
     * <p>
     * ******************************************************************************************
     */
    public void addRelateEntity(EntityEvent event) {
        // A null event or an empty function node list does nothing.
        if (null == event || CollectionUtils.isEmpty(event.getFunctionNodeMetaList())) {
            return;
        }

        for (FunctionNodeMetaDto functionNodeMetaDto : event.getFunctionNodeMetaList()) {
            String providerKey = functionNodeMetaDto.getProviderKey();
            // Nodes with a blank provider key, and keys with no stored definition, are skipped
            // without error.
            if (StringUtils.isNotBlank(providerKey)) {
                FunctionProviderDefinition definition = this.repository.findByProviderKey(providerKey);
                if (null != definition) {
                    // The definition reports whether it changed; a false result skips the write,
                    // so only changed definitions are updated.
                    if (definition.addRelateEntity(event.getEntityCode())) {
                        this.repository.updateById(definition, definition.getId());
                    }
                }
            }
        }
    }

    public void removeRelateEntity(EntityEvent event) {
        if (null == event || CollectionUtils.isEmpty(event.getFunctionNodeMetaList())) {
            return;
        }

        for (FunctionNodeMetaDto functionNodeMetaDto : event.getFunctionNodeMetaList()) {
            String providerKey = functionNodeMetaDto.getProviderKey();
            if (StringUtils.isNotBlank(providerKey)) {
                FunctionProviderDefinition definition = this.repository.findByProviderKey(providerKey);
                if (null != definition) {
                    // Mirror of addRelateEntity: only definitions that report a change are written
                    // back.
                    if (definition.removeRelateEntity(event.getEntityCode())) {
                        this.repository.updateById(definition, definition.getId());
                    }
                }
            }
        }
    }
}
