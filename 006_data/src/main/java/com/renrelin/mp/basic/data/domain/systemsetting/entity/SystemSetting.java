package com.renrelin.mp.basic.data.domain.systemsetting.entity;

import com.renrelin.mp.basic.data.api.systemsetting.dto.SystemSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.SystemSettingsVo;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * No field has an initializer, so every setting starts as null until it is set.
 */
@Table(name = "bd_system_setting")
public class SystemSetting extends BusinessEntityWithAppInstance {

    /**
     * 主题色
     */
    private String palette;

    /**
     * 系统名称
     */
    private String systemName;

    /**
     * logo
     */
    private String logo;

    /**
     * Copyright
     */
    private String copyright;

    /**
     * 描述
     */
    private String description;

    /**
     * 菜单主题 1-左侧 2-顶部
     */
    private Integer menuStyle;

    /**
     * 登录显示方式  1-图片 2-视频
     */
    private String theme;

    /**
     * 位置 topLeft topRight centerCenter bottomLeft bottomRight
     */
    private String location;

    /**
     * 默认语言
     */
    private String language;

    /**
     * 默认时区
     */
    private String timeZone;

    /**
     * 默认：忽略侧边栏标识
     */
    private String ignoreTabInstances;

    /**
     * This is the parsed form of ignoreTabInstances, while the string holds the JSON. It has no
     * source of its own and is assigned only by the two ignored-tab setters.
     */
    @IgnoreField
    private List<String> ignoreTabInstanceList;

    /**
     * 是否开启通知
     */
    private Boolean enableNotification;

    /**
     * 是否开启帮助中心
     */
    private Boolean enableHelperCenter;

    /**
     * 是否开启全屏
     */
    private Boolean enableFullScreen;

    /**
     * 是否默认
     */
    private Boolean systemDefault;

    /**
     * 是否开启面包屑
     */
    private Boolean enableBreadcrumb;

    /**
     * 是否开启多标签页
     */
    private Boolean enableTab;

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

    public String getIgnoreTabInstances() {
        return ignoreTabInstances;
    }

    /**
     * Null or empty text clears the list; any other text is parsed into a list. Example: ["a","b"]
     * gives a list of two elements.
     */
    public void setIgnoreTabInstances(String ignoreTabInstances) {
        this.ignoreTabInstances = ignoreTabInstances;
        if (StringUtils.hasLength(ignoreTabInstances)) {
            this.ignoreTabInstanceList = JsonUtils.toListObject(ignoreTabInstances, String.class);
        } else {
            this.ignoreTabInstanceList = null;
        }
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

    public void setEnableFullScreen(Boolean enableFullScreen) {
        this.enableFullScreen = enableFullScreen;
    }

    public Boolean getSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    /**
     * Returns the stored list reference, which is null when no JSON has been set.
     */
    public List<String> getIgnoreTabInstanceList() {
        return ignoreTabInstanceList;
    }

    public Boolean getEnableTab() {
        return enableTab;
    }

    public void setEnableTab(Boolean enableTab) {
        this.enableTab = enableTab;
    }

    public Boolean getEnableBreadcrumb() {
        return enableBreadcrumb;
    }

    public void setEnableBreadcrumb(Boolean enableBreadcrumb) {
        this.enableBreadcrumb = enableBreadcrumb;
    }

    /**
     * This mirrors setIgnoreTabInstances. A null or empty list stores null JSON, never an empty
     * array. Reading the value back through setIgnoreTabInstances therefore gives null, not an
     * empty list.
     */
    public void setIgnoreTabInstanceList(List<String> ignoreTabInstanceList) {
        this.ignoreTabInstanceList = ignoreTabInstanceList;
        if (CollectionUtils.isEmpty(ignoreTabInstanceList)) {
            this.ignoreTabInstances = null;
        } else {
            this.ignoreTabInstances = JsonUtils.toJson(ignoreTabInstanceList);
        }
    }

    /**
     * BeanUtils.copyProperties copies each readable property here onto a writable VO property with
     * the same name and a compatible type. The id is then assigned explicitly.
     */
    public SystemSettingsVo toVo() {
        SystemSettingsVo systemSettingsVo = new SystemSettingsVo();
        BeanUtils.copyProperties(this, systemSettingsVo);
        systemSettingsVo.setId(this.getId());
        return systemSettingsVo;
    }

    /**
     * 初始化系统table信息
     */
    public SystemSetting init(Long tenantId) {
        // Fresh copy for the given tenant: the id is not copied and systemDefault is forced to
        // false. The ignored tabs go through setIgnoreTabInstances, so the copy parses its own
        // list. enableBreadcrumb and enableTab are not copied here and stay null, unlike in
        // initInstanceSetting.
        SystemSetting systemSetting = new SystemSetting();
        systemSetting.setPalette(this.getPalette());
        systemSetting.setSystemName(this.getSystemName());
        systemSetting.setLogo(this.getLogo());
        systemSetting.setCopyright(this.getCopyright());
        systemSetting.setDescription(this.getDescription());
        systemSetting.setMenuStyle(this.getMenuStyle());
        systemSetting.setTheme(this.getTheme());
        systemSetting.setLocation(this.getLocation());
        systemSetting.setLanguage(this.getLanguage());
        systemSetting.setTimeZone(this.getTimeZone());
        systemSetting.setIgnoreTabInstances(this.getIgnoreTabInstances());
        systemSetting.setEnableNotification(this.getEnableNotification());
        systemSetting.setEnableHelperCenter(this.getEnableHelperCenter());
        systemSetting.setEnableFullScreen(this.getEnableFullScreen());
        systemSetting.setSystemDefault(false);
        systemSetting.setTenantId(tenantId);
        return systemSetting;
    }

    /**
     * Makes the same copy as init plus enableBreadcrumb and enableTab. It is scoped by
     * appInstanceId instead of tenantId, and systemDefault is again false.
     */
    public SystemSetting initInstanceSetting(Long appInstanceId) {
        SystemSetting systemSetting = new SystemSetting();
        systemSetting.setPalette(this.getPalette());
        systemSetting.setSystemName(this.getSystemName());
        systemSetting.setLogo(this.getLogo());
        systemSetting.setCopyright(this.getCopyright());
        systemSetting.setDescription(this.getDescription());
        systemSetting.setMenuStyle(this.getMenuStyle());
        systemSetting.setTheme(this.getTheme());
        systemSetting.setLocation(this.getLocation());
        systemSetting.setLanguage(this.getLanguage());
        systemSetting.setTimeZone(this.getTimeZone());
        systemSetting.setIgnoreTabInstances(this.getIgnoreTabInstances());
        systemSetting.setEnableNotification(this.getEnableNotification());
        systemSetting.setEnableHelperCenter(this.getEnableHelperCenter());
        systemSetting.setEnableFullScreen(this.getEnableFullScreen());
        systemSetting.setEnableBreadcrumb(this.getEnableBreadcrumb());
        systemSetting.setEnableTab(this.getEnableTab());
        systemSetting.setSystemDefault(false);
        systemSetting.setAppInstanceId(appInstanceId);
        return systemSetting;
    }

    /**
     * Copies every readable DTO property onto a writable property here with the same name and a
     * compatible type, nulls included, so an absent DTO value clears the setting. The copy calls
     * setters, so a DTO value for either ignored-tab property also rebuilds its paired field.
     */
    public void updateByDto(SystemSettingModifyDto dto) {
        BeanUtils.copyProperties(dto, this);
    }

}
