package com.renrelin.mp.bc.commom.code.domain.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.dynamicquery.DynamicQuery;

import java.util.List;

/**
 * 通用的bean查询仓库
 *
 */
public interface CommonQueryBeanRepository<Entity, QueryBean, PrimaryKey> extends CommonRepository<Entity, PrimaryKey> {

    /**
     * 统计总量
     *
     * @param queryParam
     * @return
     */
    long countByQueryBean(QueryBean queryParam);

    /**
     * 查询
     *
     * @param queryParam
     * @param pageParam
     * @return
     */
    List<Entity> searchByQueryBean(QueryBean queryParam, PageParam pageParam);

    /**
     * 按照条件统计总量
     *
     * @param dynamicQuery
     * @return
     */
    long countByDynamicQuery(DynamicQuery dynamicQuery);

    /**
     * 按照条件查询分页
     *
     * @param dynamicQuery
     * @param pageParam
     * @return
     */
    List<Entity> searchPageByDynamicQuery(DynamicQuery dynamicQuery, PageParam pageParam);

    /**
     * 按照条件查询列表
     *
     * @param dynamicQuery
     * @return
     */
    List<Entity> searchListByDynamicQuery(DynamicQuery dynamicQuery);
}
