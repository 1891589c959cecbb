/*
 * Carries account-security state for one user: the user id, a login failure count, the first
 * freeze time, the last password change time and an account status. It has plain getters and
 * setters with no checks. The two times are strings, so their format is whatever the code that
 * fills them writes.
 */
package com.renrelin.mp.ca.auth.vo;

public class CertificateVo {

    private Long userId;

    /**
     * Boxed Integer, so an unset count reads as null rather than 0.
     */
    private Integer loginFailTime;

    private String firstFreezeTime;

    private String changePasswordTime;

    private String accountStatus;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getLoginFailTime() {
        return loginFailTime;
    }

    public void setLoginFailTime(Integer loginFailTime) {
        this.loginFailTime = loginFailTime;
    }

    public String getFirstFreezeTime() {
        return firstFreezeTime;
    }

    public void setFirstFreezeTime(String firstFreezeTime) {
        this.firstFreezeTime = firstFreezeTime;
    }

    public String getChangePasswordTime() {
        return changePasswordTime;
    }

    public void setChangePasswordTime(String changePasswordTime) {
        this.changePasswordTime = changePasswordTime;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }
}
