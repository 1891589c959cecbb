package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 实体定义表 仓储类
 * </p>
 */
@IgnoreTenantFilter
public interface EntityRepository extends GenericMapper<Entity, Long> {

    /**
     * 根据实体编码判断是否重复
     *
     * @param code     实体编码
     * @param tenantId 租户ID
     * @return 数量
     */
    long countByCodeAndTenantId(@Param("code") String code, @Param("tenantId") Long tenantId);

    /**
     * 查询数量
     * @param bean 查询参数
     * @return 数量
     */
    long countByQueryBean(EntityQueryBean bean);

    /**
     * 分页查询列表
     * @param queryBean 查询参数
     * @param pageParam 分页参数
     * @return 列表数据
     */
    List<Entity> searchPageByQueryBean(EntityQueryBean queryBean, PageParam pageParam);

    List<Entity> findByIdIn(@Param("id") List<Long> id);
    /**
     * One query for several codes in one tenant. Codes absent for that tenant are simply missing
     * from the result.
     */
    List<Entity> findByCodeInAndTenantId(@Param("code") List<String> code, @Param("tenantId") Long tenantId);

    /**
     * Single-row result. More than one row for a code and tenant makes MyBatis throw, so
     * countByCodeAndTenantId is the check before creating.
     */
    Entity findByCodeAndTenantId(@Param("code") String code, @Param("tenantId") Long tenantId);

    /**
     * Unpaged counterpart of searchPageByQueryBean.
     */
    List<Entity> searchByEntityQueryBean(EntityQueryBean queryBean);

}
