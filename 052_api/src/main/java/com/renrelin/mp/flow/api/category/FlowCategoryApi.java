package com.renrelin.mp.flow.api.category;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryCreateDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryModifyDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryPageDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryTreePageDto;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryListVo;
import com.renrelin.mp.flow.api.category.vo.FlowCategoryTreeVo;

import jakarta.validation.Valid;

import java.util.List;

/**
 * createFlowCategory returns a primitive long, and get and delete take a primitive id, so none of
 * them accepts or returns null there. The tree page query returns flat list VOs inside a Page,
 * while tree() returns the whole FlowCategoryTreeVo tree without paging.
 */
public interface FlowCategoryApi {

    /**
     * 创建分类信息
     *
     * @param flowCategoryCreateDto 创建所需要的请求对象
     */
    long createFlowCategory(@Valid FlowCategoryCreateDto flowCategoryCreateDto);

    /**
     * 修改分类信息
     *
     * @param flowCategoryModifyDto 修改分类信息时所需要的请求对象
     */
    void modifyFlowCategory(@Valid FlowCategoryModifyDto flowCategoryModifyDto);

    /**
     * 根据分类Id查询分类信息
     *
     * @param id 分类Id
     * @return 查询结果
     */
    FlowCategoryListVo getFlowCategory(long id);

    /**
     * 根据分类名进行分页查询
     *
     * @param flowCategoryPageDto 分页查询分类列表时,所需要的请求对象
     * @return 分类列表
     */
    Page<FlowCategoryListVo> queryFlowCategory(@Valid FlowCategoryPageDto flowCategoryPageDto);

    /**
     * 根据分类信息进行树状分页查询
     *
     * @param flowCategoryTreePageDto 树状分页查询分类时,所需要的请求对象
     * @return 树状结构信息
     */
    Page<FlowCategoryListVo> queryFlowCategoryTreeStructure(FlowCategoryTreePageDto flowCategoryTreePageDto);

    /**
     * 根据分类信息删除分类
     *
     * @param id 需要删除的分类Id
     */
    void deleteFlowCategory(long id);

    /**
     * 获取分类树(不分页)
     *
     * @return 树状结构信息
     */
    public List<FlowCategoryTreeVo> tree();
}
