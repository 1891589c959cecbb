/*
 * A mapper for application rows that adds lookups by code, version number and status, plus
 * query-bean searches, to the generic mapper. The tenant-filter annotation sits on the interface,
 * so it covers every method declared here. ApplicationService pairs the count and page searches to
 * build paged results.
 */
package com.renrelin.mp.basic.data.domain.app.repository;

import com.renrelin.mp.basic.data.api.app.enums.ApplicationStatus;
import com.renrelin.mp.basic.data.domain.app.entity.Application;
import com.renrelin.mp.basic.data.domain.app.repository.query.ApplicationQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Applications carry no tenant, so every query here skips tenant filtering.
 */
@IgnoreTenantFilter
public interface ApplicationRepository extends GenericMapper<Application, Long> {

    /**
     * Counts every version row of the code. ApplicationService uses it both to refuse a reused
     * code on create and, on release, to tell an unknown code apart from one whose versions are
     * all released.
     */
    long countByCode(@Param("code") String code);

    long countByCodeAndVersionNo(@Param("code") String code, @Param("versionNo") String versionNo);

    Application findByCodeAndVersionNo(@Param("code") String code, @Param("versionNo") String versionNo);

    /**
     * Returns a list rather than a single row. ApplicationService treats a non-empty DEVELOPING
     * result as "a development version already exists".
     */
    List<Application> findByCodeAndStatus(@Param("code") String code, @Param("status") ApplicationStatus status);

    /**
     * Must take the same query bean as searchPageByQueryBean, so that the total matches the rows
     * being paged.
     */
    long countByQueryBean(ApplicationQueryBean queryBean);

    List<Application> searchPageByQueryBean(ApplicationQueryBean queryBean, PageParam pageParam);

    List<Application> searchByQueryBean(ApplicationQueryBean queryBean);
}
