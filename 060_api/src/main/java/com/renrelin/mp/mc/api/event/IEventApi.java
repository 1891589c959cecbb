package com.renrelin.mp.mc.api.event;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.event.dto.req.EventCreateReqDto;
import com.renrelin.mp.mc.api.event.dto.req.EventQueryReqDto;
import com.renrelin.mp.mc.api.event.dto.resp.EventRespDto;

/**
 * 消息中心:事件远程api
 *
 */
public interface IEventApi {

    /**
     * 创建/编辑事件，id不为空时为编辑
     *
     * @param createReqDto 事件创建dto
     * @return 事件主键
     */
    Long create(EventCreateReqDto createReqDto);

    /**
     * 事件分页查询
     *
     * @param queryReqDto 事件查询dto
     * @return 事件分页结果
     */
    Page<EventRespDto> page(EventQueryReqDto queryReqDto);

    /**
     * 事件详情
     *
     * @param id 事件主键
     * @return 事件详情，不存在时为null
     */
    EventRespDto detail(Long id);

    /**
     * 设置事件启用状态
     *
     * @param id         事件主键
     * @param ableStatus ENABLE=启用，DISABLE=禁用
     */
    void setAbleStatus(Long id, String ableStatus);

    /**
     * 删除事件
     *
     * @param id 事件主键
     */
    void delete(Long id);
}
