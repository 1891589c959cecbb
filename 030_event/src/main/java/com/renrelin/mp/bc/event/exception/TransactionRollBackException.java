/*
 * Unchecked exception that marks a transaction for rollback; the no-argument constructor leaves
 * the message null, the other passes its text on.
 */
package com.renrelin.mp.bc.event.exception;

/**
 * @ClassName TransactionRollBackException
 */

public class TransactionRollBackException extends RuntimeException{

    /**
     * 主动抛出异常时使用
     * @param message
     */
    public TransactionRollBackException(String message){
        super(message);
    }

    /**
     * 调用方法发现异常时抛出
     * 记录应更新为回滚
     */
    public TransactionRollBackException(){

    }

}
