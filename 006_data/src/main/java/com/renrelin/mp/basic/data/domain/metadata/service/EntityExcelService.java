/*
 * Provides CommonService's generic operations for EntityExcel rows keyed by Long and adds no
 * methods of its own; the repository goes to the base class and is also kept in a field.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityExcel;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityExcelRepository;
import com.renrelin.mp.bc.commom.code.domain.service.CommonService;

public class EntityExcelService extends CommonService<EntityExcel, Long> {
    private final EntityExcelRepository entityExcelRepository;

    public EntityExcelService(EntityExcelRepository entityExcelRepository) {
        super(entityExcelRepository);
        this.entityExcelRepository = entityExcelRepository;
    }
}
