/*
 * Implements the business-object metadata API by delegating to the business-object service, the
 * entity-release service and the form service. Modifying an object and reading it in full both
 * gather the entity codes bound to the object, then fetch the latest releases of those entities
 * for the tenant of the current request. Modify passes those releases to the binding cleanup, and
 * the full read passes them to the view builder. Deleting a binding also deletes the related
 * extend form, and deleting an object is checked against form usage first. The write methods run
 * in transactions that roll back on any exception.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.metadata.BusinessObjectMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectListVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.BusinessObjectEntity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.service.BusinessObjectService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityReleaseService;
import com.renrelin.mp.basic.data.domain.metadata.service.FormService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * @Description: 业务数据元数据接口实现
 */
@Validated
public class BusinessObjectMetadataApplicationService implements BusinessObjectMetadataApi {
    private final BusinessObjectService businessObjectService;
    private final EntityReleaseService entityReleaseService;
    private final FormService formService;

    public BusinessObjectMetadataApplicationService(BusinessObjectService businessObjectService, EntityReleaseService entityReleaseService, FormService formService) {
        this.businessObjectService = businessObjectService;
        this.entityReleaseService = entityReleaseService;
        this.formService = formService;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public long createBusinessObject(BusinessObjectCreateDto dto) {
        // Returns the id of the entity that the domain service created from the DTO.
        return businessObjectService.create(dto).getId();
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modifyBusinessObject(long id, @Valid BusinessObjectModifyDto dto) {
        // 修改 业务对象
        businessObjectService.modify(id, dto);
        // 删除不可用的实体绑定关系
        List<BusinessObjectEntity> businessObjectEntityList = businessObjectService.getBusinessObjectEntityList(id);
        // The tenant comes from ServiceContext, so the release lookup depends on a request context
        // being present. Because the binding cleanup runs after the modify in the same
        // transaction, a failure in either step rolls back both.
        List<EntityRelease> releaseList = entityReleaseService.getLatestReleaseByEntityCodes(
                businessObjectEntityList.stream().map(BusinessObjectEntity::getEntityCode).collect(Collectors.toList()),
                ServiceContext.getContext().getRequestTenantId());
        businessObjectService.deleteNotAvailableEntityBinding(businessObjectEntityList, releaseList);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void bindEntities(long businessObjectId, Set<String> entityCodes) {
        businessObjectService.bindEntities(businessObjectId, entityCodes);
    }

    @Override
    public Page<BusinessObjectListVo> pageBusinessObject(BusinessObjectQueryDto dto) {
        return businessObjectService.page(dto);
    }

    @Override
    public BusinessObjectFullVo getBusinessObject(long businessObjectId) {
        List<BusinessObjectEntity> businessObjectEntityList = businessObjectService.getBusinessObjectEntityList(businessObjectId);
        // Same release lookup as in modifyBusinessObject, here used only to build the read-only
        // full view.
        List<EntityRelease> releaseList = entityReleaseService.getLatestReleaseByEntityCodes(
                businessObjectEntityList.stream().map(BusinessObjectEntity::getEntityCode).collect(Collectors.toList()),
                ServiceContext.getContext().getRequestTenantId());
        return businessObjectService.getFullVo(businessObjectId, releaseList);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteEntityBinding(long businessObjectId, String entityCode) {
        // The binding is removed first. The business object is then reloaded by id so that
        // formService receives the entity rather than the id.
        businessObjectService.deleteEntityBinding(businessObjectId, entityCode);
        // 删除扩展表单定义
        formService.deleteExtendForm(businessObjectService.getBusinessObject(businessObjectId), entityCode);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteBusinessObject(long id) {
        // 校验表单中是否有使用,有则抛出异常
        formService.validateBusinessObjectDeleteEnable(id);
        // Validation runs before the delete, so an object still used by a form throws and nothing
        // is removed.
        businessObjectService.deleteBusinessObject(id);
    }
}
