package com.renrelin.mp.basic.data.domain.form.repository;

import com.renrelin.mp.basic.data.domain.form.entity.FormPageHis;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 表单页面历史
 */
public interface FormPageHisRepository extends GenericMapper<FormPageHis, Long> {

	List<FormPageHis> findByCodeAndVersion(@Param("code") String code, @Param("version") Integer version);

	List<FormPageHis> findByCodeOrderByVersionDesc(@Param("code") String code);

	/**
	 * The paged form of findByCodeOrderByVersionDesc (a mapper method name stands for one statement).
	 */
	List<FormPageHis> findByCodeEqualsOrderByVersionDesc(@Param("code") String code, @Param("pageParam") PageParam pageParam);

	long countByCode(@Param("code") String code);

	/**
	 * The pages' ids are unique over the tenants, so no tenant is added to the filter.
	 */
	@IgnoreTenantFilter
	void deleteByFormPageIdIn(@Param("formPageId") Collection<Long> formPageIds);
}
