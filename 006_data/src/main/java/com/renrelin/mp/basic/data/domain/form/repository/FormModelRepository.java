/*
 * MyBatis mapper for form models with one lookup by type string and app instance, returned in
 * ascending id order.
 */
package com.renrelin.mp.basic.data.domain.form.repository;

import com.renrelin.mp.basic.data.domain.form.entity.FormModel;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 表单模型
 **/

public interface FormModelRepository extends GenericMapper<FormModel, Long> {

	List<FormModel> findByTypeAndAppInstanceIdOrderByIdAsc(@Param("type") String type,
                                                           @Param("appInstanceId") Long appInstanceId);
}
