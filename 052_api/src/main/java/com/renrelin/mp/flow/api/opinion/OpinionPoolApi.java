package com.renrelin.mp.flow.api.opinion;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolCreateDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolModifyDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolPageDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionSelfCreateDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionSelfModifyDto;
import com.renrelin.mp.flow.api.opinion.vo.OpinionAssociationVo;
import com.renrelin.mp.flow.api.opinion.vo.OpinionPoolDetailsVo;
import com.renrelin.mp.flow.api.opinion.vo.OpinionPoolVo;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 意见库接口
 */
public interface OpinionPoolApi {

    /**
     * 新建意见库
     *
     * @param opinionPoolCreateDto 新建参数
     * @return 意见库id
     */
    long createOpinionPool(@Valid OpinionPoolCreateDto opinionPoolCreateDto);

    /**
     * 修改意见库
     *
     * @param opinionPoolModifyDto 修改参数
     */
    void modifyOpinionPool(@Valid OpinionPoolModifyDto opinionPoolModifyDto);

    /**
     * 意见库详情
     *
     * @param opinionPoolId 意见库ID
     * @return 详情
     */
    OpinionPoolDetailsVo getOpinionPool(long opinionPoolId);

    /**
     * 意见库分页查询
     *
     * @param opinionPoolPageDto 分页查询
     * @return 分页结果
     */
    Page<OpinionPoolVo> queryOpinionPool(OpinionPoolPageDto opinionPoolPageDto);

    /**
     * 删除意见库
     *
     * @param opinionPoolId 意见库ID
     */
    void deleteOpinionPool(long opinionPoolId);

    /**
     * 启用意见库
     *
     * @param opinionPoolId 意见库ID
     */
    void enableOpinionPool(long opinionPoolId);

    /**
     * 停用意见库
     *
     * @param opinionPoolId 意见库ID
     */
    void disableOpinionPool(long opinionPoolId);

    /**
     * 按流程分类查询意见库相关信息
     * @param flowCategoryId 流程分类ID
     * @return 详情
     */
    public List<OpinionPoolDetailsVo> getCommonOpinion(long flowCategoryId);


    /**
     * 查询处理人常用意见
     *
     * @return 常用意见列表
     */
    List<OpinionAssociationVo> getOpinionSelf();

    /**
     * 修改常用意见
     *
     * @param opinionSelfModifyDto dto
     */
    void modifyOpinionSelf(@Valid OpinionSelfModifyDto opinionSelfModifyDto);

    /**
     * 删除常用意见
     *
     * @param opinionId 意见ID
     */
    void deleteOpinionSelf(long opinionId);

    /**
     * 流程中将常用意见保存到常用意见表
     *
     * @param opinionSelfCreateDto 新建参数
     * @return 意见id
     */
    long createOpinionSelf(@Valid OpinionSelfCreateDto opinionSelfCreateDto);

}
