package com.renrelin.mp.mc.api.message;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.message.dto.req.MessageTemplateCreateReqDto;
import com.renrelin.mp.mc.api.message.dto.req.MessageTemplateQueryReqDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;

import java.util.List;

/**
 * 消息推送:消息模板远程api
 *
 */
public interface IMessageTemplateApi {

    /**
     * 消息模板创建
     *
     * @param reqDto 消息模板创建dto
     * @return 消息模板config的id
     */
    Long create(MessageTemplateCreateReqDto reqDto);

    /**
     * 消息模板查询
     *
     * @param queryReqDto 消息模板查询dto
     * @return 消息模板查询结果
     */
    Page<MessageTemplateRespDto> page(MessageTemplateQueryReqDto queryReqDto);

    /**
     * 消息模板详情
     *
     * @param id 消息模板主键
     * @return 消息模板详情结果
     */
    MessageTemplateRespDto detail(Long id);

    /**
     * 设置消息模板启用状态
     *
     * @param id     消息模板主键
     * @param status ENABLE=启用，DISABLE=禁用
     */
    void setAbleStatus(Long id, String status);

    /**
     * 消息模板删除
     *
     * @param id 消息模板主键
     */
    void delete(Long id);

    /**
     * 获取消息模板变量
     *
     * @param messageTemplateId 消息模板id
     * @return 变量数组
     */
    List<String> getTemplateVariable(Long messageTemplateId);
}
