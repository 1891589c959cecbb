package com.renrelin.mp.mc.domain.push.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.push.entity.ManualPush;
import com.renrelin.mp.mc.domain.push.repository.query.ManualPushQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
@IgnoreTenantFilter
public interface ManualPushRepository extends GenericMapper<ManualPush, Long> {
    /**
     * 根据code总数
     *
     * @param code     组件code
     * @param tenantId 租户id
     * @return 结果
     */
    Long countByCodeAndTenantId(@Param("code") String code, @Param("tenantId") Long tenantId);

    /**
     * 分页查询
     *
     * @param queryBean {@link ManualPushQueryBean}
     * @param pageParam {@link PageParam}
     * @return 手动推送实体列表
     */
    List<ManualPush> searchPageByQueryBean(ManualPushQueryBean queryBean, PageParam pageParam);

    /**
     * 根据参数动态查询
     *
     * @param queryBean {@link ManualPushQueryBean}
     * @return 总数
     */
    long countByQueryBean(ManualPushQueryBean queryBean);

    /**
     * 根据id集合批量查询
     *
     * @param id id集合
     * @return 手动推送实体列表
     */
    List<ManualPush> findByIdIn(@Param("id") List<Long> id);
}
