/*
 * Holds currency display settings as mutable fields with defaults: symbol ¥, decimal point ".",
 * two decimal digits and group separator ",". The grouping pattern has no default.
 */
package com.renrelin.mp.basic.data.api.systemsetting;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 货币格式配置
 *
 */
@Schema
public class CurrencyFormat {
    @Schema(title = "货币符号")
    private String symbol = "¥";
    @Schema(title = "小数点")
    private String decimalPoint = ".";
    /**
     * Defaults to 2, and the setter accepts any int, including a negative one.
     */
    @Schema(title = "小数位数")
    private int decimalDigits = 2;
    @Schema(title = "数字分组符号")
    private String groupSymbol = ",";
    /**
     * Stays null unless set, unlike the other fields, which all start with a value.
     */
    @Schema(title = "数字分组")
    private String group;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getDecimalPoint() {
        return decimalPoint;
    }

    public void setDecimalPoint(String decimalPoint) {
        this.decimalPoint = decimalPoint;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public String getGroupSymbol() {
        return groupSymbol;
    }

    public void setGroupSymbol(String groupSymbol) {
        this.groupSymbol = groupSymbol;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
