/*
 * Query bean bound to the bbc_date_serial_code table by @Predicate. It adds two string conditions,
 * code and name, to the inherited CommonQueryBean fields, and both are filled through plain
 * setters.
 */
package com.renrelin.mp.bbc.code.maker.domain.repository.query;

import com.renrelin.mp.bc.commom.code.domain.repository.query.CommonQueryBean;
import com.renrelin.mp.bc.dal.annotation.Predicate;

/**
 * 日期流水码 - QueryBean，为空的条件不参与过滤
 */
@Predicate(tableName = "bbc_date_serial_code", dynamic = true)
public class DateSerialCodeQueryBean extends CommonQueryBean {

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
