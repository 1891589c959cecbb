/*
 * Decides whether polling for a push result continues: true only for a non-null PushResultDto not
 * marked successful.
 */
package com.renrelin.mp.mc.infra.retry;

import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.google.common.base.Predicate;

import jakarta.annotation.Nullable;

/**
 * 推送结果轮训判断，推送未成功则继续轮训
 */
public class PushResultRetryPredicate implements Predicate<Object> {

    @Override
    public boolean apply(@Nullable Object o) {

        if (null == o) {
            return false;
        }
        // Any other argument type throws ClassCastException.
        PushResultDto pushResultDto = (PushResultDto) o;

        // 不为成功，则进行轮训，否则结束轮训
        return !pushResultDto.isSuccess();
    }
}
