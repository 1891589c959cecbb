/*
 * Lists the kinds of operation log entries: CLICK, LIKE and UN_LIKE.
 */
package com.renrelin.mp.cc.api.content;

public enum OperationLogType {

    CLICK,

    LIKE,

    UN_LIKE;

}
