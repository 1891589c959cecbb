/*
 * Holds one imported row as text (name, code and quantity), while ImportCommonDto keeps the row's
 * error messages; quantity stays a string so that a non-numeric cell can be reported instead of
 * failing conversion.
 */
package com.renrelin.mp.bc.poitest;

import com.renrelin.mp.bc.common.api.dto.ImportCommonDto;

public class SampleImportDto extends ImportCommonDto {

    private String name;
    private String code;
    private String quantity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
