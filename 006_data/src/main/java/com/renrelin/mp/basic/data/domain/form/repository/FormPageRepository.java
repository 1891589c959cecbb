/*
 * MyBatis mapper for form pages. It offers paged and unpaged searches by query bean, a count, a
 * lookup by id list, a FormPageMinRespDto list, and a find and delete by entity code that cross
 * tenants.
 */
package com.renrelin.mp.basic.data.domain.form.repository;

import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageMinRespDto;
import com.renrelin.mp.basic.data.domain.form.entity.FormPage;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageWithoutContent;
import com.renrelin.mp.basic.data.domain.form.repository.query.FormPageQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 自由表单
 **/
public interface FormPageRepository extends GenericMapper<FormPage, Long> {

	/**
	 * 通过查询对象，分页查询符合条件的表单信息
	 */
	List<FormPage> searchPageByQueryBean(FormPageQueryBean queryBean, PageParam pageParam);

	/**
	 * Returns the base type, which lacks the modelContent field that FormPage adds, so these rows
	 * come back without the model body.
	 */
	List<FormPageWithoutContent> searchPageWithoutContentByQueryBean(FormPageQueryBean queryBean,
                                                                     PageParam pageParam);

	/**
	 * 根据查询对象，查询符合条件的表单信息总数
	 */
	long countByQueryBean(FormPageQueryBean queryBean);

	/**
	 * 根据查询对象，查询符合条件表单信息
	 */
	List<FormPage> searchByQueryBean(FormPageQueryBean queryBean);

	/**
	 * 根据id列表查询符合条件的表单信息
	 */
	List<FormPage> findByIdIn(@Param("id") List<Long> ids);

	/**
	 * 根据查询对象，查询符合条件的表单精简信息
	 */
	List<FormPageMinRespDto> searchMinListByQueryBean(FormPageQueryBean queryBean);

	/**
	 * The pages of an entity in the tenant given, whichever tenant the request is in.
	 */
	@IgnoreTenantFilter
	List<FormPage> findByEntityCodeAndTenantId(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);

	/**
	 * Like the find above, the delete skips the tenant filter, so the tenantId argument alone
	 * decides which tenant's pages are removed. Calling the find first shows which pages will be
	 * deleted.
	 */
	@IgnoreTenantFilter
	void deleteByEntityCodeAndTenantId(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);
}
