/*
 * Writes form models through the repository: save a new one, update one by its own id, or delete
 * by id.
 */
package com.renrelin.mp.basic.data.domain.form.service;

import com.renrelin.mp.basic.data.domain.form.entity.FormModel;
import com.renrelin.mp.basic.data.domain.form.repository.FormModelRepository;

public class FormModelService {

    private final FormModelRepository formModelRepository;

    public FormModelService(FormModelRepository formModelRepository) {
        this.formModelRepository = formModelRepository;
    }

    /**
     * The id is read after save, so save must fill it in on the entity.
     */
    public Long create(FormModel formModel) {
        formModelRepository.save(formModel);
        return formModel.getId();
    }

    public void modify(FormModel formModel) {
        formModelRepository.updateById(formModel, formModel.getId());
    }

    public void delete(Long id) {
        formModelRepository.delete(id);
    }
}
