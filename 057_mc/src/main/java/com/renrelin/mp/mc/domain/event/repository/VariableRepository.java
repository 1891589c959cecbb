package com.renrelin.mp.mc.domain.event.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.event.entity.Variable;
import com.renrelin.mp.mc.domain.event.repository.query.VariableQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description 消息变量管理仓库接口
 */
@Repository
@IgnoreTenantFilter
public interface VariableRepository extends GenericMapper<Variable, Long> {

    /**
     * 根据字段查询唯一性
     *
     * @param code code
     * @return Entity
     */
    Variable findByCode(@Param("code") String code);

    /**
     * 分页查询
     *
     * @param queryBean queryBean
     * @param pageParam pageParam
     * @return List
     */
    @IgnoreMethod
    List<Variable> searchPageByQueryBean(@Param("queryBean") VariableQueryBean queryBean, @Param("pageParam") PageParam pageParam);

    /**
     * 统计
     *
     * @param queryBean queryBean
     * @return total
     */
    @IgnoreMethod
    long countByQueryBean(@Param("queryBean") VariableQueryBean queryBean);

}
