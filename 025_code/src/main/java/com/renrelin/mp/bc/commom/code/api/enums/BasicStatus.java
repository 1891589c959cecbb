/*
 * Fixed set of status codes, each pairing a code string with a Chinese label, with linear lookups
 * from either string back to a constant.
 */
package com.renrelin.mp.bc.commom.code.api.enums;

/**
 *
 * @description: 基础状态
 **/
public enum BasicStatus {

    /**
     * 启用
     */
    ENABLED("ENABLED", "启用"),
    /**
     * 禁用
     */
    DISABLED("DISABLED", "禁用"),
    /**
     * 待提交
     */
    UN_SUBMIT("UN_SUBMIT", "未提交"),
    /**
     * 待审核
     */
    UN_AUDIT("UN_AUDIT", "待审批"),
    /**
     * 审核拒绝
     */
    REJECTED("REJECTED", "审批拒绝"),
    /**
     * 作废
     */
    CANCEL("CANCEL", "审批拒绝"),
    /**
     * 审核通过
     */
    PASS("PASS", "审批通过"),
    /**
     * 是
     */
    TRUE("1", "是"),
    /**
     * 否
     */
    FALSE("0", "否");

    private String name;

    private String value;

    BasicStatus(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Compares against the code, not the constant name, so getByName("1") yields TRUE; an unknown
     * or null input yields null.
     */
    public static BasicStatus getByName(String name){
        for (BasicStatus basicStatus:BasicStatus.values() ) {
            if(basicStatus.getName().equals(name)){
                return basicStatus;
            }
        }
        return null;
    }

    /**
     * Scans in declaration order and returns the first constant whose label matches, or null when
     * none does.
     */
    public static BasicStatus getByValue(String value){
        for (BasicStatus basicStatus:BasicStatus.values() ) {
            if(basicStatus.getValue().equals(value)){
                return basicStatus;
            }
        }
        return null;
    }

    /**
     * Looks the code up across all constants and returns the matching constant's label, whichever
     * constant it is called on; an unknown code gives null.
     */
    public String getDescribe(String name){
        for (BasicStatus basicStatus:BasicStatus.values() ) {
            if(basicStatus.getName().equals(name)){
                return basicStatus.getValue();
            }
        }
        return null;
    }
}
