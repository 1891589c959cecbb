/*
 * Stores a business object in bd_business_object, with a code, a name and a description.
 * fromCreateDto builds one by property copy, and modify later changes only its name and
 * description. Two converters copy it out with its id: a list vo, and a full vo that also carries
 * the entity release vos the caller passes in.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectModifyDto;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.BusinessObjectListVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseVo;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import java.util.List;

/**
 * 业务对象
 */
@Table(name = "bd_business_object")
public class BusinessObject extends BusinessEntity {

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 描述
     */
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public static BusinessObject fromCreateDto(BusinessObjectCreateDto dto) {
        // Creation is the only place in this class where the code gets a value, since modify
        // leaves it as it is.
        return BeanUtils.copyProperties(new BusinessObject(), dto);
    }

    /**
     * The code is fixed; name and description change.
     */
    public void modify(BusinessObjectModifyDto dto) {
        // Both fields are overwritten, so a null in the dto clears the stored value.
        this.setName(dto.getName());
        this.setDescription(dto.getDescription());
    }

    public BusinessObjectListVo toListVo() {
        BusinessObjectListVo vo = BeanUtils.copyProperties(new BusinessObjectListVo(), this);
        vo.setId(this.getId());
        return vo;
    }

    public BusinessObjectFullVo toFullVo(List<EntityReleaseVo> entities) {
        // The entities come from the caller; this object holds no link to them and looks none up.
        BusinessObjectFullVo vo = BeanUtils.copyProperties(new BusinessObjectFullVo(), this);
        vo.setId(this.getId());
        vo.setEntities(entities);
        return vo;
    }

}
