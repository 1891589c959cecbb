/*
 * Declares the MyBatis mapper for ApiDatasource rows: the inherited GenericMapper operations plus
 * a query-bean count, paged and unpaged query-bean searches, and lookups by owning service or by a
 * set of ids.
 */
package com.renrelin.mp.bbc.api.domain.repository;

import com.renrelin.mp.bbc.api.domain.entity.ApiDatasource;
import com.renrelin.mp.bbc.api.domain.repository.query.ApiDatasourceQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @desc 数据接口
 */
@Repository
public interface ApiDatasourceRepository  extends GenericMapper<ApiDatasource, Long> {

    long countByQueryBean(ApiDatasourceQueryBean queryBean);

    List<ApiDatasource> searchPageByQueryBean(ApiDatasourceQueryBean queryBean, PageParam pageParam);

    List<ApiDatasource> searchListByQueryBean(ApiDatasourceQueryBean queryBean);

    List<ApiDatasource> findByService(@Param("service") String service);

    /**
     * The collection is bound under the parameter name "id", so the mapping statement must refer
     * to it by that name.
     */
    List<ApiDatasource> findByIdIn(@Param("id") Collection<Long> ids);
}
