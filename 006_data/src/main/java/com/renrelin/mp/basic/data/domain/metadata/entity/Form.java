/*
 * Form entity stored in bd_form with logical delete, its layout and configuration maps kept as
 * JSON through MapJsonTypeHandler. buildExtendForm turns a create DTO into an extend form with
 * type EXTEND_FORM, a fresh version and a code from buildExtendFormCode. modifyExtendForm copies a
 * modify DTO over the entity and then raises the version. Both go through getNextVersion, which
 * treats versions as decimal integer strings.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.FormType;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormModifyDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldVo;
import com.renrelin.mp.basic.data.api.metadata.vo.ExtendFormEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FormVo;
import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.handler.MapJsonTypeHandler;
import com.renrelin.mp.bc.dal.model.BusinessEntity;

import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

@Table(name = "bd_form")
@LogicDelete
public class Form extends BusinessEntity {
    /**
     * Used when no version is set yet, so a new form starts at "1".
     */
    private static final String DEFAULT_START_VERSION = "1";

    private String version;
    private Long businessObjectId;
    private String businessObjectCode;
    private FormType type;
    private String code;
    @ColumnType(typeHandler = MapJsonTypeHandler.class)
    private Map<String, Object> layout;
    @ColumnType(typeHandler = MapJsonTypeHandler.class)
    private Map<String, Object> configuration;

    public static Form buildExtendForm(ExtendFormCreateDto extendFormCreateDto) {
        Form form = new Form();
        // Copying first lets the type, version and code set below override any same-named DTO
        // values.
        BeanUtils.copyProperties(extendFormCreateDto, form);
        form.setType(FormType.EXTEND_FORM);
        form.setVersion(form.getNextVersion());
        form.setCode(buildExtendFormCode(extendFormCreateDto.getBusinessObjectCode(), extendFormCreateDto.getEntityCode()));
        return form;
    }

    public ExtendFormEditVo toExtendFormEditVo(List<EntityFieldVo> entityFields) {
        ExtendFormEditVo extendFormEditVo = new ExtendFormEditVo();
        BeanUtils.copyProperties(this, extendFormEditVo);
        // The id is set explicitly with a cast to Long; an id that is not a Long would throw
        // ClassCastException here.
        extendFormEditVo.setId((Long) this.getId());
        extendFormEditVo.setEntityFields(entityFields);
        return extendFormEditVo;
    }

    public FormVo toVo() {
        FormVo formVo = new FormVo();
        BeanUtils.copyProperties(this, formVo);
        formVo.setId((Long) this.getId());
        return formVo;
    }

    /**
     * Joins the two codes and the form type with "@": codes "bo" and "order" give "bo@order@"
     * followed by the string form of EXTEND_FORM. A null code becomes the text "null".
     */
    public static String buildExtendFormCode(String businessObjectCode, String entityCode) {
        return businessObjectCode + "@" + entityCode + "@" + FormType.EXTEND_FORM;
    }

    /**
     * Parses the current version and adds one, so "3" gives "4". An empty or null version gives
     * "1", and a non-numeric one throws NumberFormatException.
     */
    private String getNextVersion() {
        if (StringUtils.hasLength(this.getVersion())) {
            int iVersion = Integer.parseInt(this.getVersion());
            return String.valueOf(iVersion + 1);
        }
        return DEFAULT_START_VERSION;
    }

    public void modifyExtendForm(ExtendFormModifyDto extendFormModifyDto) {
        BeanUtils.copyProperties(extendFormModifyDto, this);
        // Runs after the copy, so the version left by the DTO copy is the one that gets raised,
        // e.g. "2" becomes "3".
        this.setVersion(getNextVersion());
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getBusinessObjectId() {
        return businessObjectId;
    }

    public void setBusinessObjectId(Long businessObjectId) {
        this.businessObjectId = businessObjectId;
    }

    public String getBusinessObjectCode() {
        return businessObjectCode;
    }

    public void setBusinessObjectCode(String businessObjectCode) {
        this.businessObjectCode = businessObjectCode;
    }

    public FormType getType() {
        return type;
    }

    public void setType(FormType type) {
        this.type = type;
    }

    public Map<String, Object> getLayout() {
        return layout;
    }

    public void setLayout(Map<String, Object> layout) {
        this.layout = layout;
    }

    public Map<String, Object> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Map<String, Object> configuration) {
        this.configuration = configuration;
    }
}
