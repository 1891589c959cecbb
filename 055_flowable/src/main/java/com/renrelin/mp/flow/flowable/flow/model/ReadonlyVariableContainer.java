/*
 * Exposes a caller-supplied map to Flowable as a variable container that answers lookups from that
 * map and ignores every write.
 */
package com.renrelin.mp.flow.flowable.flow.model;

import java.util.Map;

import org.flowable.common.engine.api.variable.VariableContainer;

/**
 * 用于流程中的只读变量对象
 *
 */
public class ReadonlyVariableContainer implements VariableContainer {

    /**
     * Held by reference, so later changes to the caller's map show through lookups.
     */
    private final Map<String, Object> variables;

    public ReadonlyVariableContainer(Map<String, Object> variables) {
        this.variables = variables;
    }

    @Override
    public boolean hasVariable(String variableName) {
        return variables.containsKey(variableName);
    }

    @Override
    public Object getVariable(String variableName) {
        return variables.get(variableName);
    }

    /**
     * Discards the value without error, which keeps the container read-only.
     */
    @Override
    public void setVariable(String variableName, Object variableValue) {

    }

    @Override
    public void setTransientVariable(String variableName, Object variableValue) {

    }

    @Override
    public String getTenantId() {
        return null;
    }
}
