/*
 * Request body for creating a batch of apis for one entity. The outer object holds the values
 * shared by the whole batch, and one nested ApiInfo per api carries that api's own name, method,
 * path, urls, content types and description. None of the fields carries a validation annotation.
 */
package com.renrelin.mp.bbc.api.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * The apis of one low-code entity: all share service, tag and doc group, and each entry of apiInfos
 * becomes one LOW_CODE api unless the same method and path already exist under that service and tag.
 */
@Schema(title = "为实体批量创建api")
public class ApiBundleCreateForEntityCreateDto {

    @Schema(title = "服务名")
    private String service;

    /**
     * Per its title this holds the entity code. Together with service, it scopes the duplicate
     * check on method and path.
     */
    @Schema(title = "标签，实体编码")
    private String tag;

    /**
     * A group name taken from the api document. It is shared by every api in the batch, not set
     * per entry.
     */
    @Schema(title = "来自api文档的分组名")
    private String docGroup;

    /**
     * With no validation annotation, null and an empty list are both accepted by this class.
     */
    @Schema(title = "api列表")
    private List<ApiInfo> apiInfos;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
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

    public List<ApiInfo> getApiInfos() {
        return apiInfos;
    }

    public void setApiInfos(List<ApiInfo> apiInfos) {
        this.apiInfos = apiInfos;
    }

    /**
     * A static nested class, so instances can be created and deserialized without an outer
     * instance.
     */
    @Schema(title = "实体api")
    public static class ApiInfo {

        @Schema(title = "api名称")
        private String name;

        /**
         * Method and path together are what an entry is compared on when checking for an existing
         * api, so both need to be set for that check to mean anything.
         */
        @Schema(title = "请求方式")
        private String method;

        @Schema(title = "路径")
        private String path;

        /**
         * Held separately from path. The path takes part in the duplicate check, while this is the
         * address stored as given.
         */
        @Schema(title = "访问地址")
        private String accessUrl;

        /**
         * A plain string with no default. Whatever is sent here is carried through unchanged.
         */
        @Schema(title = "请求数据类型")
        private String requestContentType;

        @Schema(title = "响应数据类型")
        private String responseContentType;

        @Schema(title = "说明")
        private String description;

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

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getAccessUrl() {
            return accessUrl;
        }

        public void setAccessUrl(String accessUrl) {
            this.accessUrl = accessUrl;
        }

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
