/*
 * Maps a frontend component row and converts it to and from the API types: a create DTO builds a
 * new enabled entity, a modify DTO overwrites the editable fields, and two view builders share
 * initBaseVo to fill the common fields before adding their own. Created time and creator name come
 * from the BusinessEntity base, and the category name is not stored here, so callers pass it in
 * when building the detail view.
 */
package com.renrelin.mp.basic.data.domain.frontendcomponent.entity;

import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentBaseVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentListVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentVo;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

/**
 * Binds the entity to the bd_frontend_component table, the same table the join in
 * FrontendComponentWithCategoryQueryBean aliases as c.
 */
@Table(name = "bd_frontend_component")
public class FrontendComponent extends BusinessEntity {

    /**
     * 编码
     */
    private String codeName;
    /**
     * 名称
     */
    private String name;
    /**
     * 版本
     */
    private String versionNo;
    /**
     * 分类ID
     */
    private Long categoryId;
    /**
     * 预览图
     */
    private String previewPic;
    /**
     * 描述
     */
    private String description;
    /**
     * 元数据配置
     */
    private String metadataJson;
    /**
     * 启用状态(默认启用)
     */
    private Boolean enabled;

    /**
     * 分租户共享态
     */
    private Boolean tenantScope;

    /**
     * 分应用实例共享态
     */
    private Boolean instanceScope;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getPreviewPic() {
        return previewPic;
    }

    public void setPreviewPic(String previewPic) {
        this.previewPic = previewPic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMetadataJson() {
        return metadataJson;
    }

    public void setMetadataJson(String metadataJson) {
        this.metadataJson = metadataJson;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getTenantScope() {
        return tenantScope;
    }

    public void setTenantScope(Boolean tenantScope) {
        this.tenantScope = tenantScope;
    }

    public Boolean getInstanceScope() {
        return instanceScope;
    }

    public void setInstanceScope(Boolean instanceScope) {
        this.instanceScope = instanceScope;
    }

    /**
     * Copies nine fields from the modify DTO, null values included, so a field left empty in the
     * DTO is cleared on the entity; enabled is not among them, so an edit never changes the
     * enabled state and only setEnabled does.
     */
    public void update(FrontendComponentModifyDto frontendComponentModifyDto) {
        setCodeName(frontendComponentModifyDto.getCodeName());
        setName(frontendComponentModifyDto.getName());
        setVersionNo(frontendComponentModifyDto.getVersionNo());
        setCategoryId(frontendComponentModifyDto.getCategoryId());
        setDescription(frontendComponentModifyDto.getDescription());
        setPreviewPic(frontendComponentModifyDto.getPreviewPic());
        setMetadataJson(frontendComponentModifyDto.getMetadataJson());
        setTenantScope(frontendComponentModifyDto.getTenantScope());
        setInstanceScope(frontendComponentModifyDto.getInstanceScope());
    }

    /**
     * The list view carries the base fields plus the metadata JSON, but no created time, creator
     * or category details, which only the detail view below fills.
     */
    public FrontendComponentListVo toFrontendComponentListVo() {
        FrontendComponentListVo frontendComponentListVo = new FrontendComponentListVo();
        initBaseVo(frontendComponentListVo);
        frontendComponentListVo.setMetadataJson(this.getMetadataJson());
        return frontendComponentListVo;
    }

    /**
     * categoryName is copied as given, so a null name yields a view with only the category id; the
     * entity itself holds just categoryId.
     */
    public FrontendComponentVo toFrontendComponentVo(String categoryName) {
        FrontendComponentVo frontendComponentVo = new FrontendComponentVo();
        initBaseVo(frontendComponentVo);
        frontendComponentVo.setCreatedTime(this.getCreatedTime());
        frontendComponentVo.setCreatedUserName(this.getCreatedUserName());
        frontendComponentVo.setCategoryId(this.getCategoryId());
        frontendComponentVo.setCategoryName(categoryName);
        frontendComponentVo.setMetadataJson(this.getMetadataJson());
        return frontendComponentVo;
    }

    /**
     * getId comes from the base entity and is cast to Long to match the view's id type; an id of
     * another type would throw ClassCastException here. Both view builders call this first and
     * then set their extra fields.
     */
    protected void initBaseVo(FrontendComponentBaseVo frontendComponentBaseVo) {
        frontendComponentBaseVo.setId((Long) getId());
        frontendComponentBaseVo.setCodeName(getCodeName());
        frontendComponentBaseVo.setName(getName());
        frontendComponentBaseVo.setVersionNo(getVersionNo());
        frontendComponentBaseVo.setPreviewPic(getPreviewPic());
        frontendComponentBaseVo.setEnabled(getEnabled());
        frontendComponentBaseVo.setTenantScope(getTenantScope());
        frontendComponentBaseVo.setInstanceScope(getInstanceScope());
        frontendComponentBaseVo.setDescription(getDescription());
    }

    /**
     * Builds an unsaved entity: this method sets no id, and enabled is forced to true whatever the
     * create DTO holds, so every new component starts enabled. The other nine fields are copied as
     * given, nulls included.
     */
    public static FrontendComponent fromFrontendComponentCreateDto(FrontendComponentCreateDto frontendComponentCreateDto) {
        FrontendComponent frontendComponent = new FrontendComponent();
        frontendComponent.setCodeName(frontendComponentCreateDto.getCodeName());
        frontendComponent.setName(frontendComponentCreateDto.getName());
        frontendComponent.setVersionNo(frontendComponentCreateDto.getVersionNo());
        frontendComponent.setCategoryId(frontendComponentCreateDto.getCategoryId());
        frontendComponent.setDescription(frontendComponentCreateDto.getDescription());
        frontendComponent.setPreviewPic(frontendComponentCreateDto.getPreviewPic());
        frontendComponent.setMetadataJson(frontendComponentCreateDto.getMetadataJson());
        frontendComponent.setEnabled(true);
        frontendComponent.setTenantScope(frontendComponentCreateDto.getTenantScope());
        frontendComponent.setInstanceScope(frontendComponentCreateDto.getInstanceScope());
        return frontendComponent;
    }
}
