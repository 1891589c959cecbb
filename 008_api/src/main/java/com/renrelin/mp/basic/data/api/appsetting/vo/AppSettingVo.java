/*
 * Response view of one app setting, returned by getAppSetting, listAppSetting and pageAppSetting.
 * It holds the same fields as AppSettingDto plus the id and carries no validation, since it is
 * only output.
 */
package com.renrelin.mp.basic.data.api.appsetting.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema
public class AppSettingVo {

    /**
     * Same Long type that getAppSetting and deleteAppSetting take as their key.
     */
    @Schema(title = "主键")
    private Long id;

    @Schema(title = "app版本")
    private String version;

    /**
     * Codes as in AppSettingDto, per the schema title: 0 automatic, 1 no update, 2 forced. Unlike
     * the input DTOs, no example value is declared.
     */
    @Schema(title = "app更新策略 0：自动更新 1:不更新 2：强制更新")
    private Integer updateStrategy;


    /**
     * Kept as a String, so clients compare it with "1" or "2" as text, not as numbers.
     */
    @Schema(title = "app类型 1：Android 2：IOS")
    private String appType;

    @Schema(title = "应用名称")
    private String appName;

    /**
     * Only 1 (local) and 2 (remote) are documented. For 2, the title of iosPlistUrl marks it as
     * the link that applies.
     */
    @Schema(title = "IOS为本地或远程 1：本地，2：远程")
    private Integer fileType;

    @Schema(title = "文件链接")
    private String fileUrl;

    @Schema(title = "远程时，IOS的plist的链接")
    private String iosPlistUrl;

    @Schema(title = "更新内容描述")
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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
