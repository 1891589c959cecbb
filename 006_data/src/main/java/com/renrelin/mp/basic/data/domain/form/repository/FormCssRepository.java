/*
 * MyBatis mapper for form stylesheets that adds lookups by app instance or by form, each narrowed
 * by scope type.
 */
package com.renrelin.mp.basic.data.domain.form.repository;

import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;
import com.renrelin.mp.basic.data.domain.form.entity.FormCss;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * css
 **/

public interface FormCssRepository extends GenericMapper<FormCss, Long> {

	/**
	 * Both lookups take primitive long ids, so a null Long from a caller fails on unboxing before
	 * the query runs.
	 */
	List<FormCss> findByAppInstanceIdAndType(@Param("appInstanceId") long appInstanceId,
                                             @Param("type") FormScopeEnum type);

	List<FormCss> findByFormIdAndType(@Param("formId") long formId, @Param("type") FormScopeEnum type);
}
