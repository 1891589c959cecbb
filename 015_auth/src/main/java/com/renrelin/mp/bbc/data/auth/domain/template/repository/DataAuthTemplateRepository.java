package com.renrelin.mp.bbc.data.auth.domain.template.repository;

import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthType;
import com.renrelin.mp.bbc.data.auth.domain.template.entity.DataAuthTemplate;
import com.renrelin.mp.bbc.data.auth.domain.template.repository.query.DataAuthTemplateQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 数据权限模板 仓库。DataAuthTemplate carries a tenant, so every statement is limited to the
 * caller's tenant.
 */
public interface DataAuthTemplateRepository extends GenericMapper<DataAuthTemplate, Long> {

    /**
     * Returns one page; countByQueryBean with the same bean gives the total.
     */
    List<DataAuthTemplate> searchByQueryBean(DataAuthTemplateQueryBean queryBean, PageParam pageParam);

    long countByQueryBean(DataAuthTemplateQueryBean queryBean);

    List<DataAuthTemplate> findByType(@Param("type") DataAuthType type);
}
