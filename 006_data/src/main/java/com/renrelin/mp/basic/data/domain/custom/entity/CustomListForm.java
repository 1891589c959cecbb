/*
 * Persists one row of a user's custom list layout in bd_custom_list_form, keyed by formCode and
 * userId. A row is either a list column or a query condition. Rows form a tree through parentId,
 * where 0 marks a root. fromDto makes a column row from a field dto, and buildCondition makes a
 * root condition row. buildFieldVo turns a row and all its descendants, found in one flat list,
 * into nested field vos.
 */
package com.renrelin.mp.basic.data.domain.custom.entity;

import com.renrelin.mp.basic.data.api.custom.CustomListFormType;
import com.renrelin.mp.basic.data.api.custom.dto.CustomListFormCreateDto;
import com.renrelin.mp.basic.data.api.custom.vo.CustomListFormVo;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 用户自定义列表（列与查询条件）
 */
@Table(name = "bd_custom_list_form")
public class CustomListForm extends BusinessEntityWithTenant {

    /**
     * 表单编码
     */
    private String formCode;

    /**
     * 用户ID
     */
    private Long userId;

    /**
     * 类型：列表列/查询条件
     */
    private CustomListFormType type;

    /**
     * 父级ID，0为根
     */
    private Long parentId;

    /**
     * 字段
     */
    private String dataIndex;

    /**
     * 标题
     */
    private String title;

    /**
     * 宽度
     */
    private Integer width;

    /**
     * 固定位置
     */
    private String fixed;

    /**
     * 排序
     */
    private Integer sortNum;

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public CustomListFormType getType() {
        return type;
    }

    public void setType(CustomListFormType type) {
        this.type = type;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(String dataIndex) {
        this.dataIndex = dataIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public String getFixed() {
        return fixed;
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }


    /**
     * Fills only the type and the display fields. formCode, userId, parentId and sortNum stay null
     * here and are left to the caller.
     */
    public static CustomListForm fromDto(CustomListFormCreateDto.CustomListFormFieldDto dto) {
        CustomListForm entity = new CustomListForm();
        entity.setType(CustomListFormType.FORM_COLUMN);
        entity.setDataIndex(dto.getDataIndex());
        entity.setTitle(dto.getTitle());
        entity.setWidth(dto.getWidth());
        entity.setFixed(dto.getFixed());
        return entity;
    }

    /**
     * 查询条件行（根节点）
     */
    public static CustomListForm buildCondition(String formCode, String column, long userId, int sortNum) {
        CustomListForm entity = new CustomListForm();
        entity.setType(CustomListFormType.CONDITION);
        entity.setFormCode(formCode);
        entity.setDataIndex(column);
        entity.setUserId(userId);
        entity.setSortNum(sortNum);
        // Condition rows are always built as roots, with parentId 0.
        entity.setParentId(0L);
        return entity;
    }

    /**
     * This row as a field, with the rows of the list whose parent it is as children (in list
     * order, recursively).
     */
    public CustomListFormVo.CustomListFormFieldVo buildFieldVo(List<CustomListForm> list) {
        // The vo carries only the display fields (dataIndex, title, width, fixed), not the type,
        // user or sort number.
        CustomListFormVo.CustomListFormFieldVo vo = new CustomListFormVo.CustomListFormFieldVo();
        vo.setDataIndex(this.getDataIndex());
        vo.setTitle(this.getTitle());
        vo.setWidth(this.getWidth());
        vo.setFixed(this.getFixed());
        // The children are the rows of list whose parentId equals this row's id, in list order,
        // each built recursively from the same list. For example, with A (id 1, parent 0), B (id
        // 2, parent 1) and C (id 3, parent 1), A gets children [B, C], and B and C get none. This
        // row's id must be non-null, since equals is called on it. The parentId links must not
        // form a cycle, because the recursion follows them with no depth limit. Each row costs one
        // full scan of list.
        List<CustomListFormVo.CustomListFormFieldVo> children = list.stream()
                .filter(i -> this.getId().equals(i.getParentId()))
                .map(i -> i.buildFieldVo(list))
                .collect(Collectors.toList());
        // A leaf gets null for children, not an empty list.
        vo.setChildren(children.isEmpty() ? null : children);
        return vo;
    }

}
