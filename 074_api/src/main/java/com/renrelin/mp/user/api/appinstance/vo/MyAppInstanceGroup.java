/*
 * Groups a list of MyAppInstanceListInfoVo entries into one response object.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "应用实例分组信息")
public class MyAppInstanceGroup {
    /**
     * 应用实例列表信息
     */
    @Schema(title = "应用实例列表")
    private List<MyAppInstanceListInfoVo> appInstanceListInfoList;

    /**
     * The list has no default value, so it is null until the setter is called.
     */
    public List<MyAppInstanceListInfoVo> getAppInstanceListInfoList() {
        return appInstanceListInfoList;
    }

    public void setAppInstanceListInfoList(List<MyAppInstanceListInfoVo> appInstanceListInfoList) {
        this.appInstanceListInfoList = appInstanceListInfoList;
    }
}
