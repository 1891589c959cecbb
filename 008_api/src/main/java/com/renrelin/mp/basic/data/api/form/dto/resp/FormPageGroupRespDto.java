/*
 * Returned form page group that can form a tree. Each node holds its id, type, name, code, level,
 * parent id and app instance id, plus a list of child nodes of the same class.
 */
package com.renrelin.mp.basic.data.api.form.dto.resp;

import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "表单页面分组dto")
public class FormPageGroupRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "类型")
    private FormPageGroupTypeEnum type;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

    /**
     * FormPageGroupLevelEnum defines levels 1 and 2, but nothing here limits this field to those
     * values.
     */
    @Schema(title = "层级")
    private Integer level;

    /**
     * Nodes link both ways: parentId points up and children points down. This class does not check
     * that the two agree.
     */
    @Schema(title = "父分组id")
    private Long parentId;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

    /**
     * The field has no initializer and starts as null, so code that walks the tree must handle a
     * null list as well as an empty one.
     */
    @Schema(title = "子分组")
    private List<FormPageGroupRespDto> children;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public FormPageGroupTypeEnum getType() {
        return type;
    }

    public void setType(FormPageGroupTypeEnum type) {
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

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    /**
     * Returns the stored list itself, so any change made through it alters this node.
     */
    public List<FormPageGroupRespDto> getChildren() {
        return children;
    }

    public void setChildren(List<FormPageGroupRespDto> children) {
        this.children = children;
    }
}
