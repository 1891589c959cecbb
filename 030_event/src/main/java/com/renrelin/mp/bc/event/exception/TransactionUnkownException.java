package com.renrelin.mp.bc.event.exception;

/**
 * @ClassName TransactionUnkownException
 * @Description 抛出为状态更新为未知, 再次触发执行
 */

public class TransactionUnkownException extends RuntimeException{

    /**
     * 主动抛出异常, 认为此事务的状态是未知, 后续再次触发.
     * @param message
     */
    public TransactionUnkownException(String message){
        // Unchecked like the rollback exception; only the message is carried, with no cause
        // chained.
        super(message);
    }

    /**
     * 调用方法发现异常时抛出
     * 记录应更新为未知
     */
    public TransactionUnkownException(){

    }

}
