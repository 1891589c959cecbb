/*
 * Reads form models by id or by type within an app instance. queryById returns null for a missing
 * id, while detail throws OBJECT_NOT_FOUND and converts the found model into a response object.
 */
package com.renrelin.mp.basic.data.domain.form.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormModelRespDto;
import com.renrelin.mp.basic.data.domain.form.entity.FormModel;
import com.renrelin.mp.basic.data.domain.form.repository.FormModelRepository;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;

public class FormModelQueryService {

    private final FormModelRepository formModelRepository;

    public FormModelQueryService(FormModelRepository formModelRepository) {
        this.formModelRepository = formModelRepository;
    }

    /**
     * Returns null for an unknown id. Use detail when a missing model should be an error.
     */
    public FormModel queryById(Long id) {
        return formModelRepository.findOne(id);
    }

    /**
     * Filters by both type and app instance, sorted by id ascending as the repository method name
     * states.
     */
    public List<FormModel> listByType(String type, Long appInstanceId) {
        return this.formModelRepository.findByTypeAndAppInstanceIdOrderByIdAsc(type, appInstanceId);
    }

    /**
     * The id is passed along with OBJECT_NOT_FOUND for the error message. fromVo builds the
     * response object from the model.
     */
    public FormModelRespDto detail(Long id) {
        FormModel formModel = formModelRepository.findOne(id);
        if (formModel == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        return formModel.fromVo();
    }
}
