/*
 * Holds one row of a component query joined with its category: the inherited component columns
 * plus the category name, which the data layer reads from the column aliased ca.name. It turns
 * that row into view objects, and both converters fill the shared fields through initPageVo, while
 * the detail form also copies the metadata JSON.
 */
package com.renrelin.mp.basic.data.domain.frontendcomponent.repository.result;

import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentPageVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentVo;
import com.renrelin.mp.basic.data.domain.frontendcomponent.entity.FrontendComponent;
import com.renrelin.mp.bc.dal.annotation.Alias;

/**
 * 组件查询结果对象（带分类名称）
 */
public class FrontendComponentWithCategoryName extends FrontendComponent {

    /**
     * 分类名称
     */
    @Alias(name = "ca.name")
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Builds the list-page view: the object created is a FrontendComponentVo, but its metadataJson
     * is left unset.
     */
    public FrontendComponentPageVo toFrontendComponentPageVo() {
        FrontendComponentPageVo vo = new FrontendComponentVo();
        this.initPageVo(vo);

        return vo;
    }

    public FrontendComponentVo toFrontendComponentVo() {
        FrontendComponentVo vo = new FrontendComponentVo();
        this.initPageVo(vo);
        vo.setMetadataJson(this.getMetadataJson());

        return vo;
    }

    /**
     * Fills the inherited base fields first, then the created and category fields that both views
     * share.
     */
    private void initPageVo(FrontendComponentPageVo vo) {
        this.initBaseVo(vo);
        vo.setCreatedTime(this.getCreatedTime());
        vo.setCreatedUserName(this.getCreatedUserName());
        vo.setCategoryId(this.getCategoryId());
        vo.setCategoryName(this.getCategoryName());
    }
}
