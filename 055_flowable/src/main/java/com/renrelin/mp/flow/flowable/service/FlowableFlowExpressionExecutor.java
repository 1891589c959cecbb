/*
 * Evaluates an expression string with Flowable's expression manager against the variable container
 * fixed at construction, so every call sees the same variables. Each call parses the string again
 * and returns whatever value it resolves to.
 */
package com.renrelin.mp.flow.flowable.service;

import com.renrelin.mp.flow.infra.service.FlowExpressionExecutor;

import org.flowable.common.engine.api.variable.VariableContainer;
import org.flowable.common.engine.impl.el.ExpressionManager;

public class FlowableFlowExpressionExecutor implements FlowExpressionExecutor {
    private final ExpressionManager expressionManager;

    private final VariableContainer variableContainer;

    public FlowableFlowExpressionExecutor(ExpressionManager expressionManager, VariableContainer variableContainer) {
        this.expressionManager = expressionManager;
        this.variableContainer = variableContainer;
    }

    @Override
    public Object execute(String expression) {
        return expressionManager.createExpression(expression).getValue(variableContainer);
    }
}
