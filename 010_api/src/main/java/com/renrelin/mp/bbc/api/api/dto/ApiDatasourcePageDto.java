/*
 * Paged search filter for api datasources. Paging fields come from PageParam, and each field here
 * adds one optional condition. For example, with name "ord" and method "GET", a GET api whose name
 * contains "ord" is matched. Setting no field applies no filter beyond paging.
 */
package com.renrelin.mp.bbc.api.api.dto;

import com.renrelin.mp.bbc.api.api.enums.ApiSource;
import com.renrelin.mp.bbc.api.api.enums.ApiType;
import com.renrelin.mp.bbc.api.api.enums.ShelfStatus;
import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * A null field does not filter; name, code and path match by containment, the others exactly.
 */
@Schema(title = "api分页查询")
public class ApiDatasourcePageDto extends PageParam {

    /**
     * A list of ids to restrict the result to. Null applies no id filter.
     */
    @Schema(title = "apiId列表")
    private List<Long> ids;

    @Schema(title = "api名称，模糊匹配")
    private String name;

    @Schema(title = "api编码，模糊匹配")
    private String code;

    @Schema(title = "路径，模糊匹配")
    private String path;

    /**
     * Matched exactly, not by containment, so the value must equal the stored method.
     */
    @Schema(title = "请求方式")
    private String method;

    /**
     * An exact match on the external system's id.
     */
    @Schema(title = "外部系统ID")
    private Long exSystemId;

    @Schema(title = "服务名")
    private String service;

    /**
     * The enum-typed filters (source, type and status) only bind to values defined in ApiSource,
     * ApiType and ShelfStatus.
     */
    @Schema(title = "来源")
    private ApiSource source;

    @Schema(title = "类型")
    private ApiType type;

    /**
     * Shelf status, matched exactly. Null returns apis of any status.
     */
    @Schema(title = "上下架状态")
    private ShelfStatus status;

    /**
     * Matched exactly, unlike name, code and path. In ApiBundleCreateForEntityCreateDto the tag
     * holds the entity code, so this can select one entity's apis.
     */
    @Schema(title = "标签")
    private String tag;

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Long getExSystemId() {
        return exSystemId;
    }

    public void setExSystemId(Long exSystemId) {
        this.exSystemId = exSystemId;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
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
}
