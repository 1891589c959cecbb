/*
 * Filter for paging one application's versions, with paging and ordering inherited from
 * OrderPageParam. The code is required, while status, exact versionNo and partial versionNoLike
 * are optional filters that narrow the result.
 */
package com.renrelin.mp.basic.data.api.app.dto;

import com.renrelin.mp.basic.data.api.app.enums.ApplicationStatus;
import com.renrelin.mp.bc.common.api.OrderPageParam;

import jakarta.validation.constraints.NotBlank;

public class ApplicationVersionQueryDto extends OrderPageParam {


    private ApplicationStatus status;


    private String versionNoLike;


    private String versionNo;

    @NotBlank
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ApplicationStatus getStatus() {
        return status;
    }

    public void setStatus(ApplicationStatus status) {
        this.status = status;
    }

    public String getVersionNoLike() {
        return versionNoLike;
    }

    public void setVersionNoLike(String versionNoLike) {
        this.versionNoLike = versionNoLike;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
