/*
 * Extends the base result with per-phone-number outcomes for a single send, plus the raw response
 * body. When callResult is PART_SUCCESS, only some of these entries succeeded.
 */
package com.renrelin.mp.bc.sms.api.vo;

import java.util.List;

public class SmsSendResultVo extends BaseResultVo{

    /**
     * 具体到每个手机号码的发送结果
     */
    private List<SmsSendReceiverResultVo> receiverCallResults;

    /**
     * This holds the unparsed response text, kept alongside the per-receiver results parsed from
     * it.
     */
    private String sourceResponseBody;

    public List<SmsSendReceiverResultVo> getReceiverCallResults() {
        return receiverCallResults;
    }

    public void setReceiverCallResults(List<SmsSendReceiverResultVo> receiverCallResults) {
        this.receiverCallResults = receiverCallResults;
    }

    public String getSourceResponseBody() {
        return sourceResponseBody;
    }

    public void setSourceResponseBody(String sourceResponseBody) {
        this.sourceResponseBody = sourceResponseBody;
    }
}
