/*
 * Describes one duty for API output: its id, code and name, the organization units it is linked
 * to, status, remark, creation time and an open map of extra attributes, with further fields
 * inherited from BaseExternalVo. The linked units appear twice, as unitList and as the two
 * comma-joined strings, and nothing here derives one from the other, so whoever fills the object
 * sets each of them. Every setter stores the given reference as is.
 */
package com.renrelin.mp.org.api.duty.vo;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.external.vo.BaseExternalVo;
import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Map;

@Schema(title = "岗位信息")
public class DutyVo extends BaseExternalVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "关联组织单元列表")
    private List<UnitSimpleInfoDto> unitList;

    /**
     * For units coded A01 and B02 this reads "A01,B02"; the names sit in a separate string, so
     * pairing codes with names by position relies on whoever fills both using the same order.
     */
    @Schema(title = "关联组织单元编码列表，用英文逗号分隔")
    private String unitCodeListStr;

    @Schema(title = "关联组织单元名称列表，用英文逗号分隔")
    private String unitNameListStr;

    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "备注")
    private String mark;

    @Schema(title = "创建时间")
    private Date createdTime;

    /**
     * Keys and values are unrestricted, so extra attributes can pass through without changing this
     * class.
     */
    @Schema(title = "岗位扩展信息")
    private Map<String, Object> dutyExt;

    public Map<String, Object> getDutyExt() {
        return dutyExt;
    }

    public void setDutyExt(Map<String, Object> dutyExt) {
        this.dutyExt = dutyExt;
    }

    public String getUnitCodeListStr() {
        return unitCodeListStr;
    }

    public void setUnitCodeListStr(String unitCodeListStr) {
        this.unitCodeListStr = unitCodeListStr;
    }

    public String getUnitNameListStr() {
        return unitNameListStr;
    }

    public void setUnitNameListStr(String unitNameListStr) {
        this.unitNameListStr = unitNameListStr;
    }

    /**
     * Returns the stored Date itself, so changing it through the returned reference also changes
     * this object's value.
     */
    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public List<UnitSimpleInfoDto> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitSimpleInfoDto> unitList) {
        this.unitList = unitList;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
