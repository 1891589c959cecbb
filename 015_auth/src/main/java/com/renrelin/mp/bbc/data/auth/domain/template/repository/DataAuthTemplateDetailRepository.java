/*
 * MyBatis mapper for template details, read for many templates in one call and deleted one
 * template at a time.
 */
package com.renrelin.mp.bbc.data.auth.domain.template.repository;

import com.renrelin.mp.bbc.data.auth.domain.template.entity.DataAuthTemplateDetail;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 数据权限模板详情 仓库
 */
public interface DataAuthTemplateDetailRepository extends GenericMapper<DataAuthTemplateDetail, Long> {

    List<DataAuthTemplateDetail> findByTemplateIdIn(@Param("templateId") Collection<Long> templateId);

    /**
     * Removes the details of a single template only; reads take a collection so callers can batch
     * them.
     */
    void deleteByTemplateId(@Param("templateId") Long templateId);
}
