/*
 * Builds area rows for the bd_area tree. A child created from a request takes its parent's id,
 * extends the parent's full name and takes the level below the parent's type. The fixed China root
 * is made by initChinaRoot. fromVo copies an entity into its view object.
 */
package com.renrelin.mp.basic.data.domain.area.entity;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.area.dto.AreaCreateReqDto;
import com.renrelin.mp.basic.data.api.area.enums.AreaTypeEnum;
import com.renrelin.mp.basic.data.api.area.vo.AreaVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

import org.springframework.util.Assert;

/**
 * 区域表
 */
@Table(name = "bd_area")
public class Area extends BusinessEntity {
    /**
     * 父id
     */
    private Long parentId;

    /**
     * 类型
     */
    private AreaTypeEnum type;

    /**
     * 名称(中文)
     */
    private String name;

    /**
     * 中国行政区划代码
     */
    private String code;

    /**
     * 全名，以|分割
     */
    private String fullName;

    /**
     * 状态
     */
    private BasicStatus status;

    private Integer sortNum;


    /**
     * Name and code come from the request by bean copy. Status is always ENABLED. The parent must
     * be non-null or the assertion throws, and its type must have a child type for the result to
     * get a type.
     */
    public static Area fromCreateReqDto(AreaCreateReqDto createReqDto, Area parentArea) {
        Assert.notNull(parentArea, "parentArea not allow null");
        Area area = BeanUtils.copyProperties(new Area(), createReqDto);
        area.setStatus(BasicStatus.ENABLED);
        area.setParentId(parentArea.getId());
        // Full name is the parent's full name plus "|" plus this name, so "中国" and "北京" give
        // "中国|北京".
        area.setFullName(parentArea.getFullName() + "|" + area.getName());
        area.setType(parentArea.getType().getChildType());
        return area;
    }

    /**
     * 从自定义的excel导入，初始化中国根节点
     */
    public static Area initChinaRoot() {
        // The root has fixed id 1, parent id 0 and sort 0, so every province can point at id 1
        // before anything else is read.
        Area area = new Area();
        area.setFullName("中国");
        area.setStatus(BasicStatus.ENABLED);
        area.setParentId(0L);
        area.setType(AreaTypeEnum.COUNTRY);
        area.setName("中国");
        area.setCode("86");
        area.setId(1L);
        area.setSortNum(0);
        return area;
    }
 
    public AreaVo fromVo() {
        AreaVo areaVo = BeanUtils.copyProperties(new AreaVo(), this);
        // The id is set after the bean copy so the view carries the entity id whatever that copy
        // included.
        areaVo.setId(this.getId());
        return areaVo;
    }
    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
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
}
