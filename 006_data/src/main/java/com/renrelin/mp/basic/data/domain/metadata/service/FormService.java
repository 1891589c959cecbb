/*
 * Manages extend forms, each tied to a business object and an entity through a code that
 * Form.buildExtendFormCode builds from the two codes. Creation rejects a code already in use, and
 * modification loads by id and writes the changed form back. Lookups by the two codes either
 * render the stored form or fall back to defaults. The service also blocks deleting a business
 * object while any form refers to it.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormModifyDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldVo;
import com.renrelin.mp.basic.data.api.metadata.vo.ExtendFormEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FormVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.BusinessObject;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.Form;
import com.renrelin.mp.basic.data.domain.metadata.repository.FormRepository;
import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.StringUtils;

/**
 * 自定义表单领域服务
 *
 */
public class FormService {

    private final FormRepository formRepository;

    public FormService(FormRepository formRepository) {
        this.formRepository = formRepository;
    }

    /**
     *
     * 业务对象变更，删除绑定的表单  //todo 业务对象流程怎么处理？
     */
    public void deleteExtendForm(BusinessObject businessObject, String entityCode) {
        // A null business object or an empty entity code returns without any lookup rather than
        // throwing.
        if (null == businessObject || !StringUtils.hasLength(entityCode)) {
            return;
        }
        String code = Form.buildExtendFormCode(businessObject.getCode(), entityCode);
        Form form = this.formRepository.findByCode(code);
        // Removing a form that does not exist is silently skipped.
        if (null != form) {
            this.formRepository.delete(form.getId());
        }
    }

    /**
     * 创建拓展表单
     */
    public Form createExtendForm(ExtendFormCreateDto createDto) {
        // The form is built first, so validation checks the derived code rather than raw DTO
        // fields, and nothing is saved if it throws.
        Form form = Form.buildExtendForm(createDto);
        this.validate(form);
        this.formRepository.save(form);
        return form;
    }

    private void validate(Form form) {
        // Any existing form with the same code, a count of one or more, aborts creation with
        // CODE_REPEAT carrying that code.
        long count = this.formRepository.countByCode(form.getCode());
        if (count > 0) {
            throw new BaseException(BasicDataApiResultCode.CODE_REPEAT, form.getCode());
        }
    }

    /**
     * 修改拓展表单
     */
    public void modifyExtendForm(long formId, ExtendFormModifyDto updateDto) {
        Form form = this.formRepository.findOne(formId);
        if (null == form) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, formId);
        }
        // The form applies the DTO to itself before the stored row is overwritten by id.
        form.modifyExtendForm(updateDto);
        this.formRepository.updateById(form, formId);
    }

    /**
     * 获取拓展表单设计(编辑)数据
     */
    public ExtendFormEditVo getExtendFormEditVo(List<EntityField> allFields, String businessObjectCode, String entityCode) {
        String code = Form.buildExtendFormCode(businessObjectCode, entityCode);
        Form form = this.formRepository.findByCode(code);
        // Only fields whose extend flag is exactly TRUE are offered; null counts as false.
        List<EntityFieldVo> entityFields = allFields.stream()
                .filter(field -> Boolean.TRUE.equals(field.getExtendFlag()))
                .map(EntityField::toVo)
                .collect(Collectors.toList());

        ExtendFormEditVo vo;
        // A stored form builds the view from its own data plus these fields; without one, the view
        // lists every extend field and nothing else.
        if (null != form) {
            vo = form.toExtendFormEditVo(entityFields);
        } else {
            vo = new ExtendFormEditVo();
            //如有不存在，返回所有拓展字段
            vo.setEntityFields(entityFields);
        }
        return vo;
    }

    /**
     * 拓展表单详情
     *
     * @param businessObjectCode 业务对象编码
     * @param entityCode         功能实体编码
     * @return 表单详情，不存在时返回 null
     */
    public FormVo getExtendFormDetail(String businessObjectCode, String entityCode) {
        String code = Form.buildExtendFormCode(businessObjectCode, entityCode);
        Form form = this.formRepository.findByCode(code);
        if (null == form) {
            return null;
        }
        return form.toVo();
    }

    /**
     * 验证业务对象是否可删除
     */
    public void validateBusinessObjectDeleteEnable(long businessObjectId) {
        // Any bound form, one or more, blocks deletion with BUSINESS_OBJECT_BINDING_FORM.
        long count = this.formRepository.countByBusinessObjectId(businessObjectId);
        if (count > 0) {
            throw new BaseException(BasicDataApiResultCode.BUSINESS_OBJECT_BINDING_FORM);
        }
    }

}
