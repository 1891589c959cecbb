/*
 * Holds three strings for moving an event: the class name, its JSON text and a route. There is a
 * no-arg constructor and a two-argument one.
 */
package com.renrelin.mp.bc.event;

/**
 * spring 事件跨服务传输对象：事件类名、事件 json 与路由
 */
public class SpringFrameworkEvent {

    /** 事件类名 */
    private String className;
    /** 事件 json */
    private String data;
    /** 推送时的路由 */
    private String route;

    public SpringFrameworkEvent() {
    }

    /**
     * Leaves route null. Callers that need one set it afterwards with setRoute.
     */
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

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
