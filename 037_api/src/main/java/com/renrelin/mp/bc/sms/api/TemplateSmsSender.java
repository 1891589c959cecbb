/*
 * Serves as the base for senders that can only send from templates. It reports template support
 * but no content support, and both content-sending methods throw UnsupportedOperationException.
 * The two template methods are left to subclasses, so callers must check supportSendContent before
 * sending content.
 */
package com.renrelin.mp.bc.sms.api;

import com.renrelin.mp.bc.sms.api.dto.ContentSmsSendDto;
import com.renrelin.mp.bc.sms.api.vo.SmsBatchSendResultVo;
import com.renrelin.mp.bc.sms.api.vo.SmsSendResultVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于模板才能发送的短信发送器
 *
 */
public abstract class TemplateSmsSender implements SmsSender {
    /**
     * The logger is named after the runtime subclass, so log lines show the concrete sender.
     */
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public boolean supportSendContent() {
        return false;
    }

    @Override
    public boolean supportSendTemplate() {
        return true;
    }

    @Override
    public SmsSendResultVo sendContent(ContentSmsSendDto sendDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SmsBatchSendResultVo batchSendContent(List<ContentSmsSendDto> contentSmsSendDtoList) {
        throw new UnsupportedOperationException();
    }
}
