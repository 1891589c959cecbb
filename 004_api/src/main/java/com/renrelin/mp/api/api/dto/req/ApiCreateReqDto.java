/*
 * Carries what is needed to create one api and turns its two body trees into the stored layout.
 * Plain metadata passes through unchanged, and headers and URL or path parameters stay raw
 * fastjson arrays; only requestBody and responseBody are converted. The two conversion steps work
 * on the same tree and share one naming rule. toParamDto writes the root's $ref as its bare name,
 * while addBodySchema walks down through addProperty, writing each child's $ref and putting its
 * schema under that same key. The schema walk changes array-of-object nodes below the root to
 * OBJECT in place, so the tree does not read the same afterwards.
 */
package com.renrelin.mp.api.api.dto.req;

import com.alibaba.fastjson.JSONArray;
import com.renrelin.mp.api.api.dto.req.ApiParamDto.ArrayParamSchemaRef;
import com.renrelin.mp.api.api.dto.req.ApiParamDto.ParamSchemaRef;
import com.renrelin.mp.api.api.enums.ApiSource;
import com.renrelin.mp.api.api.enums.ApiType;
import com.renrelin.mp.api.api.enums.ParamType;
import com.renrelin.mp.api.api.enums.ShelfStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Request and response bodies arrive as ApiBodyDto trees. toRequestBody gives the inline root
 * schema, and addRequestBodySchema adds the named schemas its $ref values point to.
 */
@Schema(title = "api创建")
public class ApiCreateReqDto {

    @Schema(title = "api名称")
    @NotBlank
    private String name;

    @Schema(title = "请求方式")
    @NotBlank
    private String method;

    @Schema(title = "路径")
    @NotBlank
    private String path;

    @Schema(title = "请求数据类型")
    private String requestContentType;

    @Schema(title = "响应数据类型")
    private String responseContentType;

    /**
     * Not converted by this class; they pass through as the JSON arrays given.
     */
    @Schema(title = "请求头，JSON列表")
    private JSONArray headers;

    @Schema(title = "URL参数，JSON列表")
    private JSONArray urlParams;

    @Schema(title = "PATH参数，JSON列表")
    private JSONArray pathParams;

    @Schema(title = "说明")
    private String description;

    /**
     * Root of the request body tree; when it is null, toRequestBody returns null and
     * addRequestBodySchema adds nothing.
     */
    @Schema(title = "请求体")
    private ApiBodyDto requestBody;

    @Schema(title = "响应体")
    private ApiBodyDto responseBody;

    @Schema(title = "服务名")
    private String service;

    @Schema(title = "路由路径")
    private String routePath;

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

    public JSONArray getHeaders() {
        return headers;
    }

    public void setHeaders(JSONArray headers) {
        this.headers = headers;
    }

    public JSONArray getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(JSONArray urlParams) {
        this.urlParams = urlParams;
    }

    public JSONArray getPathParams() {
        return pathParams;
    }

    public void setPathParams(JSONArray pathParams) {
        this.pathParams = pathParams;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ApiBodyDto getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(ApiBodyDto requestBody) {
        this.requestBody = requestBody;
    }

    public ApiBodyDto getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(ApiBodyDto responseBody) {
        this.responseBody = responseBody;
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

    /**
     * Describes only the root: its type, title, default, name and, for objects or arrays of
     * objects, a $ref. The root's properties are not included here and live in the schemas.
     */
    public ApiParamDto toRequestBody() {
        return toParamDto(requestBody);
    }

    /**
     * Uses the bare response root name as its $ref, so if request and response schemas go into one
     * map, equal root names share a key and the later put wins.
     */
    public ApiParamDto toResponseBody() {
        return toParamDto(responseBody);
    }

    /**
     * Puts one schema per object node (or array of objects) of the request body into schemaMap. The
     * root is keyed by its name, a nested node by its parent's key plus its own capitalised name:
     * "order" → "orderItem" → "orderItemSku".
     */
    public void addRequestBodySchema(Map<String, ParamSchema> schemaMap) {
        addBodySchema(schemaMap, requestBody, "");
    }

    public void addResponseBodySchema(Map<String, ParamSchema> schemaMap) {
        addBodySchema(schemaMap, responseBody, "");
    }

    /**
     * Recursive: each object child is put into schemaMap during the forEach, before this node's
     * own put, so a parent's entry is written after all of its descendants.
     */
    private void addBodySchema(Map<String, ParamSchema> schemaMap, ApiBodyDto body, String prefix) {
        if (body == null) {
            return;
        }

        ParamSchema paramSchema = new ParamSchema();
        paramSchema.setTitle(body.getTitle());
        // An array of objects is stored as the schema of one element. ARRAY with OBJECT or no
        // element type gives "object", ARRAY of STRING stays "array", and OBJECT gives "object";
        // the type must be non-null here.
        ParamType schemaType = body.isArray() && body.arrayParameterizedTypeIsObject() ? ParamType.OBJECT : body.getType();
        paramSchema.setType(schemaType.name().toLowerCase());
        paramSchema.setRequired(body.getRequired());

        List<ApiBodyDto> properties = body.getProperties();
        // With no properties, the schema's properties stay null rather than an empty map.
        if (!CollectionUtils.isEmpty(properties)) {
            // A HashMap does not keep the request's property order, and a repeated property name
            // keeps only the last one.
            Map<String, ParamSchemaRef> propertySchemaMap = new HashMap<>(16);
            properties.forEach(property -> addProperty(schemaMap, body, prefix, propertySchemaMap, property));
            paramSchema.setProperties(propertySchemaMap);
        }

        // Keyed the same way as the $ref built in addProperty, so each reference finds its entry.
        if (StringUtils.hasText(prefix)) {
            schemaMap.put(prefix + capitalize(body.getName()), paramSchema);
        } else {
            schemaMap.put(body.getName(), paramSchema);
        }
    }

    /**
     * The condition reads isObject || (isArray && element is object), since && binds tighter than
     * ||; only those children get their own named schema.
     */
    private void addProperty(Map<String, ParamSchema> schemaMap, ApiBodyDto parent, String prefix,
                             Map<String, ParamSchemaRef> propertySchemaMap, ApiBodyDto property) {
        if (property.isObject() || property.isArray() && property.arrayParameterizedTypeIsObject()) {
            // refPrefix is the parent's own schema key. Root "order" with child "items" gives
            // refPrefix "order" and $ref "orderItems"; one level lower, prefix "order" and parent
            // "items" give refPrefix "orderItems".
            String refPrefix = StringUtils.hasText(prefix) ? prefix + capitalize(parent.getName()) : parent.getName();
            // The property keeps its array form here, with items referring to the element schema.
            propertySchemaMap.put(property.getName(), toParamSchemaRef(property, refPrefix + capitalize(property.getName())));
            // The element schema itself describes one object.
            if (property.isArray()) {
                // Runs after the toParamSchemaRef call above, which still needs isArray to be true
                // to build the items wrapper. It changes the caller's tree, so a second walk over
                // it treats this node as a plain object.
                property.setType(ParamType.OBJECT);
            }
            // Passes the prefix, not the full key, because addBodySchema appends the capitalised
            // child name itself, giving the same key as the $ref just written.
            addBodySchema(schemaMap, property, refPrefix);
        } else {
            // Scalars and arrays of scalars are described inline.
            propertySchemaMap.put(property.getName(), toParamSchemaRef(property, null));
        }
    }

    /**
     * 对象名称首字母大写
     */
    private static String capitalize(String name) {
        // Needs a non-empty name: an empty one fails on chars[0] with
        // ArrayIndexOutOfBoundsException, and a null one fails with NullPointerException.
        char[] chars = name.toCharArray();
        if (chars[0] >= 'a' && chars[0] <= 'z') {
            // In ASCII "a" is 97 and "A" is 65, so subtracting 32 upper-cases the letter: "sku"
            // becomes "Sku". Digits, "_" and non-ASCII first letters are left as they are.
            chars[0] -= 32;
        }
        return String.valueOf(chars);
    }

    private ApiParamDto toParamDto(ApiBodyDto body) {
        if (body == null) {
            return null;
        }
        ApiParamDto result = new ApiParamDto();
        // The root refers to the schema addBodySchema keys by the bare root name.
        result.setSchema(toParamSchemaRef(body, body.getName()));
        return result;
    }

    /**
     * 数组元素为对象时、对象类型时通过 $ref 引用 schema，基础类型直接设置 type
     */
    private static ParamSchemaRef toParamSchemaRef(ApiBodyDto body, String ref) {
        // Builds the inline description used both for a body root and for each property inside a
        // schema.
        ParamSchemaRef schemaRef;
        if (body.isArray()) {
            ArrayParamSchemaRef arraySchemaRef = new ArrayParamSchemaRef();
            ParamSchemaRef items = new ParamSchemaRef();
            if (body.arrayParameterizedTypeIsObject()) {
                items.set$ref(ref);
            } else {
                // Reached only with a non-null element type, since a null one counts as object;
                // INTEGER gives items type "integer".
                items.setType(body.getParameterizedType().name().toLowerCase());
            }
            arraySchemaRef.setItems(items);
            schemaRef = arraySchemaRef;
        } else {
            schemaRef = new ParamSchemaRef();
            // A scalar gets no $ref, which is why addProperty can pass null for scalars and arrays
            // of scalars.
            if (body.isObject()) {
                schemaRef.set$ref(ref);
            }
        }
        // Set on the outer reference in every branch, so an array keeps type "array" while its
        // items carry the element type or $ref.
        schemaRef.setType(body.getType().name().toLowerCase());
        schemaRef.setTitle(body.getTitle());
        schemaRef.setDefault(body.getDefault());
        schemaRef.setName(body.getName());
        return schemaRef;
    }

    /**
     * One named schema of paramSchema: properties maps each property name to its inline type or a
     * $ref to another named schema.
     */
    public static class ParamSchema {

        private String title;
        private String type;
        private Map<String, ParamSchemaRef> properties;
        /**
         * Taken unchanged from the body node's required list, including when that list is null.
         */
        private List<String> required;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Map<String, ParamSchemaRef> getProperties() {
            return properties;
        }

        public void setProperties(Map<String, ParamSchemaRef> properties) {
            this.properties = properties;
        }

        public List<String> getRequired() {
            return required;
        }

        public void setRequired(List<String> required) {
            this.required = required;
        }
    }
}
