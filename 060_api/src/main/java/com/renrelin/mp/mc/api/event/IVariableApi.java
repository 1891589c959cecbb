package com.renrelin.mp.mc.api.event;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.event.dto.req.VariableCreateReqDto;
import com.renrelin.mp.mc.api.event.dto.req.VariableQueryReqDto;
import com.renrelin.mp.mc.api.event.dto.resp.VariableRespDto;

/**
 * 消息中心:变量远程api
 *
 */
public interface IVariableApi {

    /**
     * 创建/编辑变量，id不为空时为编辑
     *
     * @param createReqDto 变量创建dto
     * @return 变量主键
     */
    Long create(VariableCreateReqDto createReqDto);

    /**
     * 变量分页查询
     *
     * @param queryReqDto 变量查询dto
     * @return 变量分页结果
     */
    Page<VariableRespDto> page(VariableQueryReqDto queryReqDto);

    /**
     * 变量详情
     *
     * @param id 变量主键
     * @return 变量详情，不存在时为null
     */
    VariableRespDto detail(Long id);

    /**
     * 设置变量启用状态
     *
     * @param id         变量主键
     * @param ableStatus ENABLE=启用，DISABLE=禁用
     */
    void setAbleStatus(Long id, String ableStatus);

    /**
     * 删除变量
     *
     * @param id 变量主键
     */
    void delete(Long id);
}
