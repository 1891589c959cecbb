package com.renrelin.mp.cc.domain.category.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.cc.domain.category.entity.Category;
import com.renrelin.mp.cc.domain.category.repository.query.CategoryQueryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 内容分类 仓库。Category carries a tenant, so every statement is limited to the caller's tenant.
 */
public interface CategoryRepository extends GenericMapper<Category, Long> {

    long countByCode(@Param("code") String code);

    long countByParentId(@Param("parentId") Long parentId);

    void updateSortNumById(@Param("sortNum") Integer sortNum, @Param("id") Long id);

    /**
     * Returns one page; countByQueryBean with the same bean gives the total.
     */
    List<Category> searchByQueryBean(CategoryQueryBean queryBean, PageParam pageParam);

    long countByQueryBean(CategoryQueryBean queryBean);

    List<Category> search(CategoryQueryBean queryBean);
}
