/*
 * Carries the retry settings nested in a distribution rule: the wait in seconds between retries
 * and the maximum number of attempts.
 */
package com.renrelin.mp.bbc.integration.api.distribute.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @description: 重试规则
 **/
@Schema(title = "重试规则")
public class RetryRule {

    /**
     * Both values are boxed Integers, so either can be null when the client omits it.
     */
    @Schema(title = "重试间隔xx秒")
    private Integer waitSeconds;

    @Schema(title = "最大重试次数")
    private Integer maxAttempt;

    public Integer getWaitSeconds() {
        return waitSeconds;
    }

    public void setWaitSeconds(Integer waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

    public Integer getMaxAttempt() {
        return maxAttempt;
    }

    public void setMaxAttempt(Integer maxAttempt) {
        this.maxAttempt = maxAttempt;
    }
}
