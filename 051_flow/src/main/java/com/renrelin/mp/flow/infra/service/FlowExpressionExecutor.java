/*
 * Evaluates an expression string and returns its result as a plain Object.
 */
package com.renrelin.mp.flow.infra.service;

/**
 * 流程表达式执行器
 */
public interface FlowExpressionExecutor {

    Object execute(String expression);
}
