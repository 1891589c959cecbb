/*
 * Filter for a paged search of manual pushes. It extends PageParam and adds optional criteria:
 * push code and name, the anti-harassment switch, status, a last-modified time range, the push
 * result and an upper bound on push time. All criteria are nullable and unchecked.
 */
package com.renrelin.mp.mc.api.push.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "手动推送查询dto")
public class ManualPushQueryReqDto extends PageParam {

    @Schema(title = "推送编码")
    private String code;

    @Schema(title = "推送名称")
    private String name;

    @Schema(title = "防骚扰开关，DISABLE=禁用，ENABLE=启用")
    private String harassmentEnable;

    @Schema(title = "状态：DISABLE=禁用，ENABLE=启用")
    private String status;

    /**
     * These range bounds are Date objects, unlike the String bounds in EventPushQueryReqDto; no
     * order between start and end is enforced.
     */
    @Schema(title = "更新开始时间")
    private Date lastModifiedTimeStart;

    @Schema(title = "更新结束时间")
    private Date lastModifiedTimeEnd;

    /**
     * Result held as a String, with NOT_PUSHED, PUSHED and PUSHED_FAIL as the documented values.
     */
    @Schema(title = "推送结果，NOT_PUSHED=未推送，PUSHED=已推送, PUSHED_FAIL=推送失败")
    private String pushResult;

    /**
     * The field name marks this as an upper bound on push time. This class only stores it; any
     * comparison is made by the code that reads the getter.
     */
    @Schema(title = "小雨推送时间")
    private Date pushTimeLessThan;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHarassmentEnable() {
        return harassmentEnable;
    }

    public void setHarassmentEnable(String harassmentEnable) {
        this.harassmentEnable = harassmentEnable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getLastModifiedTimeStart() {
        return lastModifiedTimeStart;
    }

    public void setLastModifiedTimeStart(Date lastModifiedTimeStart) {
        this.lastModifiedTimeStart = lastModifiedTimeStart;
    }

    public Date getLastModifiedTimeEnd() {
        return lastModifiedTimeEnd;
    }

    public void setLastModifiedTimeEnd(Date lastModifiedTimeEnd) {
        this.lastModifiedTimeEnd = lastModifiedTimeEnd;
    }

    public String getPushResult() {
        return pushResult;
    }

    public void setPushResult(String pushResult) {
        this.pushResult = pushResult;
    }

    public Date getPushTimeLessThan() {
        return pushTimeLessThan;
    }

    public void setPushTimeLessThan(Date pushTimeLessThan) {
        this.pushTimeLessThan = pushTimeLessThan;
    }
}
