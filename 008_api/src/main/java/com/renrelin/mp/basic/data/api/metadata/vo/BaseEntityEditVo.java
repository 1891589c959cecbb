/*
 * Adds an edit version string to the entity view fields inherited from BaseEntityVo; the value
 * stays null until it is set.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "基础实体编辑视图")
public class BaseEntityEditVo extends BaseEntityVo {


    @Schema(title = "编辑版本号")
    private String editVersion;

    public String getEditVersion() {
        return editVersion;
    }

    public void setEditVersion(String editVersion) {
        this.editVersion = editVersion;
    }
}
