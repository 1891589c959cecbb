/*
 * Extends employee creation data with what a sync run needs beyond it: a preassigned ID, an email,
 * the leader's external ID and an optional user to create and bind. The extra setter lets callers
 * pass the source type as an enum while the inherited value is kept as the enum's name string.
 */
package com.renrelin.mp.org.infra.sync.employee;

import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.employee.dto.EmployeeCreateDto;
import com.renrelin.mp.user.api.user.dto.UserCreateForBindingDto;

/**
 * 外部源同步的员工: 员工创建数据加上外部标识、上级的外部ID和需要创建的用户.
 * 来源类型以枚举设入, 按枚举名存放.
 */
public class EmployeeSyncDto extends EmployeeCreateDto {

    /**
     * 预先分配的员工ID(被其他同步员工引用为上级时)
     */
    private Long id;

    private String email;

    /**
     * 上级在外部系统中的ID
     */
    private String externalLeaderId;

    /**
     * 需要创建并绑定的用户, 为空时不创建用户
     */
    private UserCreateForBindingDto userCreateForBindingDto;

    /**
     * Overloads the inherited string setter: null stays null, otherwise the enum name is stored,
     * so DINGTALK becomes "DINGTALK".
     */
    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        setExternalSourceType(null == externalSourceType ? null : externalSourceType.name());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExternalLeaderId() {
        return externalLeaderId;
    }

    public void setExternalLeaderId(String externalLeaderId) {
        this.externalLeaderId = externalLeaderId;
    }

    public UserCreateForBindingDto getUserCreateForBindingDto() {
        return userCreateForBindingDto;
    }

    public void setUserCreateForBindingDto(UserCreateForBindingDto userCreateForBindingDto) {
        this.userCreateForBindingDto = userCreateForBindingDto;
    }
}
