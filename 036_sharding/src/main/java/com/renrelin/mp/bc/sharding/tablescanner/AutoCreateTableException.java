/*
 * Unchecked exception raised when automatic shard-table creation cannot go on, such as when no
 * sharding rule, data source or dialect handler matches.
 */
package com.renrelin.mp.bc.sharding.tablescanner;

/**
 * @ClassName AutoCreateTableException
 * @Description 自动建表异常
 */
public class AutoCreateTableException extends RuntimeException {

    public AutoCreateTableException() {
        super("auto create table exception");
    }

    public AutoCreateTableException(String message) {
        super(message);
    }

    public AutoCreateTableException(String message, Throwable cause) {
        super(message, cause);
    }

    public AutoCreateTableException(Throwable cause) {
        super(cause);
    }

}
