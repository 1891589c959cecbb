package com.renrelin.mp.ca.domain.auth.entity;

/**
 * 验证规则
 **/

public interface ValidatorRule {

    /**
     * 验证规则
     * */
    void validator(Ceritificate ceritificate);
}
