/*
 * Declares the MyBatis mapper for external channel records, with lookups by code, by tenant id and
 * code, by id list and by purpose and channel type, plus paging backed by a query bean. Variants
 * with and without a tenant id let callers choose whether results are limited to one tenant.
 */
package com.renrelin.mp.basic.data.domain.channel.repository;

import com.renrelin.mp.basic.data.domain.channel.entity.ChannelExternal;
import com.renrelin.mp.basic.data.domain.channel.repository.query.ChannelExternalQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
@IgnoreTenantFilter
public interface ChannelExternalRepository extends GenericMapper<ChannelExternal, Long> {

    ChannelExternal findByTenantIdAndCode(@Param("tenantId") Long tenantId, @Param("code") String code);

    List<ChannelExternal> findByTenantIdAndCodeIn(@Param("tenantId") Long tenantId, @Param("code")List<String> code);

    /**
     * 根据查询条件进行分页
     * @param queryBean 查询条件
     * @param page      分页参数
     * @return 分页记录列表
     */
    List<ChannelExternal> searchPageByQueryBean(ChannelExternalQueryBean queryBean, PageParam page);

    /**
     * Gives the total for the same query bean passed to searchPageByQueryBean.
     */
    long countByQueryBean(ChannelExternalQueryBean queryBean);

    List<ChannelExternal> findByIdIn(@Param("id") List<Long> id);

    ChannelExternal findByCode(@Param("code")String code);

    List<ChannelExternal> findByPurposeAndChannelTypeAndTenantId(@Param("purpose")String purpose, @Param("channelType")String type, @Param("tenantId")Long tenantId);

    /**
     * Same filter as the method above, without the tenant id.
     */
    List<ChannelExternal> findByPurposeAndChannelType(@Param("purpose")String purpose,@Param("channelType") String channelType);
}
