/*
 * Keeps at most one CSS record per target and writes to it on demand. The target is either a
 * single form or a whole app instance. createOrModifyFormCss picks the target from the request's
 * scope and looks up the existing record through getCurrent or getGlobal. It then either saves a
 * new record built from the request or overwrites only the stored code of the record it found.
 */
package com.renrelin.mp.basic.data.domain.form.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.form.dto.req.FormCssDto;
import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;
import com.renrelin.mp.basic.data.domain.form.entity.FormCss;
import com.renrelin.mp.basic.data.domain.form.repository.FormCssRepository;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class FormCssService {

    private final FormCssRepository formCssRepository;


    public FormCssService(FormCssRepository formCssRepository) {
        this.formCssRepository = formCssRepository;
    }

    /**
     * 根据数据库查询结果 判断是新增 还是修改
     */
    public FormCss createOrModifyFormCss(FormCssDto dto) {
        FormCss formCss;
        FormScopeEnum scope = dto.getScope();
        // Only FORM scope looks up by form id, and it requires a form id. Any other scope falls
        // through to the app instance's GLOBAL record.
        if (scope == FormScopeEnum.FORM) {
            AssertUtil.notNull(dto.getFormId(), BasicDataApiResultCode.EMPTY_VALUE, "formId");
            formCss = this.getCurrent(dto.getFormId());
        } else {
            formCss = this.getGlobal(dto.getAppInstanceId());
        }

        // If no record exists, the whole request becomes a new record. If one exists, only its
        // code is replaced with the request content, and then it is updated by its own id.
        if (null == formCss) {
            formCss = FormCss.fromDto(dto);
            formCssRepository.save(formCss);
        } else {
            formCss.setCode(dto.getContent());
            formCssRepository.updateById(formCss, formCss.getId());
        }
        return formCss;
    }


    /**
     * 获取全局的CSS文件
     */
    public FormCss getGlobal(long appInstanceId) {
        // If the app instance has several GLOBAL records, the first one returned is used. If it
        // has none, the result is null, which createOrModifyFormCss treats as "create".
        List<FormCss> byAppInstanceIdAndType = formCssRepository.findByAppInstanceIdAndType(appInstanceId, FormScopeEnum.GLOBAL);
        return CollectionUtils.isEmpty(byAppInstanceIdAndType) ? null : byAppInstanceIdAndType.get(0);
    }

    /**
     * 获取当前页面的CSS文件
     */
    public FormCss getCurrent(long formId) {
        // Works like getGlobal, but by form id and FORM type. The first match wins, and null means
        // there is no record.
        List<FormCss> byAppInstanceIdAndType = formCssRepository.findByFormIdAndType(formId, FormScopeEnum.FORM);
        return CollectionUtils.isEmpty(byAppInstanceIdAndType) ? null : byAppInstanceIdAndType.get(0);
    }
}
