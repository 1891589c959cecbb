package com.renrelin.mp.basic.data.domain.form.repository;

import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;
import com.renrelin.mp.basic.data.domain.form.entity.FormPageGroup;
import com.renrelin.mp.basic.data.domain.form.repository.query.FormPageGroupQueryBean;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 分组
 **/

public interface FormPageGroupRepository extends GenericMapper<FormPageGroup, Long> {

    /**
     * 根据父节点id查询所有下级节点
     */
    List<FormPageGroup> findByParentIdInOrderByIdAsc(@Param("parentId") List<Long> parentIds);

    /**
     * 根据一批id构成的列表查询分组
     */
    List<FormPageGroup> findByIdIn(@Param("id") List<Long> idList);

    /**
     * 根据分组查询条件获取相应信息总数
     */
    long countByQueryBean(FormPageGroupQueryBean queryBean);

    /**
     * 根据类型，应用实例id，查询分组
     */
    List<FormPageGroup> findByTypeAndAppInstanceId(@Param("type") FormPageGroupTypeEnum type,
                                                   @Param("appInstanceId") Long appInstanceId);
    /**
     * 根据code查询数量
     */
    long countByCode (String code);

    /**
     * 根据code和应用实例id查询数量
     */
    long countByCodeAndAppInstanceId(@Param("code") String code, @Param("appInstanceId") Long appInstanceId);

}
