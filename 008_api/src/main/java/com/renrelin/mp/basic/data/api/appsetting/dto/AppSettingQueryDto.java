/*
 * Filter for listing or paging app settings through AppSettingApi. It repeats AppSettingDto's
 * descriptive fields without any constraints, so every field is optional. Paging is passed
 * separately as the PageParam argument to pageAppSetting.
 */
package com.renrelin.mp.basic.data.api.appsetting.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema
public class AppSettingQueryDto {


    /**
     * Unlike AppSettingDto, this class has no file URL, plist URL or description, so queries
     * cannot filter on those values.
     */
    @Schema(title = "app版本")
    private String version;

    @Schema(title = "app更新策略 0：自动更新 1:不更新 2：强制更新",example = "0")
    private Integer updateStrategy;

    /**
     * appType is a String here too, so filters pass "1" or "2" as text to match the stored codes.
     */
    @Schema(title = "app类型 1：Android 2：IOS")
    private String appType;

    @Schema(title = "应用名称")
    private String appName;

    @Schema(title = "IOS为本地或远程 1：本地，2：远程", example = "1")
    private Integer fileType;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getUpdateStrategy() {
        return updateStrategy;
    }

    public void setUpdateStrategy(Integer updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }
}
