/*
 * Returns the full system settings record with its id: branding, menu style and theme, default
 * locale strings, tab exclusions and feature switches. Every field starts null, since none has an
 * initializer, unlike the update DTO whose switches default to set values. The object only stores
 * and returns what it is given, with no parsing or checking.
 */
package com.renrelin.mp.basic.data.api.systemsetting.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * <p>功    能：系统设置
 */
@Schema(title = "系统设置")
public class SystemSettingsVo {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "主色调")
    private String palette;

    @Schema(title = "系统名称")
    private String systemName;

    @Schema(title = "LOGO")
    private String logo;

    @Schema(title = "Copyright")
    private String copyright;

    @Schema(title = "备注")
    private String description;

    /**
     * Held as a plain Integer; no set of allowed values is declared here.
     */
    @Schema(title = "菜单风格")
    private Integer menuStyle;

    @Schema(title = "界面主题方案")
    private String theme;

    /**
     * Region, language and time zone stay raw strings here. LocalizationDetailVo's constructor, by
     * contrast, accepts three strings and parses them into Locale and TimeZone, treating an empty
     * string as the JVM default.
     */
    @Schema(title = "默认区域")
    private String location;

    @Schema(title = "默认语言")
    private String language;

    @Schema(title = "默认时区")
    private String timeZone;

    /**
     * Null until set. The setter stores the given list reference, so the caller and this object
     * share it.
     */
    @Schema(title = "不需要tab页签的应用实例")
    private List<String> ignoreTabInstanceList;

    @Schema(title = "允许通知")
    private Boolean enableNotification;

    @Schema(title = "允许帮助中心")
    private Boolean enableHelperCenter;

    /**
     * Only this record has a full-screen switch; the system update DTO carries just the other
     * four.
     */
    @Schema(title = "允许全屏")
    private Boolean enableFullScreen;

    @Schema(title = "允许面包屑")
    private Boolean enableBreadcrumb;

    @Schema(title = "允许记录浏览标签")
    private Boolean enableTab;

    /**
     * Getters return boxed Booleans that may be null, so unboxing them into boolean before a value
     * is set throws NullPointerException.
     */
    public Boolean getEnableBreadcrumb() {
        return enableBreadcrumb;
    }

    public void setEnableBreadcrumb(Boolean enableBreadcrumb) {
        this.enableBreadcrumb = enableBreadcrumb;
    }

    public Boolean getEnableTab() {
        return enableTab;
    }

    public void setEnableTab(Boolean enableTab) {
        this.enableTab = enableTab;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPalette() {
        return palette;
    }

    public void setPalette(String palette) {
        this.palette = palette;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getMenuStyle() {
        return menuStyle;
    }

    public void setMenuStyle(Integer menuStyle) {
        this.menuStyle = menuStyle;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public List<String> getIgnoreTabInstanceList() {
        return ignoreTabInstanceList;
    }

    public void setIgnoreTabInstanceList(List<String> ignoreTabInstanceList) {
        this.ignoreTabInstanceList = ignoreTabInstanceList;
    }

    public Boolean getEnableNotification() {
        return enableNotification;
    }

    public void setEnableNotification(Boolean enableNotification) {
        this.enableNotification = enableNotification;
    }

    public Boolean getEnableHelperCenter() {
        return enableHelperCenter;
    }

    public void setEnableHelperCenter(Boolean enableHelperCenter) {
        this.enableHelperCenter = enableHelperCenter;
    }

    public Boolean getEnableFullScreen() {
        return enableFullScreen;
    }

    /**
     * Like the other switches, it accepts null, which clears the value back to unset.
     */
    public void setEnableFullScreen(Boolean enableFullScreen) {
        this.enableFullScreen = enableFullScreen;
    }
}
