/*
 * MyBatis mapper for the columns of entity Excel definitions, deleting and listing them by entity
 * Excel id. The delete binds its id list under the singular name "entityExcelId", which its
 * statement must use.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityExcelColumn;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonRepository;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface EntityExcelColumnRepository extends CommonRepository<EntityExcelColumn, Long> {

    /**
     * 批量删除实体excel
     * @param entityExcelIds
     */
    void deleteByEntityExcelIdIn(@Param("entityExcelId") List<Long> entityExcelIds);


    /**
     * 实体excel-查询
     * @param entityExcelId
     * @return
     */
    List<EntityExcelColumn> findByEntityExcelId(@Param("entityExcelId") Long entityExcelId);
}
