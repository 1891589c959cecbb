/*
 * MyBatis mapper for entity Excel definitions. It reuses CommonQueryBeanRepository for
 * EntityExcelQueryBean queries and adds a lookup of the definitions for an entity code.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityExcel;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityExcelQueryBean;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface EntityExcelRepository extends CommonQueryBeanRepository<EntityExcel, EntityExcelQueryBean, Long> {

    /**
     * 实体excel-查询
     * @param entityCode
     * @return
     */
    List<EntityExcel> findByEntityCode(@Param("entityCode") String entityCode);
}
