/*
 * PG SSO user information, reduced to a single email field.
 */
package com.renrelin.mp.ca.pg;

/**
 * PG SSO 用户信息
 */
public class PgSsoUserInfo {

    private String pgEmail;

    public String getPgEmail() {
        return pgEmail;
    }

    public void setPgEmail(String pgEmail) {
        this.pgEmail = pgEmail;
    }
}
