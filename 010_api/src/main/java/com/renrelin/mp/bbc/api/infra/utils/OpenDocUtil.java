/*
 * Turns an OpenAPI document, given as text or as a location, into the program's API records by way
 * of the swagger parser. extractSelectApis only lists each operation's method and path.
 * buildApiDatasourceFromDoc builds one ApiDatasource per operation, optionally limited to chosen
 * method-and-path pairs, and copyApiInfo fills it from the operation. Body media types and query
 * and path parameters are stored as fastjson strings, with '#/components/schemas/' references cut
 * to bare names; those names select the component schemas, followed transitively, that go into
 * paramSchema. These edits change the parsed schema objects in place, so later operations of the
 * same document see references that are already shortened.
 */
package com.renrelin.mp.bbc.api.infra.utils;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceSelectDto;
import com.renrelin.mp.bbc.api.api.enums.ApiSource;
import com.renrelin.mp.bbc.api.api.enums.ApiType;
import com.renrelin.mp.bbc.api.api.enums.ShelfStatus;
import com.renrelin.mp.bbc.api.domain.entity.ApiDatasource;

import io.swagger.parser.OpenAPIParser;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

public class OpenDocUtil {

    private OpenDocUtil() {

    }

    /**
     * Parses the text with default options and an empty list of authorization values. When the
     * parser yields no OpenAPI, the result is an empty list, and the parser's messages are not
     * reported.
     */
    public static List<ApiDatasourceSelectDto> extractSelectApisByContent(String docContent) {
        ParseOptions options = new ParseOptions();
        SwaggerParseResult parseResult = new OpenAPIParser().readContents(docContent, Collections.emptyList(), options);
        final OpenAPI openAPI = parseResult.getOpenAPI();
        return extractSelectApis(openAPI);
    }

    /**
     * Works like the content variant, except that the parser reads the document from the given
     * location.
     */
    public static List<ApiDatasourceSelectDto> extractSelectApisByUrl(String docUrl) {
        ParseOptions options = new ParseOptions();
        SwaggerParseResult parseResult = new OpenAPIParser().readLocation(docUrl, Collections.emptyList(), options);
        final OpenAPI openAPI = parseResult.getOpenAPI();
        return extractSelectApis(openAPI);
    }

    public static List<ApiDatasourceSelectDto> extractSelectApis(OpenAPI openAPI) {
        if (openAPI == null || openAPI.getPaths() == null) {
            return Collections.emptyList();
        }
        final List<ApiDatasourceSelectDto> result = new ArrayList<>();
        // Adds one entry per operation: a path with GET and POST yields {/pets, GET} and {/pets,
        // POST}, in the order the parsed maps iterate.
        openAPI.getPaths().forEach((path, pathItem) -> pathItem.readOperationsMap().forEach((httpMethod, operation) -> {
            ApiDatasourceSelectDto apiDto = new ApiDatasourceSelectDto();
            apiDto.setPath(path);
            apiDto.setMethod(httpMethod.name().toUpperCase());
            result.add(apiDto);
        }));
        return result;
    }

    /**
     * Reads the document from a location, then builds records as buildApiDatasourceFromDoc does,
     * copying serviceName and routePath into every record.
     */
    public static List<ApiDatasource> buildApiDatasourceFromDocUrl(
            String serviceName, String routePath,
            String docUrl, List<ApiDatasourceSelectDto> selectApis) {
        ParseOptions options = new ParseOptions();
        SwaggerParseResult parseResult = new OpenAPIParser().readLocation(docUrl, Collections.emptyList(), options);
        final OpenAPI openAPI = parseResult.getOpenAPI();
        return buildApiDatasourceFromDoc(serviceName, routePath, openAPI, selectApis);
    }

    public static List<ApiDatasource> buildApiDatasourceFromDocContent(
            String serviceName, String routePath,
            String docContent, List<ApiDatasourceSelectDto> selectApis) {
        ParseOptions options = new ParseOptions();
        SwaggerParseResult parseResult = new OpenAPIParser().readContents(docContent, Collections.emptyList(), options);
        final OpenAPI openAPI = parseResult.getOpenAPI();
        return buildApiDatasourceFromDoc(serviceName, routePath, openAPI, selectApis);
    }

    public static List<ApiDatasource> buildApiDatasourceFromDoc(
            String serviceName, String routePath,
            OpenAPI openAPI, List<ApiDatasourceSelectDto> selectApis) {
        // a document without components has no schemas
        if (openAPI == null || openAPI.getPaths() == null) {
            return Collections.emptyList();
        }
        // Schemas may stay null here; in that case parseAndSetParamSchema skips the schema step
        // for every operation.
        Map<String, Schema> schemas = openAPI.getComponents() == null ? null : openAPI.getComponents().getSchemas();
        Paths paths = openAPI.getPaths();

        final List<ApiDatasource> result = new ArrayList<>();
        Set<String> selectKeys;
        // A null or empty selection means no filter; otherwise only the operations whose key
        // appears in the set are built.
        if (null != selectApis) {
            selectKeys = selectApis.stream().map(ApiDatasourceSelectDto::toKey).collect(Collectors.toSet());
        } else {
            selectKeys = Collections.emptySet();
        }
        paths.forEach((path, item) -> item.readOperationsMap().forEach((httpMethod, operation) -> {
            String method = httpMethod.name().toUpperCase();
            // The key has the form METHOD|path, so a selection matches only when
            // ApiDatasourceSelectDto.toKey builds that same form. With the selection {GET|/pets},
            // GET /pets is kept and POST /pets is skipped.
            if (!selectKeys.isEmpty() && !selectKeys.contains(method + "|" + path)) {
                return;
            }
            final ApiDatasource api = new ApiDatasource();
            api.setService(serviceName);
            api.setRoutePath(routePath);
            api.setMethod(method);
            api.setPath(path);
            api.setStatus(ShelfStatus.ON);
            api.initCode();
            copyApiInfo(api, schemas, operation);
            result.add(api);
        }));
        return result;
    }

    /**
     * Fills the record in a set order: parameters, request body, request content type fallback,
     * response body, then component schemas. The schema step must come last, because both body
     * steps add to the name set it reads.
     */
    private static void copyApiInfo(ApiDatasource api, Map<String, Schema> schemas, Operation operation) {
        api.setSource(ApiSource.APIDOC);
        api.setType(ApiType.INTERNAL);
        api.setName(operation.getOperationId());
        api.setDescription(StringUtils.defaultString(operation.getSummary()));
        api.setDocGroup(api.getService());
        // Text fields start as empty strings, so any field that no later step fills is stored as
        // an empty string rather than null.
        api.setTag("");
        api.setResponseBody("");
        api.setRequestBody("");
        api.setResponseContentType("");
        api.setRequestContentType("");
        api.setHeaders("");
        api.setParamSchema("");
        api.setPathParams("");
        api.setUrlParams("");
        if (!CollectionUtils.isEmpty(operation.getTags())) {
            // Only the first tag is kept: an operation tagged [pet, store] gets the tag pet.
            api.setTag(operation.getTags().get(0));
        }
        parseParamType(api, operation.getParameters() == null ? Collections.emptyList() : operation.getParameters());
        Set<String> apiParamSchemaNames = new HashSet<>();
        parseAndSetRequestBody(api, operation.getRequestBody(), apiParamSchemaNames);
        // The fallback applies when the request body was absent or had no content, because
        // handleBodyContent leaves the type untouched in those cases.
        if (StringUtils.isEmpty(api.getRequestContentType())) {
            api.setRequestContentType("application/x-www-form-urlencoded");
        }
        parseAndSetResponseBody(api, operation.getResponses(), apiParamSchemaNames);
        parseAndSetParamSchema(api, schemas, apiParamSchemaNames);
        // 默认关闭
        api.setFieldAuthEnabled(false);
    }

    private static void parseAndSetRequestBody(ApiDatasource api, RequestBody requestBody, Set<String> schemesNames) {
        if (requestBody == null) {
            return;
        }
        Content content = requestBody.getContent();
        handleBodyContent(content, schemesNames, api::setRequestContentType, api::setRequestBody);
    }

    /**
     * Picks a single response: 200 first, then default, otherwise the first entry the map yields.
     * With only 201 and 400 declared, whichever comes first in iteration is used.
     */
    private static void parseAndSetResponseBody(ApiDatasource api, ApiResponses responseBody, Set<String> schemesNames) {
        if (responseBody == null || responseBody.isEmpty()) {
            return;
        }
        ApiResponse apiResponse;
        if (responseBody.containsKey("200")) {
            apiResponse = responseBody.get("200");
        } else if (responseBody.containsKey("default")) {
            apiResponse = responseBody.get("default");
        } else {
            apiResponse = responseBody.values().iterator().next();
        }
        Content content = apiResponse.getContent();
        handleBodyContent(content, schemesNames, api::setResponseContentType, api::setResponseBody);
    }

    /**
     * Chooses application/json when it is present, otherwise the first media type. That key is
     * reported through contentTypeSetter even when it has no schema, but the body is written only
     * when a schema exists.
     */
    private static void handleBodyContent(Content content, Set<String> schemesNames, Consumer<String> contentTypeSetter,
                                          Consumer<String> bodySetter) {
        if (content == null || content.isEmpty()) {
            return;
        }
        String key;
        if (content.containsKey("application/json")) {
            key = "application/json";
        } else {
            key = content.keySet().iterator().next();
        }
        MediaType mediaType = content.get(key);
        contentTypeSetter.accept(key);
        Schema schema = mediaType.getSchema();
        if (schema == null) {
            return;
        }
        // A top-level reference such as #/components/schemas/Pet becomes Pet and joins the name
        // set; replaceRef then walks the nested schemas of the same object.
        final String ref = schema.get$ref();
        if (StringUtils.isNotBlank(ref)) {
            schema.raw$ref(ref.replace("#/components/schemas/", ""));
            schemesNames.add(schema.get$ref());
        }
        replaceRef(schema, schemesNames);
        // The whole MediaType is serialized, so the stored body keeps the shortened reference
        // names and not the referenced definitions, which go to paramSchema.
        bodySetter.accept(JSON.toJSONString(mediaType));
    }

    /**
     * Sorts parameters by location, path ones into pathParams and query ones into urlParams, and
     * drops any other location such as header or cookie. Each list is written as JSON only when it
     * has entries, so an empty group keeps its empty string.
     */
    private static void parseParamType(ApiDatasource api, List<Parameter> parameters) {
        if (parameters.isEmpty()) {
            return;
        }
        final List<Parameter> urlParamArr = new ArrayList<>();
        final List<Parameter> pathParamArr = new ArrayList<>();
        for (Parameter parameter : parameters) {
            String paramType = parameter.getIn();
            if ("path".equals(paramType)) {
                pathParamArr.add(parameter);
            } else if ("query".equals(paramType)) {
                urlParamArr.add(parameter);
            }
        }
        if (!CollectionUtils.isEmpty(urlParamArr)) {
            api.setUrlParams(JSON.toJSONString(urlParamArr));
        }
        if (!CollectionUtils.isEmpty(pathParamArr)) {
            api.setPathParams(JSON.toJSONString(pathParamArr));
        }
    }

    /**
     * Builds a map from name to schema holding the component schemas the bodies reference,
     * directly or through other components, and stores it as JSON. With no components or no match,
     * paramSchema stays empty.
     */
    private static void parseAndSetParamSchema(ApiDatasource api, Map<String, Schema> schemas,
                                               Set<String> apiParamSchemaNames) {
        if (schemas == null || schemas.isEmpty()) {
            return;
        }
        final Map<String, Schema<?>> targetObj = new HashMap<>();
        // 把api的schema和递归装配到targetObj
        addAllTargetObjs(schemas, apiParamSchemaNames, targetObj);
        if (!targetObj.isEmpty()) {
            api.setParamSchema(JSON.toJSONString(targetObj));
        }
    }

    /**
     * Works through the names depth first. Each schema is stored before its inner names are
     * visited, and names already stored are removed beforehand, so reference cycles end: if A
     * refers to B and B refers to A, A is stored, B is visited and stored, and A is not visited
     * again. Names without a component entry are skipped.
     */
    private static void addAllTargetObjs(Map<String, Schema> schemas, Set<String> apiParamSchemaNames,
                                         Map<String, Schema<?>> targetObj) {
        apiParamSchemaNames.forEach(name -> {
            if (targetObj.containsKey(name) || !schemas.containsKey(name)) {
                return;
            }
            Schema schema = schemas.get(name);
            Set<String> allInnerObjNames = new HashSet<>();
            // 把本层的引用都替换
            replaceRef(schema, allInnerObjNames);
            // The stored value is the component object itself, now holding shortened references;
            // it is not a copy.
            targetObj.put(name, schema);
            // 从要搜索的schema删除已经搜索的schema
            allInnerObjNames.removeAll(targetObj.keySet());
            if (!CollectionUtils.isEmpty(allInnerObjNames)) {
                addAllTargetObjs(schemas, allInnerObjNames, targetObj);
            }
        });
    }

    // 替换所有schemas中的引用，并收集schemas名称
    @SuppressWarnings({"rawtypes"})
    private static void replaceRef(Collection<Schema> schemas, Set<String> allInnerObjNames) {
        if (schemas == null) {
            return;
        }
        schemas.forEach(schema -> replaceRef(schema, allInnerObjNames));
    }

    /**
     * Visits every value of map-valued parts such as properties, just as the Collection overload
     * above does for lists such as allOf.
     */
    @SuppressWarnings({"rawtypes"})
    private static void replaceRef(Map<String, Schema> schemas, Set<String> allInnerObjNames) {
        if (schemas == null) {
            return;
        }
        schemas.values().forEach(schema -> replaceRef(schema, allInnerObjNames));
    }

    /**
     * Shortens this schema's own reference and records it, then visits each nested subschema slot.
     * References are not followed here; addAllTargetObjs resolves them by name.
     */
    private static void replaceRef(Schema<?> schema, Set<String> allInnerObjNames) {
        if (schema == null) {
            return;
        }
        // 特意删掉根，做为解析使用
        if (StringUtils.isNotBlank(schema.get$ref())) {
            // Removing the prefix leaves the key used in the components map, so
            // #/components/schemas/Order becomes Order.
            schema.raw$ref(schema.get$ref().replace("#/components/schemas/", ""));
            allInnerObjNames.add(schema.get$ref());
        }
        replaceRef(schema.getAdditionalItems(), allInnerObjNames);
        replaceRef(schema.getItems(), allInnerObjNames);
        replaceRef(schema.getContains(), allInnerObjNames);
        replaceRef(schema.getContentSchema(), allInnerObjNames);
        replaceRef(schema.getNot(), allInnerObjNames);
        replaceRef(schema.getIf(), allInnerObjNames);
        replaceRef(schema.getThen(), allInnerObjNames);
        replaceRef(schema.getElse(), allInnerObjNames);
        replaceRef(schema.getPropertyNames(), allInnerObjNames);
        replaceRef(schema.getUnevaluatedItems(), allInnerObjNames);
        replaceRef(schema.getUnevaluatedProperties(), allInnerObjNames);
        replaceRef(schema.getProperties(), allInnerObjNames);
        replaceRef(schema.getDependentSchemas(), allInnerObjNames);
        replaceRef(schema.getPatternProperties(), allInnerObjNames);
        replaceRef(schema.getAllOf(), allInnerObjNames);
        replaceRef(schema.getAnyOf(), allInnerObjNames);
        replaceRef(schema.getOneOf(), allInnerObjNames);
        replaceRef(schema.getNot(), allInnerObjNames);
        replaceRef(schema.getPrefixItems(), allInnerObjNames);
    }

}
