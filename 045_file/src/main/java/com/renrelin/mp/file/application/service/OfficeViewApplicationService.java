/*
 * Exposes office document conversion by asking the factory for a converter on each call and
 * passing the request to it.
 */
package com.renrelin.mp.file.application.service;

import com.renrelin.mp.file.api.office.OfficeViewApi;
import com.renrelin.mp.file.api.office.dto.OfficeConvertParamDto;
import com.renrelin.mp.file.api.office.vo.OfficeConvertResultVo;
import com.renrelin.mp.file.infra.office.OfficeConverterFactory;

import org.springframework.validation.annotation.Validated;

@Validated
public class OfficeViewApplicationService implements OfficeViewApi {
    private final OfficeConverterFactory officeConverterFactory;

    public OfficeViewApplicationService(OfficeConverterFactory officeConverterFactory) {
        this.officeConverterFactory = officeConverterFactory;
    }

    public OfficeConvertResultVo convert(OfficeConvertParamDto dto) {
        // The factory is asked on every call, so this class holds no converter of its own and the
        // factory decides which one handles each request.
        return officeConverterFactory.generateNotNullConverter().convert(dto);
    }
}
