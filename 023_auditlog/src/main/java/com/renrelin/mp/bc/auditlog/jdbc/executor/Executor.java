package com.renrelin.mp.bc.auditlog.jdbc.executor;

/**
 * @param <T> the type parameter
 */
public interface Executor<T> {

    /**
     * execute return value
     *
     * @param args the args
     * @return t t
     * @throws Throwable the throwable
     */
    T execute(Object... args) throws Throwable;

}
