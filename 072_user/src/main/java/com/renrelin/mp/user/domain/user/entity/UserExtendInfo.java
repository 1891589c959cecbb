/*
 * Persisted per-user extension record keyed by the user id. It holds the language, system name,
 * the two most recent login times, and the last disable time and reason. User creates a blank one
 * for new accounts and reads it when building the extended user view.
 */
package com.renrelin.mp.user.domain.user.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import java.util.Date;

/**
 * 用户扩展信息, id 与用户 id 相同
 */
@Table(name = "user_user_extend_info")
public class UserExtendInfo extends BusinessEntity {

    private String lang;
    /**
     * systemName is not copied into the view built by User.toUserWithExtendInfoVo.
     */
    private String systemName;
    /**
     * The setters are independent, and nothing here moves lastLoginTime into prevLoginTime, so
     * recording a login means setting both fields.
     */
    private Date lastLoginTime;
    private Date prevLoginTime;
    private Date lastDisableTime;
    private String lastDisableReason;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Date getPrevLoginTime() {
        return prevLoginTime;
    }

    public void setPrevLoginTime(Date prevLoginTime) {
        this.prevLoginTime = prevLoginTime;
    }

    public Date getLastDisableTime() {
        return lastDisableTime;
    }

    public void setLastDisableTime(Date lastDisableTime) {
        this.lastDisableTime = lastDisableTime;
    }

    public String getLastDisableReason() {
        return lastDisableReason;
    }

    public void setLastDisableReason(String lastDisableReason) {
        this.lastDisableReason = lastDisableReason;
    }
}
