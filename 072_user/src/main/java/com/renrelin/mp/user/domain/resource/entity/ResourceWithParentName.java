/*
 * Resource read model that also carries the parent's name, which @Alias maps to the result column
 * p.name. toPageResourceInfoVo builds the page detail view from it, formatting the parent and form
 * page ids with CodeUtils.formatNullableId.
 */
package com.renrelin.mp.user.domain.resource.entity;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.user.api.resource.vo.PageResourceInfoVo;
import com.renrelin.mp.user.infra.util.CodeUtils;

public class ResourceWithParentName extends Resource {

    @Alias(name = "p.name")
    private String parentName;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * description, sortNo, type, linkType, allParentId and bindEntityId are not placed in the view
     * object.
     */
    public PageResourceInfoVo toPageResourceInfoVo() {
        PageResourceInfoVo pageResourceInfoVo = new PageResourceInfoVo();

        pageResourceInfoVo.setId(this.getId());
        pageResourceInfoVo.setParentName(this.getParentName());
        pageResourceInfoVo.setAccessPath(this.getAccessPath());
        pageResourceInfoVo.setResourcePath(this.getResourcePath());

        pageResourceInfoVo.setParentId(CodeUtils.formatNullableId(this.getParentId()));
        pageResourceInfoVo.setCodeName(this.getCodeName());
        pageResourceInfoVo.setName(this.getName());
        pageResourceInfoVo.setStatus(this.getStatus());

        pageResourceInfoVo.setPageType(this.getPageType());
        pageResourceInfoVo.setFormPageId(CodeUtils.formatNullableId(this.getFormPageId()));
        pageResourceInfoVo.setReportPageId(this.getReportPageId());
        return pageResourceInfoVo;
    }
}
