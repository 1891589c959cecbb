/*
 * One row of a form component list: identity, display name and icon, component type, group id and
 * name, version, status, public flag and last modified time. It holds plain values with no
 * validation or logic, and its getters return the stored references.
 */
package com.renrelin.mp.basic.data.api.form.vo;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "表单组件列表VO")
public class FormComponentListVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "图标")
    private String icon;

    /**
     * componentType is a free String, unlike componentStatus, which is typed as BasicStatus.
     */
    @Schema(title = "组件类型")
    private String componentType;

    @Schema(title = "分组id")
    private Long groupId;

    /**
     * groupName is its own copy of the group's name, so renaming the group does not update rows
     * that have already been built.
     */
    @Schema(title = "分组名称")
    private String groupName;

    /**
     * A boxed Integer that may be null; check for null before unboxing it.
     */
    @Schema(title = "版本")
    private Integer version;

    /**
     * Typed as BasicStatus, so only that type's values can be stored here, or null.
     */
    @Schema(title = "组件状态")
    private BasicStatus componentStatus;

    /**
     * A Boolean rather than a boolean, so it has three states; unboxing null throws
     * NullPointerException.
     */
    @Schema(title = "是否公开")
    private Boolean publicFlag;

    /**
     * Date is mutable and the getter returns the stored instance, so callers should copy it before
     * changing it.
     */
    @Schema(title = "最后修改时间")
    private Date lastModifiedTime;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public BasicStatus getComponentStatus() {
        return componentStatus;
    }

    public void setComponentStatus(BasicStatus componentStatus) {
        this.componentStatus = componentStatus;
    }

    public Boolean getPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(Boolean publicFlag) {
        this.publicFlag = publicFlag;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
