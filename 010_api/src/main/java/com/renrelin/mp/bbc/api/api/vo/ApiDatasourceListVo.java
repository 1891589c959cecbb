/*
 * Carries one API data source as a summary row for list views: identity, owning external system,
 * description, audit users and times, routing, classification enums and field-permission settings.
 * Compared with ApiDatasourceVo it keeps method, path, access URL and content types but drops the
 * external system id, headers, parameters, bodies, parameter schema, auth options and auto paging
 * config. There is no logic; every accessor reads or writes one field directly, and every field
 * starts null.
 */
package com.renrelin.mp.bbc.api.api.vo;

import com.renrelin.mp.bbc.api.api.enums.ApiSource;
import com.renrelin.mp.bbc.api.api.enums.ApiType;
import com.renrelin.mp.bbc.api.api.enums.ShelfStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * Setters store their arguments without checks, so null, empty or mismatched values pass straight
 * through to whatever reads the bean.
 */
public class ApiDatasourceListVo {
    /**
     * id is a boxed Long and stays null until setId is called.
     */
    @Schema(title = "apiId")
    private Long id;
    @Schema(title = "api名称")
    private String name;
    /**
     * Only the external system's name is kept here, not its id, which ApiDatasourceVo adds.
     */
    @Schema(title = "所属外部系统")
    private String exSystemName;
    @Schema(title = "说明")
    private String description;
    @Schema(title = "创建人")
    private String createdUserName;
    /**
     * createdTime and lastModifiedTime are java.util.Date, which is mutable; the getters return
     * the stored instance itself, so changing it alters this bean.
     */
    @Schema(title = "创建时间")
    private Date createdTime;
    @Schema(title = "最后修改人")
    private String lastModifiedUserName;
    @Schema(title = "最后修改时间")
    private Date lastModifiedTime;
    @Schema(title = "编码")
    private String code;
    @Schema(title = "服务名")
    private String service;
    @Schema(title = "路由路径")
    private String routePath;
    /**
     * Source, type and status are enum-typed here; text can be converted with each enum's forName,
     * which ignores case and returns null for unknown names, leaving the field unset.
     */
    @Schema(title = "来源")
    private ApiSource source;
    @Schema(title = "类型")
    private ApiType type;
    @Schema(title = "上下架状态")
    private ShelfStatus status;
    @Schema(title = "标签")
    private String tag;
    @Schema(title = "来自api文档的分组名")
    private String docGroup;
    /**
     * A Boolean, not a boolean, so besides true and false it can be null when never set; unboxing
     * it in a condition while null throws NullPointerException.
     */
    @Schema(title = "是否是否需要字段权限校验")
    private Boolean fieldAuthEnabled;
    /**
     * Held as one plain string; this class neither splits nor validates the path, so its format is
     * whatever the writer stored.
     */
    @Schema(title = "需要字段权限控制的字段链路")
    private String fieldJsonPath;

    /**
     * Method and path carry no Schema title, unlike the surrounding fields.
     */
    private String method;
    private String path;
    @Schema(title = "访问地址")
    private String accessUrl;
    /**
     * 请求数据类型
     */
    @Schema(title = "请求数据类型")
    private String requestContentType;
    /**
     * 响应数据类型
     */
    @Schema(title = "响应数据类型")
    private String responseContentType;

    /**
     * Each accessor below reads or writes a single field with no side effects, so they can be
     * called in any order.
     */
    public String getRequestContentType() {
        return requestContentType;
    }

    public void setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
    }

    public String getResponseContentType() {
        return responseContentType;
    }

    public void setResponseContentType(String responseContentType) {
        this.responseContentType = responseContentType;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getRoutePath() {
        return routePath;
    }

    public void setRoutePath(String routePath) {
        this.routePath = routePath;
    }

    public ApiSource getSource() {
        return source;
    }

    public void setSource(ApiSource source) {
        this.source = source;
    }

    public ApiType getType() {
        return type;
    }

    public void setType(ApiType type) {
        this.type = type;
    }

    public ShelfStatus getStatus() {
        return status;
    }

    public void setStatus(ShelfStatus status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDocGroup() {
        return docGroup;
    }

    public void setDocGroup(String docGroup) {
        this.docGroup = docGroup;
    }

    public Boolean getFieldAuthEnabled() {
        return fieldAuthEnabled;
    }

    public void setFieldAuthEnabled(Boolean fieldAuthEnabled) {
        this.fieldAuthEnabled = fieldAuthEnabled;
    }

    public String getFieldJsonPath() {
        return fieldJsonPath;
    }

    public void setFieldJsonPath(String fieldJsonPath) {
        this.fieldJsonPath = fieldJsonPath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExSystemName() {
        return exSystemName;
    }

    public void setExSystemName(String exSystemName) {
        this.exSystemName = exSystemName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
