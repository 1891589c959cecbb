/*
 * Provides CommonService's shared operations for EntityExcelColumn rows keyed by Long, plus a bulk
 * delete of the columns that belong to given EntityExcel ids.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityExcelColumn;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityExcelColumnRepository;
import com.renrelin.mp.bc.commom.code.domain.service.CommonService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class EntityExcelColumnService extends CommonService<EntityExcelColumn, Long> {
    private final EntityExcelColumnRepository entityExcelColumnRepository;

    public EntityExcelColumnService(EntityExcelColumnRepository entityExcelColumnRepository) {
        super(entityExcelColumnRepository);
        this.entityExcelColumnRepository = entityExcelColumnRepository;
    }

    /**
     * A null or empty id list returns without calling the repository; otherwise one call removes
     * every column whose entityExcelId is in the list.
     */
    public void deleteByEntityExcelIds(List<Long> entityExcelIds) {
        if (CollectionUtils.isEmpty(entityExcelIds)) {
            return;
        }
        entityExcelColumnRepository.deleteByEntityExcelIdIn(entityExcelIds);
    }
}
