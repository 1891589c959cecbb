package com.renrelin.mp.mc.api.push;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.SimpleEventPushDto;
import com.renrelin.mp.mc.api.push.dto.TestPushDto;
import com.renrelin.mp.mc.api.push.dto.req.EventPushCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.EventPushQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.EventPushDetailRespDto;
import com.renrelin.mp.mc.api.push.dto.resp.EventPushListRespDto;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 事件推送接口类
 *
 */
public interface IEventPushApi {

    /**
     * 新增
     * @param createReqDto 新增数据
     * @return 主键id值
     */
    Long create(EventPushCreateReqDto createReqDto);

    /**
     * 分页查询
     * @param queryReqDto 查询条件
     * @return 查询结果
     */
    Page<EventPushListRespDto> page(EventPushQueryReqDto queryReqDto);

    /**
     * 查询详细
     * @param id 主键id
     * @return 消息内容
     */
    EventPushDetailRespDto detail(Long id);

    /**
     * 启用停用
     * @param id 主键
     * @param status 状态(启用停用)
     */
    void setAbleStatus(Long id, String status);

    /**
     * 删除
     * @param id 主键
     */
    void delete(Long id);

    /**
     * 处理推送事件
     * @param eventPushDto 要处理的dto
     * @return 处理结果
     */
    List<PushResultDto> handler(EventPushDto eventPushDto);

    /**
     * 处理简单的推送
     * @param simpleEventPushDto 要处理的dto
     * @return 处理结果
     */
    PushResultDto handlerSimple(SimpleEventPushDto simpleEventPushDto);

    /**
     * 测试推送
     * @param testPushDto 测试推送的参数
     */
    void testPush(@Valid TestPushDto testPushDto);
}
