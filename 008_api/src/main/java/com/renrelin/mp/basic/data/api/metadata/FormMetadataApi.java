/*
 * Service contract for extend forms: creation returns a long, modification takes a long form id,
 * and both getters look a form up by a String code plus a String version.
 */
package com.renrelin.mp.basic.data.api.metadata;

import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormModifyDto;
import com.renrelin.mp.basic.data.api.metadata.vo.ExtendFormEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FormVo;

import jakarta.validation.Valid;

public interface FormMetadataApi {

    long createExtendForm(@Valid ExtendFormCreateDto dto);

    void modifyExtendForm(long formId, @Valid ExtendFormModifyDto dto);

    ExtendFormEditVo getExtendFormEditView(String formCode, String version);

    FormVo getExtendFormDetail(String formCode, String version);
}
