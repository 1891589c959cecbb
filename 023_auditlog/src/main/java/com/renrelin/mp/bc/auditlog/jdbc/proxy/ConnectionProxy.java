/*
 * Wraps a JDBC Connection in a dynamic proxy so that the statements it creates come back wrapped
 * by StatementProxy. Every call first runs on the target connection, and only the results of
 * createStatement and prepareStatement are replaced. The handler keeps the owning DataSourceProxy
 * so that statement proxies can reach its cached database type and primary keys.
 */
package com.renrelin.mp.bc.auditlog.jdbc.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;

/**
 * 连接代理：createStatement / prepareStatement 返回的语句由 {@link StatementProxy} 包装，其余方法直接调用原连接。
 */
public final class ConnectionProxy implements InvocationHandler {

    private final DataSourceProxy dataSourceProxy;
    private final Connection targetConnection;

    private ConnectionProxy(DataSourceProxy dataSourceProxy, Connection targetConnection) {
        this.dataSourceProxy = dataSourceProxy;
        this.targetConnection = targetConnection;
    }

    public static Connection wrap(DataSourceProxy dataSourceProxy, Connection targetConnection) {
        // Only the Connection interface is proxied, so the returned object cannot be cast to the
        // driver's connection class; getTargetConnection gives the real one.
        return (Connection) Proxy.newProxyInstance(ConnectionProxy.class.getClassLoader(),
                new Class[]{Connection.class}, new ConnectionProxy(dataSourceProxy, targetConnection));
    }

    public DataSourceProxy getDataSourceProxy() {
        return dataSourceProxy;
    }

    public Connection getTargetConnection() {
        return targetConnection;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result;
        try {
            // Runs on the real connection first. A driver error is unwrapped from
            // InvocationTargetException so callers see the original SQLException, not a reflection
            // wrapper.
            result = method.invoke(targetConnection, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        if ("createStatement".equals(method.getName())) {
            // A plain statement gets null SQL because its SQL arrives later, as the argument of
            // execute.
            return StatementProxy.wrap(this, (Statement) result, null);
        }
        if ("prepareStatement".equals(method.getName())) {
            // The first argument of every prepareStatement overload is the SQL string, which the
            // statement proxy keeps for parsing at execute time.
            return StatementProxy.wrap(this, (Statement) result, (String) args[0]);
        }
        return result;
    }
}
