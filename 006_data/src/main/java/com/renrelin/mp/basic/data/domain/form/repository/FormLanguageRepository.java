/*
 * Mapper for form language entries that adds a count per group and a lookup by page id on top of
 * the shared query-bean repository.
 */
package com.renrelin.mp.basic.data.domain.form.repository;

import com.renrelin.mp.basic.data.domain.form.entity.FormLanguage;
import com.renrelin.mp.basic.data.domain.form.repository.query.FormLanguageQueryBean;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 自由表单-多语言
 **/
public interface FormLanguageRepository extends CommonQueryBeanRepository<FormLanguage, FormLanguageQueryBean, Long> {

	/**
	 * 根据groupId查询自由表单-多语言总数
	 */
	Long countByGroupId(@Param("groupId") Long groupId);

	/**
	 * Takes a single page id, bound under the parameter name pageIds.
	 */
	List<FormLanguage> findByPageIdsContaining(@Param("pageIds") Long id);
}
