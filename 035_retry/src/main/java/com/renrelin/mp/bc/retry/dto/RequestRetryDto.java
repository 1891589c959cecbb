package com.renrelin.mp.bc.retry.dto;

import java.util.Map;

/**
 * @Description 请求
 */
public class RequestRetryDto {

    /** 类名 */
    private String className;
    /** 方法名 */
    private String methodName;
    /** 请求参数（参数名 -> 参数值） */
    private Map<String, Object> requestParams;

    public RequestRetryDto() {
    }

    public RequestRetryDto(String className, String methodName, Map<String, Object> requestParams) {
        this.className = className;
        this.methodName = methodName;
        this.requestParams = requestParams;
    }

    /**
     * 获取 类名
     *
     * @return className 类名
     */
    public String getClassName() {
        return className;
    }

    /**
     * 设置 类名
     *
     * @param className 类名
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * 获取 方法名
     *
     * @return methodName 方法名
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * 设置 方法名
     *
     * @param methodName 方法名
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * 获取 请求参数
     *
     * @return requestParams 请求参数
     */
    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    /**
     * 设置 请求参数
     *
     * @param requestParams 请求参数
     */
    public void setRequestParams(Map<String, Object> requestParams) {
        this.requestParams = requestParams;
    }
}
