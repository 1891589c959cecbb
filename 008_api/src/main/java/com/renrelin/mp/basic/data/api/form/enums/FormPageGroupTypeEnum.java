/*
 * Two kinds of form page group, each carrying a Chinese display label that getType returns.
 */
package com.renrelin.mp.basic.data.api.form.enums;

public enum FormPageGroupTypeEnum {

    FORM("表单"),
    LANGUAGE("语言包"),
    ;

    private final String type;

    FormPageGroupTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
