/*
 * Adds a source type, a source id and a version list to the base entity view, and can copy itself
 * into the fuller EntityViewReleaseVo.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import org.springframework.beans.BeanUtils;

@Schema(title = "基础实体查看版本视图")
public class BaseEntityViewReleaseVo extends BaseEntityVo {

    @Schema(title = "来源类型")
    private String sourceType;

    @Schema(title = "来源Id")
    private Long sourceId;

    @Schema(title = "版本列表")
    private List<String> versionList;

    /**
     * 复制为完整的查看版本视图，属性、分组、关联与规则由调用方再填充。
     */
    public EntityViewReleaseVo toEntityViewReleaseVo() {
        EntityViewReleaseVo entityViewReleaseVo = new EntityViewReleaseVo();
        // Spring's BeanUtils copies each readable property to a writable target property with the
        // same name and a compatible type, and skips the rest. Lists are copied by reference, so a
        // copied versionList is the same object in both views.
        BeanUtils.copyProperties(this, entityViewReleaseVo);
        return entityViewReleaseVo;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public List<String> getVersionList() {
        return versionList;
    }

    public void setVersionList(List<String> versionList) {
        this.versionList = versionList;
    }
}
