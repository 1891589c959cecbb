/*
 * Adds the required ID to the editable mutex group fields inherited from MutexGroupModifyBaseDto,
 * and can build itself from a base object plus an ID.
 */
package com.renrelin.mp.user.api.mutexgroup.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改互斥组(含ID)
 */
public class MutexGroupModifyDto extends MutexGroupModifyBaseDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Copies name, mutex level and entity IDs through their getter and setter pairs. A null base
     * object throws NullPointerException on the first getter call. The primitive long is boxed, so
     * the result's id is never null.
     */
    public static MutexGroupModifyDto fromMutexGroupModifyBaseDto(long id, MutexGroupModifyBaseDto mutexGroupModifyBaseDto) {
        MutexGroupModifyDto mutexGroupModifyDto = new MutexGroupModifyDto();
        mutexGroupModifyDto.setId(id);
        mutexGroupModifyDto.setName(mutexGroupModifyBaseDto.getName());
        mutexGroupModifyDto.setMutexLevel(mutexGroupModifyBaseDto.getMutexLevel());
        mutexGroupModifyDto.setEntityIds(mutexGroupModifyBaseDto.getEntityIds());
        return mutexGroupModifyDto;
    }
}
