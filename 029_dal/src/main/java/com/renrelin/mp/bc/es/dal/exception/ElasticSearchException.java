/*
 * Exception that carries only a message and is always created with the UNKNOWN code.
 */
package com.renrelin.mp.bc.es.dal.exception;

import com.renrelin.mp.bc.common.api.exception.BaseException;

/**
 * ElasticSearch 请求执行失败(如连接、读写异常)时抛出
 */
public class ElasticSearchException extends BaseException {

    private static final long serialVersionUID = -3905286912453125745L;

    public ElasticSearchException(String message) {
        super(UNKNOWN, message);
    }

}
