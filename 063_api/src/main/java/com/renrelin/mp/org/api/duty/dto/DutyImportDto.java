/*
 * One row of a duty import, holding the raw text columns relateUnitListStr and statusStr beside
 * the parsed unitList and status, which this class does not derive itself. Row-level common fields
 * come from ImportCommonDto.
 */
package com.renrelin.mp.org.api.duty.dto;

import com.renrelin.mp.bc.common.api.dto.ImportCommonDto;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 岗位导入行数据
 */
public class DutyImportDto extends ImportCommonDto {

    /**
     * 岗位编码
     */
    private String code;

    /**
     * 岗位名称
     */
    private String name;

    /**
     * 关联组织单元编码字符串，用英文逗号分隔
     */
    private String relateUnitListStr;

    /**
     * 关联组织单元列表
     */
    private List<UnitSimpleInfoDto> unitList = new ArrayList<>();

    /**
     * 状态字符串
     */
    private String statusStr;

    /**
     * 状态
     */
    private BasicStatus status;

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

    public String getRelateUnitListStr() {
        return relateUnitListStr;
    }

    public void setRelateUnitListStr(String relateUnitListStr) {
        this.relateUnitListStr = relateUnitListStr;
    }

    /**
     * The field starts as an empty ArrayList, so this is null only after setUnitList(null); the
     * getter returns that same list, so adding to it changes this row.
     */
    public List<UnitSimpleInfoDto> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitSimpleInfoDto> unitList) {
        this.unitList = unitList;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    /**
     * Stays null until set, since statusStr is not converted here; BasicStatus.fromName can map a
     * label such as 启用 to ENABLED.
     */
    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
