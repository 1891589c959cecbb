/*
 * Area read model with the same scalar fields as AreaTreeVo, except that nested sub-areas live in
 * areaVos instead of children. It is self-referencing too, so one AreaVo can carry a hierarchy.
 * The class has only plain getters and setters.
 */
package com.renrelin.mp.basic.data.api.area.vo;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.area.enums.AreaTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "区域vo")
public class AreaVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "父区域id")
    private Long parentId;

    @Schema(title = "区域类型")
    private AreaTypeEnum type;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "全称")
    private String fullName;

    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "排序号")
    private Integer sortNum;

    /**
     * The field name differs from AreaTreeVo's children, so JSON shaped for one does not fill the
     * other's nested list.
     */
    @Schema(title = "子区域列表")
    private List<AreaVo> areaVos;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public AreaTypeEnum getType() {
        return type;
    }

    public void setType(AreaTypeEnum type) {
        this.type = type;
    }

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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * Returns the stored list itself, so changes made by callers show through this object.
     */
    public List<AreaVo> getAreaVos() {
        return areaVos;
    }

    public void setAreaVos(List<AreaVo> areaVos) {
        this.areaVos = areaVos;
    }
}
