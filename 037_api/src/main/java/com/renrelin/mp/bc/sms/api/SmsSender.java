package com.renrelin.mp.bc.sms.api;

import com.renrelin.mp.bc.sms.api.dto.ContentSmsSendDto;
import com.renrelin.mp.bc.sms.api.dto.TemplateSmsSendDto;
import com.renrelin.mp.bc.sms.api.vo.SmsBatchSendResultVo;
import com.renrelin.mp.bc.sms.api.vo.SmsSendResultVo;

import java.util.List;

/**
 * 短信发送器
 */
public interface SmsSender {

    /**
     * 是否支持指定内容发送短信
     */
    boolean supportSendContent();

    /**
     * 是否支持指定模板发送短信
     */
    boolean supportSendTemplate();

    /**
     * 指定内容发送短信
     * @param sendDto
     */
    SmsSendResultVo sendContent(ContentSmsSendDto sendDto);

    /**
     * 指定模板发送短信
     * @param sendDto
     */
    SmsSendResultVo sendTemplate(TemplateSmsSendDto sendDto);

    /**
     * 批量指定内容发送短信
     * @param contentSmsSendDtoList
     */
    SmsBatchSendResultVo batchSendContent(List<ContentSmsSendDto> contentSmsSendDtoList);

    /**
     * 批量指定模板发送短信
     * @param templateSmsSendDtoList
     */
    SmsBatchSendResultVo batchSendTemplate(List<TemplateSmsSendDto> templateSmsSendDtoList);

}
