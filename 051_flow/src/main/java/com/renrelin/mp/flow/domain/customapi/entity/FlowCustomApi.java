/*
 * Maps one row of the fc_flow_custom_api table and converts it to and from the API layer.
 * fromFlowCustomApiCreateDto builds a new entity and update overwrites an existing one; both turn
 * the parameter collections into JSON text for storage. toFlowCustomApiInfoVo parses that text
 * back into CustomApiParamDto lists. The blank-to-null rule on reading matches the null-to-empty
 * rule on writing, so an absent parameter set comes back as null.
 */
package com.renrelin.mp.flow.domain.customapi.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.customapi.dto.CustomApiParamDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiCreateDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiModifyBaseDto;
import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiHttpMethod;
import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiStatus;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiInfoVo;
import com.renrelin.mp.flow.api.project.enums.BodyParamType;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.StringUtils;

/**
 * 流程自定义API实体
 */
@Table(name = "fc_flow_custom_api")
@Getter @Setter
public class FlowCustomApi extends BusinessEntityWithAppInstance {

    /**
     * api编码
     */
    private String codeName;

    /**
     * api名称
     */
    private String name;

    /**
     * api路径
     */
    private String apiPath;

    /**
     * http method
     */
    private FlowCustomApiHttpMethod httpMethod;

    /**
     * 服务ID
     */
    private String serviceId;

    /**
     * 启用状态
     */
    private FlowCustomApiStatus status;

    /**
     * 头部参数
     */
    private String headers;

    /**
     * path参数
     */
    private String pathParams;

    /**
     * url参数
     */
    private String urlParams;

    /**
     * body参数类型
     */
    private BodyParamType bodyParamType;

    /**
     * body参数
     */
    private String bodyParams;

    /**
     * body参数模板
     */
    private String bodyTemplate;

    /**
     * Builds an unsaved entity from a create request; the id is left unset, so it is assigned
     * later, if at all, by whatever persists the entity.
     */
    public static FlowCustomApi fromFlowCustomApiCreateDto(FlowCustomApiCreateDto dto){
        FlowCustomApi flowCustomApi = new FlowCustomApi();
        flowCustomApi.setCodeName(dto.getCodeName());
        flowCustomApi.setName(dto.getName());
        flowCustomApi.setApiPath(dto.getApiPath());
        flowCustomApi.setHttpMethod(dto.getHttpMethod());
        flowCustomApi.setServiceId(dto.getServiceId());
        flowCustomApi.setStatus(dto.getStatus());
        // A null collection is stored as "" rather than "null" or "[]", which
        // toFlowCustomApiInfoVo reads back as null; an empty collection is stored as "[]" and
        // comes back as an empty list.
        flowCustomApi.setHeaders(dto.getHeaders() == null ? "" : JSON.toJSONString(dto.getHeaders()));
        flowCustomApi.setPathParams(dto.getPathParams() == null ? "" : JSON.toJSONString(dto.getPathParams()));
        flowCustomApi.setUrlParams(dto.getUrlParams() == null ? "" : JSON.toJSONString(dto.getUrlParams()));
        flowCustomApi.setBodyParamType(dto.getBodyParamType());
        flowCustomApi.setBodyParams(dto.getBodyParams() == null ? "" : JSON.toJSONString(dto.getBodyParams()));
        // A missing template is stored as "" here, while update stores it as given, so it can be
        // null after an edit.
        flowCustomApi.setBodyTemplate(StringUtils.defaultString(dto.getBodyTemplate()));
        return flowCustomApi;
    }

    /**
     * Overwrites every editable field in place, but not codeName or the id, so the code stays
     * fixed after creation; the caller persists the change afterwards.
     */
    public void update(FlowCustomApiModifyBaseDto dto){
        this.setName(dto.getName());
        this.setApiPath(dto.getApiPath());
        this.setHttpMethod(dto.getHttpMethod());
        this.setServiceId(dto.getServiceId());
        this.setStatus(dto.getStatus());
        this.setHeaders(dto.getHeaders() == null ? "" : JSON.toJSONString(dto.getHeaders()));
        this.setPathParams(dto.getPathParams() == null ? "" : JSON.toJSONString(dto.getPathParams()));
        this.setUrlParams(dto.getUrlParams() == null ? "" : JSON.toJSONString(dto.getUrlParams()));
        this.setBodyParamType(dto.getBodyParamType());
        this.setBodyParams(dto.getBodyParams() == null ? "" : JSON.toJSONString(dto.getBodyParams()));
        this.setBodyTemplate(dto.getBodyTemplate());
    }

    /**
     * The info view lists hold CustomApiParamDto items, so each stored parameter string must be a
     * JSON array of objects shaped like CustomApiParamDto for parseArray to succeed.
     */
    public FlowCustomApiInfoVo toFlowCustomApiInfoVo(){
        FlowCustomApiInfoVo flowCustomApiInfoVo = new FlowCustomApiInfoVo();
        flowCustomApiInfoVo.setApiPath(this.getApiPath());
        flowCustomApiInfoVo.setServiceId(this.getServiceId());
        // isBlank covers null, "" and whitespace, so a value written as "" on create or update
        // becomes null here instead of failing to parse.
        flowCustomApiInfoVo.setHeaders(StringUtils.isBlank(this.getHeaders()) ? null : JSON.parseArray(this.getHeaders(), CustomApiParamDto.class));
        flowCustomApiInfoVo.setPathParams(StringUtils.isBlank(this.getPathParams()) ? null : JSON.parseArray(this.getPathParams(), CustomApiParamDto.class));
        flowCustomApiInfoVo.setUrlParams(StringUtils.isBlank(this.getUrlParams()) ? null : JSON.parseArray(this.getUrlParams(), CustomApiParamDto.class));
        flowCustomApiInfoVo.setBodyParamType(this.getBodyParamType());
        flowCustomApiInfoVo.setBodyParams(StringUtils.isBlank(this.getBodyParams()) ? null : JSON.parseArray(this.getBodyParams(), CustomApiParamDto.class));
        flowCustomApiInfoVo.setBodyTemplate(this.getBodyTemplate());
        // The inherited id is cast to Long, which matches the Long key type the repository
        // declares.
        flowCustomApiInfoVo.setId((Long) this.getId());
        flowCustomApiInfoVo.setCodeName(this.getCodeName());
        flowCustomApiInfoVo.setName(this.getName());
        flowCustomApiInfoVo.setHttpMethod(this.getHttpMethod());
        flowCustomApiInfoVo.setStatus(this.getStatus());
        return flowCustomApiInfoVo;
    }

}
