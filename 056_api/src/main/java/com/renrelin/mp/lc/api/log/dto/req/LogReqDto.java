/*
 * Holds one log entry to be sent through LogApi.save, or in a list through batchSave: trace id,
 * scene and operation type, domain, content text and suffix, client ip and device, front-end view,
 * menu and route, back-end URL, class and method, SQL type, table, entity and business references,
 * and a list of per-field change details. Every field except the change list is a nullable String,
 * and no field is checked here.
 */
package com.renrelin.mp.lc.api.log.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 日志保存请求：一条审计、登录或操作日志
 */
@Schema(title = "日志保存dto")
public class LogReqDto {

    /**
     * Kept as plain text; entries holding the same value can be grouped as one call chain.
     */
    @Schema(title = "链路id")
    private String traceId;

    /**
     * sceneType and type are free strings rather than enums, so any value passes here and
     * producers and consumers must agree on the spellings.
     */
    @Schema(title = "日志场景类型")
    private String sceneType;

    @Schema(title = "操作类型")
    private String type;

    @Schema(title = "领域名称")
    private String domainName;

    /**
     * content and contentSuffix are stored separately; nothing here joins them, so a reader
     * wanting the full text concatenates them itself.
     */
    @Schema(title = "日志内容")
    private String content;

    @Schema(title = "日志内容后缀")
    private String contentSuffix;

    /**
     * Stored as an unparsed string, so IPv4 and IPv6 forms, or an empty value, all pass unchanged.
     */
    @Schema(title = "客户端ip")
    private String ip;

    @Schema(title = "设备id")
    private String deviceId;

    @Schema(title = "前端视图")
    private String frontView;

    @Schema(title = "前端菜单")
    private String frontMenu;

    @Schema(title = "前端路由")
    private String frontRoute;

    @Schema(title = "后端接口地址")
    private String backUrl;

    @Schema(title = "类名")
    private String className;

    @Schema(title = "方法名")
    private String methodName;

    @Schema(title = "SQL类型")
    private String sqlType;

    @Schema(title = "表名")
    private String tableName;

    @Schema(title = "实体名称")
    private String entityName;

    /**
     * entityId and businessId are strings here, so a numeric id such as a task's Long businessKey
     * has to be converted before it is set, e.g. 123 becomes "123".
     */
    @Schema(title = "实体id")
    private String entityId;

    @Schema(title = "业务id")
    private String businessId;

    @Schema(title = "业务对象")
    private String businessObject;

    /**
     * May be null or empty, and both pass unchanged; the getter returns the stored list itself, so
     * adding to it changes this request.
     */
    @Schema(title = "变更明细")
    private List<LogChangeDetailReqDto> logChangeDetailReqDtos;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFrontView() {
        return frontView;
    }

    public void setFrontView(String frontView) {
        this.frontView = frontView;
    }

    public String getFrontMenu() {
        return frontMenu;
    }

    public void setFrontMenu(String frontMenu) {
        this.frontMenu = frontMenu;
    }

    public String getFrontRoute() {
        return frontRoute;
    }

    public void setFrontRoute(String frontRoute) {
        this.frontRoute = frontRoute;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getSqlType() {
        return sqlType;
    }

    public void setSqlType(String sqlType) {
        this.sqlType = sqlType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessObject() {
        return businessObject;
    }

    public void setBusinessObject(String businessObject) {
        this.businessObject = businessObject;
    }

    public List<LogChangeDetailReqDto> getLogChangeDetailReqDtos() {
        return logChangeDetailReqDtos;
    }

    public void setLogChangeDetailReqDtos(List<LogChangeDetailReqDto> logChangeDetailReqDtos) {
        this.logChangeDetailReqDtos = logChangeDetailReqDtos;
    }
}
