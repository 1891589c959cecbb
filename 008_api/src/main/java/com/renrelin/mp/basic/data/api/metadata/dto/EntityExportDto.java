/*
 * Carries the ids of the entities to export; the list is null until set and nothing here checks
 * it.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "实体导出参数")
public class EntityExportDto {

    @Schema(title = "实体id列表")
    private List<Long> ids;

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }
}
