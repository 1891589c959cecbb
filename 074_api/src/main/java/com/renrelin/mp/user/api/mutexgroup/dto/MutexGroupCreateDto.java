/*
 * Carries the input for creating a mutex rule. Bean Validation checks it when it is passed to the
 * @Valid parameter of MutexGroupApi.createMutexGroup. The constraints require a code and a name of
 * at most 20 characters each, a mutex level, and at least two selected resource or role IDs.
 */
package com.renrelin.mp.user.api.mutexgroup.dto;

import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;

public class MutexGroupCreateDto {

    /**
     * Its schema title says role-level rules leave it out. No constraint checks it, so it may be
     * null at any level.
     */
    @Schema(title = "所属应用实例ID, 角色类规则不传")
    private Long appInstanceId;

    @Size(max = 20)
    @NotBlank
    @Schema(title = "编号")
    private String codeName;

    @Size(max = 20)
    @NotBlank
    @Schema(title = "名称")
    private String name;

    @NotNull
    @Schema(title = "互斥级别")
    private MutexLevel mutexLevel;

    /**
     * NotEmpty rejects null, and Size(min = 2) rejects a one-entry list such as [7]. Entries are
     * counted, not made distinct, so [7, 7] passes.
     */
    @Size(min = 2)
    @NotEmpty
    @Schema(title = "选择的资源或角色ID列表")
    private List<Long> entityIds;

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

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
