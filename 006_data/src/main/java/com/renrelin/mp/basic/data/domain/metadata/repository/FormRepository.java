/*
 * MyBatis mapper for forms that counts and loads forms by code and counts forms tied to a business
 * object id, which is a primitive long and so cannot be null.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.Form;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  仓储类
 * </p>
 */
@IgnoreTenantFilter
public interface FormRepository extends GenericMapper<Form, Long> {
    long countByCode(@Param("code") String code);

    Form findByCode(@Param("code") String code);

    long countByBusinessObjectId(@Param("businessObjectId") long businessObjectId);
}
