/*
 * Answers the extension-form API by passing each call on to the form domain service, except the
 * edit view, which first gathers field data. For that view, the service looks up the latest
 * release of the given entity for the current request's tenant. It then loads the fields of that
 * release and lets the form service build the edit model from them together with the business
 * object code. The class keeps no state between calls beyond its three injected services.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.metadata.FormMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormModifyDto;
import com.renrelin.mp.basic.data.api.metadata.vo.ExtendFormEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FormVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityField;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityFieldService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityReleaseService;
import com.renrelin.mp.basic.data.domain.metadata.service.FormService;
import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.Collections;
import java.util.List;

import org.springframework.validation.annotation.Validated;

@Validated
public class FormMetadataApplicationService implements FormMetadataApi {
    private final FormService formService;
    private final EntityFieldService entityFieldService;
    private final EntityReleaseService entityReleaseService;

    public FormMetadataApplicationService(FormService formService,
                                          EntityFieldService entityFieldService,
                                          EntityReleaseService entityReleaseService) {
        this.formService = formService;
        this.entityFieldService = entityFieldService;
        this.entityReleaseService = entityReleaseService;
    }

    @Override
    public long createExtendForm(ExtendFormCreateDto dto) {
        return formService.createExtendForm(dto).getId();
    }

    @Override
    public void modifyExtendForm(long id, ExtendFormModifyDto dto) {
        formService.modifyExtendForm(id, dto);
    }

    @Override
    public ExtendFormEditVo getExtendFormEditView(String businessObjectCode, String entityCode) {
        // The tenant comes from ServiceContext, so this must run where a request context has been
        // set. The single entity code is wrapped in a list because the release lookup works on
        // many codes at once.
        List<EntityRelease> releaseList = entityReleaseService.getLatestReleaseByEntityCodes(Collections.singletonList(entityCode), ServiceContext.getContext().getRequestTenantId());
        List<EntityField> fields = entityFieldService.getEntityReleaseFields(releaseList);
        return formService.getExtendFormEditVo(fields, businessObjectCode, entityCode);
    }

    @Override
    public FormVo getExtendFormDetail(String businessObjectCode, String entityCode) {
        return formService.getExtendFormDetail(businessObjectCode, entityCode);
    }
}
