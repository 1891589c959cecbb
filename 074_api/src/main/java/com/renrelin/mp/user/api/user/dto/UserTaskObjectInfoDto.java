/*
 * Holds a flat map of object details for a user task and offers chained setters that write the
 * known flow keys. A subclass passes itself as T so each setter returns that subclass for further
 * chaining. The cast is unchecked, so T must be the subclass itself.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashMap;
import java.util.Map;

public class UserTaskObjectInfoDto<T> {
    /**
     * Starts with capacity 16. setObjectInfo replaces the whole map and drops any entries that the
     * chained setters added earlier.
     */
    @Schema(description = "对象信息: json格式字符串, 如流程审批{\"flowInstanceId\":111,\"flowBusinessId\":222,\"flowBusinessFrontRoute\":\"/store/audit\"}")
    protected Map<String, Object> objectInfo = new HashMap<>(16);

    /**
     * The setters write under these keys. Calling a setter again for the same key overwrites the
     * earlier value, because the map is a HashMap.
     */
    public static final String FLOW_INSTANCE_ID = "flowInstanceId";
    public static final String FLOW_BUSINESS_ID = "flowBusinessId";
    public static final String FLOW_PROJECT_CODE = "flowProjectCode";
    public static final String FLOW_BUSINESS_FRONT_ROUTE = "flowBusinessFrontRoute";

    public Map<String, Object> getObjectInfo() {
        return objectInfo;
    }

    public void setObjectInfo(Map<String, Object> objectInfo) {
        this.objectInfo = objectInfo;
    }

    // builder-style setters return this as the subclass type for chaining
    public T flowBusinessId(Long flowBusinessId) {
        // A null id is stored as a null value, because HashMap accepts null values.
        objectInfo.put(FLOW_BUSINESS_ID, flowBusinessId);
        return (T) this;
    }

    public T flowInstanceId(Long flowInstanceId) {
        objectInfo.put(FLOW_INSTANCE_ID, flowInstanceId);
        return (T) this;
    }

    public T flowProjectCode(String flowProjectCode) {
        objectInfo.put(FLOW_PROJECT_CODE, flowProjectCode);
        return (T) this;
    }

    public T flowBusinessFrontRoute(String flowBusinessFrontRoute) {
        objectInfo.put(FLOW_BUSINESS_FRONT_ROUTE, flowBusinessFrontRoute);
        return (T) this;
    }
}
