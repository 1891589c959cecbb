/*
 * Manages API datasource records: it creates, modifies, deletes and changes the status of them,
 * looks them up, imports them from a development document, and turns one stored API's schemas into
 * entity field metadata. Every write goes to ApiDatasourceService first, and then the optional
 * cache is refreshed or evicted, so that getApi can serve reads by id from the cache. importApiDoc
 * builds records from document content or a URL and matches them by code against the records
 * already stored for the service. It then updates or creates each one and reports selected APIs
 * the document lacks. loadApiEntityMetadata parses stored JSON schema strings and walks them
 * recursively through addApiField, addPropertyApiField and addSimpleApiField, which share one
 * mutable map of named schemas.
 */
package com.renrelin.mp.bbc.api.application.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bbc.api.api.ApiErrorCode;
import com.renrelin.mp.bbc.api.api.dto.ApiBundleCreateForEntityCreateDto;
import com.renrelin.mp.bbc.api.api.dto.ApiChangeStatusDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceCreateDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceModifyDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourcePageDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceSelectDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDocExtractDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDocImportDto;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceVo;
import com.renrelin.mp.bbc.api.api.vo.ApiDocImportVo;
import com.renrelin.mp.bbc.api.api.vo.ApiEntityFieldEnumDto;
import com.renrelin.mp.bbc.api.api.vo.ApiEntityFieldVo;
import com.renrelin.mp.bbc.api.api.vo.ApiEntityVo;
import com.renrelin.mp.bbc.api.domain.entity.ApiDatasource;
import com.renrelin.mp.bbc.api.domain.service.ApiDatasourceCacheService;
import com.renrelin.mp.bbc.api.domain.service.ApiDatasourceService;
import com.renrelin.mp.bbc.api.infra.ApiUtil;
import com.renrelin.mp.bbc.api.infra.utils.OpenDocUtil;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * API数据源管理 的服务层, 创建API, 修改API, 删除API
 *
 */
@Validated
public class ApiDatasourceApplicationService implements ApiDatasourceApi {

    private static final String WIDGET_INPUT = "input";

    private final ApiDatasourceService apiDatasourceService;

    /**
     * Injection is optional, so this may be null. Each cache helper below checks for null, and
     * without a cache getApi always reads from the service.
     */
    private final ApiDatasourceCacheService cacheService;

    public ApiDatasourceApplicationService(ApiDatasourceService apiDatasourceService,
                                           @Autowired(required = false) ApiDatasourceCacheService cacheService) {
        this.apiDatasourceService = apiDatasourceService;
        this.cacheService = cacheService;
    }

    @Override
    public long createApi(ApiDatasourceCreateDto dto) {
        ApiDatasource apiDatasource = ApiDatasource.fromApiDatasourceCreateDto(dto);
        // The service call comes before saveCache, so the cached entity and the returned id are
        // read after the service has handled the entity.
        apiDatasourceService.createApi(apiDatasource);
        saveCache(apiDatasource);
        return (Long) apiDatasource.getId();
    }

    @Override
    public void modifyApi(ApiDatasourceModifyDto dto) {
        // The modify dto goes through the same factory as creation, and its id is set separately
        // afterwards. The cache then stores this dto-built entity without reloading it from
        // storage.
        ApiDatasource apiDatasource = ApiDatasource.fromApiDatasourceCreateDto(dto);
        apiDatasource.setId(dto.getId());
        apiDatasourceService.modifyApi(apiDatasource);
        saveCache(apiDatasource);
    }

    @Override
    public void deleteApi(long id) {
        apiDatasourceService.deleteApi(id);
        // The cache is evicted after the delete, so a later getApi cannot return the deleted
        // record from the cache.
        removeCache(id);
    }

    @Override
    public void batchDeleteApi(List<Long> ids) {
        apiDatasourceService.batchDeleteApi(ids);
        // removeCaches ignores a null list, and each id is evicted one by one.
        removeCaches(ids);
    }

    @Override
    public ApiDatasourceVo getApi(long id) {
        // This is a read-through cache. On a hit the service is skipped. On a miss the record is
        // loaded, AssertUtil raises OBJECT_NOT_FOUND with the id when it is null, and the loaded
        // record is cached.
        ApiDatasource api = findCache(id);
        if (null == api) {
            api = apiDatasourceService.getApi(id);
            AssertUtil.notNull(api, ApiErrorCode.OBJECT_NOT_FOUND, id);
            saveCache(api);
        }
        return api.toVo();
    }

    @Override
    public List<ApiDatasourceVo> batchGetApi(Collection<Long> ids) {
        // The batch lookups by id, code and path go to the service directly, and they neither read
        // nor fill the cache.
        return apiDatasourceService.findByIds(ids).stream().map(ApiDatasource::toVo).collect(Collectors.toList());
    }

    @Override
    public List<ApiDatasourceVo> batchGetApiByCodes(Collection<String> codes) {
        return apiDatasourceService
                .findByCodes(codes)
                .stream()
                .map(ApiDatasource::toVo)
                .collect(Collectors.toList());
    }

    @Override
    public List<ApiDatasourceVo> batchGetApiByPaths(Collection<String> paths) {
        return apiDatasourceService
                .findByPaths(paths)
                .stream()
                .map(ApiDatasource::toVo)
                .collect(Collectors.toList());
    }

    @Override
    public Page<ApiDatasourceListVo> pageQueryApi(ApiDatasourcePageDto pageDto) {
        // The page result comes back from the service as is, while listApi maps the entities to
        // list vos here.
        return apiDatasourceService.pageQueryApi(pageDto);
    }

    @Override
    public List<ApiDatasourceListVo> listApi(ApiDatasourcePageDto pageDto) {
        return apiDatasourceService.listApi(pageDto)
                .stream()
                .map(ApiDatasource::toListVo)
                .collect(Collectors.toList());
    }

    @Override
    public void changeStatus(ApiChangeStatusDto changeStatusDto) {
        // The entity carries only the id and the status, so modifyApi receives a partial record.
        ApiDatasource apiDatasource = new ApiDatasource();
        apiDatasource.setId(changeStatusDto.getId());
        apiDatasource.setStatus(changeStatusDto.getStatus());
        apiDatasourceService.modifyApi(apiDatasource);
        // The cache entry is evicted rather than saved, because saving this partial entity would
        // cache a record that holds nothing but its id and status.
        removeCache((Long) apiDatasource.getId());
    }

    /**
     * 为实体批量创建接口
     *
     * @param dto 批量创建参数
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void bundleCreateForEntity(ApiBundleCreateForEntityCreateDto dto) {
        // rollbackFor Exception makes checked exceptions roll back the bulk creation too, not only
        // runtime ones.
        apiDatasourceService.bundleCreateForEntity(dto);
    }

    /**
     * 提取开发文档中的接口信息
     * @param extractDto 提取接口的信息
     * @return 接口数据
     */
    @Override
    public List<ApiDatasourceSelectDto> extractApiDoc(ApiDocExtractDto extractDto) {
        // Document content takes precedence over the URL. When both are blank, no extraction
        // happens and an empty list comes back.
        if (StringUtils.isNotBlank(extractDto.getDocContent())) {
            // 如果有传开发文档内容, 则提取文档内容中的接口
            return OpenDocUtil.extractSelectApisByContent(extractDto.getDocContent());
        } else if (StringUtils.isNotBlank(extractDto.getDocUrl())) {
            // 如果有传开发文档地址, 则从文档地址中提取接口
            return OpenDocUtil.extractSelectApisByUrl(extractDto.getDocUrl());
        }
        return Collections.emptyList();
    }

    /**
     * 导入API接口文档数据
     *
     * @param importDto 开发文档信息
     * @return 导入结果
     */
    @Override
    public ApiDocImportVo importApiDoc(ApiDocImportDto importDto) {
        // The early returns below give this vo with the counts and fail reasons that
        // ApiDocImportVo starts with.
        ApiDocImportVo vo = new ApiDocImportVo();
        List<ApiDatasource> list;
        // Here too content is preferred over the URL, and the selected APIs are passed along for
        // the builder to use.
        if (StringUtils.isNotBlank(importDto.getDocContent())) {
            list = OpenDocUtil.buildApiDatasourceFromDocContent(importDto.getServiceName(), importDto.getRoutePath(), importDto.getDocContent(), importDto.getSelectApis());
        } else if (StringUtils.isNotBlank(importDto.getDocUrl())) {
            list = OpenDocUtil.buildApiDatasourceFromDocUrl(importDto.getServiceName(), importDto.getRoutePath(), importDto.getDocUrl(), importDto.getSelectApis());
        } else {
            return vo;
        }
        if (list.isEmpty()) {
            return vo;
        }

        /*
         * 该微服务已经导入的接口, 根据编码存入Map中
         */
        List<ApiDatasource> oldList = apiDatasourceService.listInService(importDto.getServiceName());
        // Grouping by code instead of mapping it exposes duplicate stored codes, which the loop
        // below reports as failures instead of picking one.
        Map<String, List<ApiDatasource>> oldApiMapByCode = oldList.stream().collect(Collectors.groupingBy(ApiDatasource::getCode));

        /*
         * 前端选中需要保存的API, 使用key作为唯一标识
         */
        final Set<String> selectKeys;
        // Keys combine method and path. Each one still left in this set after the loop is a
        // selected API that the document did not produce.
        if (null != importDto.getSelectApis()) {
            selectKeys = importDto.getSelectApis().stream().map(ApiDatasourceSelectDto::toKey).collect(Collectors.toSet());
        } else {
            selectKeys = Collections.emptySet();
        }
        // 开始导入
        list.forEach(api -> {
            // 文档中找到的选中API不再算作未导入
            selectKeys.remove(new ApiDatasourceSelectDto(api.getMethod(), api.getPath()).toKey());
            // 根据编码判断该接口是否存在
            if (oldApiMapByCode.containsKey(api.getCode())) {

                // 找到之前保存到该接口, 但是只允许存在一个
                List<ApiDatasource> oldApis = oldApiMapByCode.get(api.getCode());
                // Take the case of two stored records that share this code. failNum rises by 1, a
                // reason is recorded under the method and path, and neither record is touched.
                if (oldApis.size() > 1) {
                    vo.setFailNum(vo.getFailNum() + 1);
                    vo.getFailReason().put(new ApiDatasourceSelectDto(api.getMethod(), api.getPath()), "服务[" + importDto.getServiceName() + "]存在多个请求方法为[" + api.getMethod() + "], 路径为[" + api.getPath() + "]的接口");

                } else {
                    // Exactly one match exists here, so it is updated in place.
                    ApiDatasource oldApi = oldApis.get(0);
                    // 复制属性值到已有接口中, 状态和字段权限开关不允许修改
                    BeanUtil.copyProperties(api, oldApi, new CopyOptions().ignoreNullValue().setIgnoreProperties("status", "fieldAuthEnabled"));
                    apiDatasourceService.modifyApi(oldApi);
                    // The entry is evicted instead of saved, so the next getApi reloads the merged
                    // record from storage.
                    removeCache((Long) oldApi.getId());
                    vo.setUpdateNum(vo.getUpdateNum() + 1);
                }

            } else {
                // 全新的接口, 直接添加进去
                apiDatasourceService.createApi(api);
                // Newly created records are counted but not put into the cache.
                vo.setAddNum(vo.getAddNum() + 1);
            }
        });

        // 如果还有未导入的API, 放入结果中
        if (!selectKeys.isEmpty()) {
            // Take three selected APIs where the document yields only two of them. The one left
            // raises failNum by 1 and gets the "not found in document" reason.
            vo.setFailNum(vo.getFailNum() + selectKeys.size());
            selectKeys.forEach(key ->
                    vo.getFailReason().put(
                            ApiDatasourceSelectDto.fromKey(key),
                            "文档中找不到该接口")
            );
        }
        return vo;
    }

    @Override
    public ApiEntityVo loadApiEntityMetadata(String apiCode) {
        // The API is looked up by code through the batch query. If several records match, the
        // first one returned is used.
        List<ApiDatasource> apis = apiDatasourceService.findByCodes(Collections.singleton(apiCode));
        if (apis.isEmpty()) {
            // An unknown code yields null instead of an exception.
            return null;
        }
        ApiDatasource apiDatasource = apis.get(0);
        ApiEntityVo vo = new ApiEntityVo();
        vo.setName(apiDatasource.getName());
        vo.setCode(apiDatasource.getCode());
        // The route path is exposed as the entity's URL prefix.
        vo.setUrlPrefix(apiDatasource.getRoutePath());
        vo.setDescription(apiDatasource.getDescription());

        // Both lists are attached to the vo before they are filled, and the helpers below append
        // to them in place.
        final ArrayList<ApiEntityFieldVo> requestFields = new ArrayList<>();
        final ArrayList<ApiEntityFieldVo> responseFields = new ArrayList<>();
        vo.setRequestFields(requestFields);
        vo.setResponseFields(responseFields);

        // 所有的参数原型, 解析时关闭循环引用检测
        final JSONObject paramSchemas;
        if (StringUtils.isNotBlank(apiDatasource.getParamSchema())) {
            // This map resolves $ref names to their schemas. addApiField removes entries from it
            // and puts them back while it expands them, so it must stay mutable. It is empty when
            // no schema text is stored.
            paramSchemas = JSON.parseObject(ApiUtil.refAsKey(apiDatasource.getParamSchema()), Feature.DisableCircularReferenceDetect);
        } else {
            paramSchemas = new JSONObject();
        }

        // 加载路径参数 (an API imported from a document without such parameters stores "")
        JSONArray array = JSON.parseArray(ApiUtil.refAsKey(StringUtils.defaultIfBlank(apiDatasource.getPathParams(), "[]")), Feature.DisableCircularReferenceDetect);
        // Each path parameter becomes a request field whose code starts with "path."
        for (int i = 0; i < array.size(); i++) {
            JSONObject param = array.getJSONObject(i);
            addParamApiField(requestFields, param, "path", paramSchemas);
        }

        // 加载地址参数
        array = JSON.parseArray(ApiUtil.refAsKey(StringUtils.defaultIfBlank(apiDatasource.getUrlParams(), "[]")), Feature.DisableCircularReferenceDetect);
        // URL parameters are handled the same way, with the prefix "url."
        for (int i = 0; i < array.size(); i++) {
            JSONObject param = array.getJSONObject(i);
            addParamApiField(requestFields, param, "url", paramSchemas);
        }

        // 加载请求数据体
        if (StringUtils.isNotBlank(apiDatasource.getRequestBody())) {
            // Request body fields start with "body" and go into the request list.
            JSONObject requestBody = JSON.parseObject(ApiUtil.refAsKey(apiDatasource.getRequestBody()), Feature.DisableCircularReferenceDetect);
            addBodyApiField(requestFields, requestBody, paramSchemas);
        }

        // 加载响应数据体
        if (StringUtils.isNotBlank(apiDatasource.getResponseBody())) {
            // The response body is walked the same way but fills the response list.
            JSONObject responseBody = JSON.parseObject(ApiUtil.refAsKey(apiDatasource.getResponseBody()), Feature.DisableCircularReferenceDetect);
            addBodyApiField(responseFields, responseBody, paramSchemas);
        }

        return vo;
    }

    /**
     * For example, take {"name":"id","required":true,"schema":{"type":"integer","format":"int64"}}
     * with the prefix "path". It yields the code "path.id", allowEmpty false, DataType.Long and
     * the widget fd-input-number. When the description is blank, the name falls back to the raw
     * name, and a missing required flag counts as optional.
     */
    private void addParamApiField(ArrayList<ApiEntityFieldVo> fields, JSONObject param, String codePrefix, JSONObject paramSchemas) {
        // 名称
        String code = param.getString("name");
        String description = param.getString("description");
        String name = StringUtils.defaultIfBlank(description, code);
        JSONObject schema = param.getJSONObject("schema");
        boolean required = Boolean.TRUE.equals(param.getBoolean("required"));
        ApiEntityFieldVo sampleVo = buildApiField(code, name, description, codePrefix);
        sampleVo.setAllowEmpty(!required);
        addApiField(fields, schema, sampleVo, paramSchemas);
    }

    private void addBodyApiField(ArrayList<ApiEntityFieldVo> fields, JSONObject body, JSONObject paramSchemas) {
        JSONObject schema = body.getJSONObject("schema");
        // A body without a schema ("{}", as the APIs created in bulk for an entity store) adds no field.
        if (schema == null) {
            return;
        }
        // The blank code makes buildApiField return just "body", so a property x under it becomes
        // "body.x".
        ApiEntityFieldVo sampleVo = buildApiField("", "", "", "body");
        sampleVo.setAllowEmpty(true);
        addApiField(fields, schema, sampleVo, paramSchemas);
    }

    /**
     * The parent's code is used as the prefix for every property key. A title, when present, is
     * preferred over the key as the display name. A property is optional unless it is listed in
     * the object's required array.
     */
    private void addPropertyApiField(ArrayList<ApiEntityFieldVo> fields, JSONObject param, String codePrefix, JSONObject paramSchemas) {
        JSONObject properties = param.getJSONObject("properties");
        if (properties == null) {
            return;
        }

        // 收集对象中的所有必传字段
        Set<String> requiredKeys = new HashSet<>();
        JSONArray required = param.getJSONArray("required");
        if (required != null) {
            for (int i = 0; i < required.size(); i++) {
                requiredKeys.add(required.getString(i));
            }
        }

        properties.keySet().forEach(key -> {
            JSONObject property = properties.getJSONObject(key);
            // 名称
            String name = StringUtils.defaultIfBlank(property.getString("title"), key);
            String description = property.getString("description");
            ApiEntityFieldVo sampleVo = buildApiField(key, name, description, codePrefix);
            sampleVo.setAllowEmpty(!requiredKeys.contains(key));
            addApiField(fields, property, sampleVo, paramSchemas);
        });
    }

    /**
     * A $ref is checked first, then a missing type, then array, object and the simple types.
     */
    private void addApiField(ArrayList<ApiEntityFieldVo> fields, JSONObject schema, ApiEntityFieldVo sampleVo, JSONObject paramSchemas) {
        String ref = schema.getString("$ref");
        // a 3.1 document's schemas carry "types" in place of "type"
        JSONArray types = schema.getJSONArray("types");
        // When "type" is blank, the first entry of "types" is used. When neither is present, the
        // type stays null and the schema adds no field.
        String type = StringUtils.defaultIfBlank(schema.getString("type"), types == null || types.isEmpty() ? null : types.getString(0));
        if (StringUtils.isNotBlank(ref)) {
            // 寻找参数原型, 原型一般定义在 #/components/schemas/ 里面
            ref = ref.replace("#/components/schemas/", "");
            JSONObject refSchema = paramSchemas.getJSONObject(ref);
            // 展开期间暂时移除该原型, 自引用时不再重复展开
            paramSchemas.remove(ref);
            // A referenced object expands its properties under the current code. A referenced enum
            // is handled with the current sample vo. Any other referenced schema adds no field.
            if (refSchema != null && refSchema.containsKey("properties")) {
                // OK, 与除了数组外, 其他一样
                addPropertyApiField(fields, refSchema, sampleVo.getCode(), paramSchemas);
            } else if (refSchema != null && refSchema.containsKey("enum")){
                addApiField(fields, refSchema, sampleVo, paramSchemas);
            }
            if (refSchema != null) {
                // The schema is restored afterwards, so later sibling references to it still
                // expand.
                paramSchemas.put(ref, refSchema);
            }
            // 其他定义类型不做要求
        } else if (StringUtils.isBlank(type)) {
            // 没有$ref又没有type, 定义非法
        } else if ("array".equals(type)) {
            JSONObject items = schema.getJSONObject("items");
            // 数组
            sampleVo.setCode(sampleVo.getCode() + "[]");
            addApiField(fields, items, sampleVo, paramSchemas);
        } else if ("object".equals(type)) {
            // An object schema without properties, such as a free-form map, adds no field.
            addPropertyApiField(fields, schema, sampleVo.getCode(), paramSchemas);
        } else {
            // string int boolean的简单处理
            addSimpleApiField(fields, schema, sampleVo, type);
        }
    }

    /**
     * The sample's properties are copied into a fresh vo, so that each added field is its own
     * object even though one sample feeds several calls.
     */
    private static void addSimpleApiField(ArrayList<ApiEntityFieldVo> fields, JSONObject schema, ApiEntityFieldVo sampleVo, String type) {
        String format = StringUtils.defaultString(schema.getString("format"));
        ApiEntityFieldVo fieldVo = new ApiEntityFieldVo();
        BeanUtils.copyProperties(sampleVo, fieldVo);
        if (schema.containsKey("enum")) {
            JSONArray enumArray = schema.getJSONArray("enum");
            // Each enum value is used both as the code and as the display name.
            fieldVo.setAllowEnum(1);
            ArrayList<ApiEntityFieldEnumDto> enumsConfig = new ArrayList<>();
            fieldVo.setEnumsConfig(enumsConfig);
            for (int i = 0; i < enumArray.size(); i++) {
                ApiEntityFieldEnumDto enumDto = new ApiEntityFieldEnumDto();
                enumDto.setCode(enumArray.getString(i));
                enumDto.setName(enumDto.getCode());
                enumsConfig.add(enumDto);
            }
        }
        // Each branch adds exactly one field. Any type that is not listed falls to the default
        // case and is treated as a string input.
        switch (type) {
            case "boolean":
                fieldVo.setDataType(DataType.Boolean);
                fieldVo.setFormWidgetType("radio");
                fields.add(fieldVo);
                break;
            case "integer":
                // Only int64 maps to Long, and every other integer format, including a missing
                // one, maps to Integer.
                if ("int64".equals(format)) {
                    fieldVo.setDataType(DataType.Long);
                } else {
                    fieldVo.setDataType(DataType.Integer);
                }
                fieldVo.setFormWidgetType("fd-input-number");
                fields.add(fieldVo);
                break;
            case "number":
                fieldVo.setDataType(DataType.BigDecimal);
                // The field is already in the list, but setting the widget afterwards still
                // applies because it is the same object.
                fields.add(fieldVo);
                fieldVo.setFormWidgetType("input");
                break;
            case "string":
                switch (format) {
                    case "date":
                    case "date-time":
                        fieldVo.setDataType(DataType.Date);
                        fieldVo.setFormWidgetType("time");
                        break;
                    // A byte-format string is modelled as an integer array, with "[]" appended to
                    // its code.
                    case "byte":
                        fieldVo.setDataType(DataType.Integer);
                        fieldVo.setFormWidgetType("fd-input-number");
                        fieldVo.setCode(fieldVo.getCode() + "[]");
                        break;
                    case "binary":
                        fieldVo.setDataType(DataType.String);
                        // Binary strings become file fields, which overrides the BASIC type set in
                        // buildApiField.
                        fieldVo.setFieldPropertyType("FILE");
                        fieldVo.setFormWidgetType("fd-upload");
                        break;
                    default:
                        fieldVo.setFormWidgetType("input");
                        fieldVo.setDataType(DataType.String);
                        break;
                }
                fields.add(fieldVo);
                break;
            default:
                fieldVo.setFormWidgetType("input");
                fieldVo.setDataType(DataType.String);
                fields.add(fieldVo);
        }
    }

    /**
     * realCode keeps the bare name, and code is the prefixed path. With a blank name, the code is
     * just the prefix.
     */
    private ApiEntityFieldVo buildApiField(String code, String name, String description, String codePrefix) {
        ApiEntityFieldVo field = new ApiEntityFieldVo();
        field.setRealCode(code);
        if (StringUtils.isNotBlank(code)) {
            field.setCode(codePrefix + "." + field.getRealCode());
        } else {
            field.setCode(codePrefix);
        }

        field.setName(name);
        field.setDescription(description);
        field.setFieldPropertyType("BASIC");
        return field;
    }

    /*
     * 缓存部分
     * 如果没有启用缓存时, 这里不做任何处理
     */

    private ApiDatasource findCache(long id) {
        if (null != cacheService) {
            return cacheService.findCache(id);
        }
        return null;
    }

    private void saveCache(ApiDatasource apiDatasource) {
        // A null entity is never cached. getApi also relies on this after its null assertion.
        if (null != cacheService && null != apiDatasource) {
            cacheService.saveCache(apiDatasource);
        }
    }

    private void removeCache(long id) {
        if (null != cacheService) {
            cacheService.removeCache(id);
        }
    }

    private void removeCaches(List<Long> ids) {
        if (null != ids) {
            ids.forEach(this::removeCache);
        }
    }
}
