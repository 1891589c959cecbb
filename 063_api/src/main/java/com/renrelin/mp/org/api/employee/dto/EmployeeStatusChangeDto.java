/*
 * Mutable request body carrying a list of employee ids and one reason string; both fields start
 * null and no validation constraint is declared on either.
 */
package com.renrelin.mp.org.api.employee.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 员工状态变更参数
 */
@Schema(title = "员工状态变更")
public class EmployeeStatusChangeDto {

    /**
     * A null or empty list is not rejected here, and duplicate ids are kept as given.
     */
    @Schema(title = "员工id列表")
    private List<Long> ids;

    @Schema(title = "原因")
    private String reason;

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
