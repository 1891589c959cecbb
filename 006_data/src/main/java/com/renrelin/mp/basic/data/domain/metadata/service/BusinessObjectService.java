/*
 * Manages business objects and their links to entities, where each link names the entity by code.
 * create and modify both run validate before writing, so no two stored business objects share a
 * code. modify and bindEntities load the object first and throw OBJECT_NOT_FOUND when it is
 * absent. Links are rows in their own repository: bindEntities adds them in one batch,
 * deleteNotAvailableEntityBinding removes those whose entity has no enabled release, and
 * deleteEntityAvailable blocks deleting an entity that is still linked. page counts matches first,
 * so an empty result skips the page query.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectListVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.BusinessObject;
import com.renrelin.mp.basic.data.domain.metadata.entity.BusinessObjectEntity;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.repository.BusinessObjectEntityRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.BusinessObjectRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.BusinessObjectQueryBean;
import com.renrelin.mp.basic.data.infra.util.PageUtils;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

public class BusinessObjectService {
    private final BusinessObjectRepository businessObjectRepository;
    private final BusinessObjectEntityRepository businessObjectEntityRepository;

    public BusinessObjectService(BusinessObjectRepository businessObjectRepository,
                                 BusinessObjectEntityRepository businessObjectEntityRepository) {
        this.businessObjectRepository = businessObjectRepository;
        this.businessObjectEntityRepository = businessObjectEntityRepository;
    }

    /**
     * Code uniqueness is checked before save, so a duplicate code throws CODE_REPEAT and nothing
     * is written.
     */
    public BusinessObject create(BusinessObjectCreateDto dto) {
        BusinessObject businessObject = BusinessObject.fromCreateDto(dto);
        validate(businessObject);

        businessObjectRepository.save(businessObject);
        return businessObject;
    }

    /**
     * The DTO is applied to the loaded object before validate, so the uniqueness check sees the
     * new code; updateById then writes using the id from the path.
     */
    public void modify(long businessObjectId, BusinessObjectModifyDto dto) {
        BusinessObject businessObject = businessObjectRepository.findOne(businessObjectId);
        if (null == businessObject) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, businessObjectId);
        }

        businessObject.modify(dto);
        validate(businessObject);
        businessObjectRepository.updateById(businessObject, businessObjectId);
    }

    /**
     * An object with a null id fails if any stored row has its code; an object with an id leaves
     * its own row out of the count. For example, if object 7 takes code "A" while object 9 already
     * holds "A", the count is 1 and CODE_REPEAT is thrown; if object 7 keeps its own code, the
     * count is 0.
     */
    private void validate(BusinessObject businessObject) {
        long count;
        if (null == businessObject.getId()) {
            count = businessObjectRepository.countByCode(businessObject.getCode());
        } else {
            count = businessObjectRepository.countByCodeAndIdNot(businessObject.getCode(), businessObject.getId());
        }
        if (count > 0) {
            throw new BaseException(BasicDataApiResultCode.CODE_REPEAT, businessObject.getCode());
        }
    }

    public List<BusinessObjectEntity> getBusinessObjectEntityList(long businessObjectId) {
        return businessObjectEntityRepository.findByBusinessObjectId(businessObjectId);
    }

    /**
     * Deletes, in one batch call, every link whose entity code is not among the codes of the given
     * enabled releases. For example, links for codes a and b with only a released remove the link
     * for b. A null or empty link list returns before the release list is read, and an empty
     * release list deletes every link.
     */
    public void deleteNotAvailableEntityBinding(List<BusinessObjectEntity> businessObjectEntityList,
                                                List<EntityRelease> enabledReleaseList) {
        if (CollectionUtils.isEmpty(businessObjectEntityList)) {
            return;
        }
        Set<String> enableEntityCodeSet = enabledReleaseList.stream().map(EntityRelease::getCode).collect(Collectors.toSet());
        List<Long> needDelete = businessObjectEntityList.stream()
                .filter(boe -> !enableEntityCodeSet.contains(boe.getEntityCode()))
                .map(BusinessObjectEntity::getId)
                .collect(Collectors.toList());

        if (!CollectionUtils.isEmpty(needDelete)) {
            businessObjectEntityRepository.deleteByIdIn(needDelete);
        }
    }

    /**
     * Used as a check before an entity is deleted: it throws ENTITY_BINDING_BUSINESS_OBJECT if any
     * link still names the entity's code, and a null entity passes.
     */
    public void deleteEntityAvailable(Entity entity) {
        if (null == entity) {
            return;
        }
        if (businessObjectEntityRepository.countByEntityCode(entity.getCode()) > 0) {
            throw new BaseException(BasicDataApiResultCode.ENTITY_BINDING_BUSINESS_OBJECT);
        }
    }

    /**
     * A null or empty code set does nothing. If any requested code is already linked to this
     * object, the whole request fails with ENTITY_BINDING_REPEAT and nothing is inserted;
     * otherwise one row per code is inserted in a single batch. Because the input is a Set, one
     * request cannot link the same code twice.
     */
    public void bindEntities(long businessObjectId, Set<String> entityCodes) {
        if (CollectionUtils.isEmpty(entityCodes)) {
            return;
        }
        BusinessObject businessObject = businessObjectRepository.findOne(businessObjectId);
        if (null == businessObject) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, businessObjectId);
        }
        List<BusinessObjectEntity> businessObjectEntityList = getBusinessObjectEntityList(businessObjectId);
        if (!CollectionUtils.isEmpty(businessObjectEntityList)) {
            businessObjectEntityList.forEach(boe -> {
                if (entityCodes.contains(boe.getEntityCode())) {
                    throw new BaseException(BasicDataApiResultCode.ENTITY_BINDING_REPEAT, boe.getEntityCode());
                }
            });
        }
        // Each new link row stores the object's code as well as its id.
        List<BusinessObjectEntity> insertList = entityCodes.stream()
                .map(entityCode -> new BusinessObjectEntity(businessObject.getId(), businessObject.getCode(), entityCode))
                .collect(Collectors.toList());
        businessObjectEntityRepository.batchInsert(insertList);
    }

    public void deleteEntityBinding(long businessObjectId, String entityCode) {
        businessObjectEntityRepository.deleteByBusinessIdAndEntityCode(businessObjectId, entityCode);
    }

    /**
     * Copies the matching properties of the query DTO into the query bean and applies the default
     * ordering before counting.
     */
    public Page<BusinessObjectListVo> page(BusinessObjectQueryDto dto) {
        BusinessObjectQueryBean queryBean = new BusinessObjectQueryBean();
        BeanUtils.copyProperties(dto, queryBean);
        queryBean.setDefaultOrderFragment();

        long count = businessObjectRepository.countByQueryBean(queryBean);
        // With zero matches it returns an empty page numbered 0 with the requested page size,
        // without running the page query.
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }

        List<BusinessObjectListVo> listVos = businessObjectRepository.searchPageByQueryBean(queryBean, dto)
                .stream()
                .map(BusinessObject::toListVo)
                .collect(Collectors.toList());
        return PageUtils.buildPageResult(listVos, dto, count);
    }

    /**
     * The caller supplies the release list, which is converted to view objects as given; this
     * method only checks that the object exists and merges both into the full view.
     */
    public BusinessObjectFullVo getFullVo(long businessObjectId, List<EntityRelease> releaseList) {
        BusinessObject businessObject = businessObjectRepository.findOne(businessObjectId);
        if (null == businessObject) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, businessObjectId);
        }
        List<EntityReleaseVo> releaseVos = releaseList.stream()
                .map(EntityRelease::toVo)
                .collect(Collectors.toList());
        return businessObject.toFullVo(releaseVos);
    }

    /**
     * Returns whatever findOne returns, with no not-found check, unlike the other lookups here,
     * which throw.
     */
    public BusinessObject getBusinessObject(long id) {
        return businessObjectRepository.findOne(id);
    }

    /**
     * Removes the object and then all of its entity links, with no existence check first.
     */
    public void deleteBusinessObject(long id) {
        businessObjectRepository.delete(id);
        businessObjectEntityRepository.deleteByBusinessId(id);
    }
}
