/*
 * Mirrors an xxl-job executor group as a plain bean: its id, app name, title, how its addresses
 * are obtained, the address list and its update time. The fields have no checks, so callers must
 * keep addressType to the values its comment lists.
 */
package com.renrelin.mp.sc.api.xxl.dto;

import java.util.Date;

/**
 * 执行器（任务分组）
 */
public class XxlJobGroup {

    /**
     * 主键ID
     */
    private int id;

    /**
     * 执行器AppName
     */
    private String appname;

    /**
     * 执行器名称
     */
    private String title;

    /**
     * 执行器地址类型：0=自动注册、1=手动录入
     */
    private int addressType;

    /**
     * 执行器地址列表，多地址逗号分隔(手动录入)
     */
    private String addressList;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * id is a primitive int, so an unset id reads as 0 rather than null.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * An object built without calling the setter reports 0, the auto-registration value, because
     * int fields default to zero.
     */
    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public String getAddressList() {
        return addressList;
    }

    public void setAddressList(String addressList) {
        this.addressList = addressList;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
