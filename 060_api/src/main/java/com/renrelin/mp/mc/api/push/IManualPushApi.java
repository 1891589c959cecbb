package com.renrelin.mp.mc.api.push;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.push.dto.ManualPushEventDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.ManualPushCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.ManualPushQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.ManualPushRespDto;

import java.util.List;

/**
 * 手动推送接口
 *
 */
public interface IManualPushApi {

    /**
     * 新增
     * @param createReqDto 新增dto
     * @return 主键id
     */
    Long create(ManualPushCreateReqDto createReqDto);

    /**
     * 分页
     * @param queryReqDto 查询的dto
     * @return 分页数据
     */
    Page<ManualPushRespDto> page(ManualPushQueryReqDto queryReqDto);

    /**
     * 详情
     * @param id 主键id
     * @return 详情
     */
    ManualPushRespDto detail(Long id);

    /**
     * 启用停用
     * @param id id
     * @param status 启用停用状态
     */
    void setAbleStatus(Long id, String status);

    /**
     * 删除
     * @param id 主键id
     */
    void delete(Long id);

    /**
     * 处理手动推送
     * @param manualPushEventDto 需要处理的消息体
     * @return 处理结果
     */
    List<PushResultDto> handler(ManualPushEventDto manualPushEventDto);
}
