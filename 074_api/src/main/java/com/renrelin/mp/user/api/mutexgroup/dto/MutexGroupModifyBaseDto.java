/*
 * Holds the editable fields of a mutex rule: its name, level and selected IDs. They carry the same
 * constraints as on creation, and this class has no code or application instance field. The
 * constraints apply only when an instance is validated.
 */
package com.renrelin.mp.user.api.mutexgroup.dto;

import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

public class MutexGroupModifyBaseDto {

    @Size(max = 20)
    @NotBlank
    @Schema(title = "名称")
    private String name;

    @NotNull
    @Schema(title = "互斥级别")
    private MutexLevel mutexLevel;

    /**
     * At least two IDs are needed. A null or empty list fails NotEmpty, and a one-ID list fails
     * Size(min = 2).
     */
    @Size(min = 2)
    @NotEmpty
    @Schema(title = "选择的资源或角色ID列表")
    private List<Long> entityIds;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MutexLevel getMutexLevel() {
        return mutexLevel;
    }

    public void setMutexLevel(MutexLevel mutexLevel) {
        this.mutexLevel = mutexLevel;
    }

    public List<Long> getEntityIds() {
        return entityIds;
    }

    public void setEntityIds(List<Long> entityIds) {
        this.entityIds = entityIds;
    }
}
