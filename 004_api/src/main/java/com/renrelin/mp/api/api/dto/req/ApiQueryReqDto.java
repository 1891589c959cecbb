/*
 * Filter and paging input for listing apis: it extends PageParam for the page fields, and each
 * field here is one optional condition. matchPattern and matchContent work as a pair to match api
 * paths. Service, source and tag narrow the result by owning service, origin and grouping.
 */
package com.renrelin.mp.api.api.dto.req;

import com.renrelin.mp.api.api.enums.ApiSource;
import com.renrelin.mp.api.api.enums.MatchPattern;
import com.renrelin.mp.api.api.enums.ShelfStatus;
import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * A null field does not filter. With a match pattern only the path match, name, method, status and ids filter.
 */
@Schema(title = "api查询")
public class ApiQueryReqDto extends PageParam {

    @Schema(title = "apiId列表")
    private List<Long> ids;

    @Schema(title = "路径匹配方式，为空时按其余条件查询")
    private MatchPattern matchPattern;

    @Schema(title = "路径匹配内容")
    private String matchContent;

    @Schema(title = "api名称")
    private String name;

    @Schema(title = "请求方式")
    private String method;

    /**
     * Uses the same ShelfStatus values that ApiChangeStatusReqDto sets.
     */
    @Schema(title = "上下架状态")
    private ShelfStatus status;

    @Schema(title = "服务名")
    private String service;

    @Schema(title = "来源")
    private ApiSource source;

    /**
     * Compared with the tag each api carries, the same field that ApiCreateReqDto and ApiRspDto
     * hold.
     */
    @Schema(title = "标签")
    private String tag;

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public MatchPattern getMatchPattern() {
        return matchPattern;
    }

    public void setMatchPattern(MatchPattern matchPattern) {
        this.matchPattern = matchPattern;
    }

    public String getMatchContent() {
        return matchContent;
    }

    public void setMatchContent(String matchContent) {
        this.matchContent = matchContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public ShelfStatus getStatus() {
        return status;
    }

    public void setStatus(ShelfStatus status) {
        this.status = status;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
