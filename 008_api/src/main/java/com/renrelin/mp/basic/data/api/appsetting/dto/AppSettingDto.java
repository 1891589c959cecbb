/*
 * Input for creating or modifying an app release record through AppSettingApi. Version, update
 * strategy, platform type, app name and description are mandatory, while file type and both links
 * are optional. All codes are plain integers or strings whose meaning is given only in the schema
 * titles.
 */
package com.renrelin.mp.basic.data.api.appsetting.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema
public class AppSettingDto {

    @NotBlank
    @Schema(title = "app版本")
    private String version;

    @NotNull
    @Schema(title = "app更新策略 0：自动更新 1:不更新 2：强制更新",example = "0")
    private Integer updateStrategy;

    /**
     * appType is a String holding "1" or "2", unlike the Integer fileType, and no constraint
     * limits its value.
     */
    @NotBlank
    @Schema(title = "app类型 1：Android 2：IOS")
    private String appType;

    @NotBlank
    @Schema(title = "应用名称")
    private String appName;

    /**
     * Optional and, going by its title, meaningful only for iOS, yet nothing here requires it when
     * appType is "2".
     */
    @Schema(title = "IOS为本地或远程 1：本地，2：远程", example = "1")
    private Integer fileType;

    @Schema(title = "文件链接")
    private String fileUrl;

    /**
     * Also optional when fileType is 2, since no constraint in this class ties either link to
     * fileType.
     */
    @Schema(title = "远程时，IOS的plist的链接")
    private String iosPlistUrl;

    @NotBlank
    @Schema(title = "更新内容描述")
    private String description;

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

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getIosPlistUrl() {
        return iosPlistUrl;
    }

    public void setIosPlistUrl(String iosPlistUrl) {
        this.iosPlistUrl = iosPlistUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
