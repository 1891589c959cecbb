/*
 * Read-only view of a start request's business key, instance code, extra variables and extension
 * fields.
 */
package com.renrelin.mp.flow.api.instance.dto;

import java.util.Map;

public interface FlowInstanceStartItem {

    Long getBusinessKey();

    String getInstanceCode();

    Map<String, Object> getAppendVariables();

    FlowInstanceExtDto getExtFields();
}
