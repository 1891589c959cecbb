/*
 * Declares MyBatis mapper operations on app instances. Two inline @Update statements each change
 * one column by id. The other methods look instances up by code name with tenant, by tenant, by
 * role ids, and by collections of ids, access URLs or code names, and run a template-name search
 * in paged and unpaged forms.
 */
package com.renrelin.mp.user.domain.appinstance.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceWithTemplateName;
import com.renrelin.mp.user.domain.appinstance.repository.query.AppInstanceWithTemplateNameQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * 应用实例Repository对象
 *
 */
@IgnoreTenantFilter // 不做租户过滤
@Repository
public interface AppInstanceRepository extends GenericMapper<AppInstance, Long> {

    long countByCodeNameAndTenantId(@Param("codeName") String codeName, @Param("tenantId") Long tenantId);

    /**
     * Writes only the status column for the given id; the enum is bound through #{status}, and no
     * other field changes.
     */
    @Update("update user_app_instance set status=#{status} where id=#{id}")
    void updateAppInstanceStatus(@Param("id") long id, @Param("status") AppInstanceStatus status);

    /**
     * Sets or clears init_menu_flag for one instance by id, leaving all other columns as they are.
     */
    @Update("update user_app_instance set init_menu_flag=#{initMenuFlag} where id=#{id}")
    void updateInitMenuFlag(@Param("id") long id, @Param("initMenuFlag") boolean initMenuFlag);

    /*========================= 包含模板名称 查询应用实例列表 =========================*/

    @ResultBeanAlias("i")
    List<AppInstanceWithTemplateName> searchWithTemplateName(AppInstanceWithTemplateNameQuery query, PageParam page);

    /**
     * Takes the same query object as the paged search but no PageParam, so it returns every match.
     */
    @ResultBeanAlias("i")
    List<AppInstanceWithTemplateName> searchWithTemplateNameNoPage(AppInstanceWithTemplateNameQuery query);

    /**
     * Takes the same query type as both searches, so the total for a page can come from the same
     * filter object.
     */
    long countAppInstance(AppInstanceWithTemplateNameQuery query);
    /*------------------------- 包含模板名称 查询应用实例列表 -------------------------*/

    List<AppInstance> findByTenantId(@Param("tenantId") long tenantId);

    @IgnoreMethod
    List<AppInstance> listEnabledByRoleIds(@Param("roleIds") Collection<Long> roleIds);


    @IgnoreMethod
    List<AppInstance> listByRoleIds(@Param("roleIds") Collection<Long> roleIds);

    List<AppInstance> findByIdIn(@Param("id") Collection<Long> id);

    List<AppInstance> findByAccessUrlIn(@Param("accessUrl") Collection<String> accessUrl);

    List<AppInstance> findByCodeNameIn(@Param("codeName") Collection<String> codeName);
}
