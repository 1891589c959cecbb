/*
 * Extends the base result with one SmsSendResultVo per message in a batch, plus the raw response
 * body. The base fields describe the batch call as a whole.
 */
package com.renrelin.mp.bc.sms.api.vo;

import java.util.List;

public class SmsBatchSendResultVo extends BaseResultVo {

    /**
     * 各短信发送结果
     */
    private List<SmsSendResultVo> results;

    /**
     * This holds the unparsed response text, separate from the per-message results above.
     */
    private String sourceResponseBody;

    public List<SmsSendResultVo> getResults() {
        return results;
    }

    public void setResults(List<SmsSendResultVo> results) {
        this.results = results;
    }

    public String getSourceResponseBody() {
        return sourceResponseBody;
    }

    public void setSourceResponseBody(String sourceResponseBody) {
        this.sourceResponseBody = sourceResponseBody;
    }
}
