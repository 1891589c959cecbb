package com.renrelin.mp.bc.event;

/**
 * spring 事件跨服务传输对象：事件类名与事件 json
 */
public class SpringFrameworkEvent {

    /** 事件类名 */
    private String className;
    /** 事件 json */
    private String data;

    public SpringFrameworkEvent() {
    }

    public SpringFrameworkEvent(String className, String data) {
        this.className = className;
        this.data = data;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
