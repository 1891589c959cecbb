package com.renrelin.mp.mc.api.event;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.event.dto.req.EventTypeCreateReqDto;
import com.renrelin.mp.mc.api.event.dto.req.EventTypeQueryReqDto;
import com.renrelin.mp.mc.api.event.dto.resp.EventTypeRespDto;

/**
 * 消息中心:事件类型远程api
 *
 */
public interface IEventTypeApi {

    /**
     * 创建/编辑事件类型，id不为空时为编辑
     *
     * @param createReqDto 事件类型创建dto
     * @return 事件类型主键
     */
    Long create(EventTypeCreateReqDto createReqDto);

    /**
     * 事件类型分页查询
     *
     * @param queryReqDto 事件类型查询dto
     * @return 事件类型分页结果
     */
    Page<EventTypeRespDto> page(EventTypeQueryReqDto queryReqDto);

    /**
     * 事件类型详情
     *
     * @param id 事件类型主键
     * @return 事件类型详情，不存在时为null
     */
    EventTypeRespDto detail(Long id);

    /**
     * 设置事件类型启用状态
     *
     * @param id         事件类型主键
     * @param ableStatus ENABLE=启用，DISABLE=禁用
     */
    void setAbleStatus(Long id, String ableStatus);

    /**
     * 删除事件类型
     *
     * @param id 事件类型主键
     */
    void delete(Long id);
}
