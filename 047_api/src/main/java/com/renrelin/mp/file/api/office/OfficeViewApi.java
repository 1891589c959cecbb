/*
 * Contract for converting an office file from validated parameters, returning the converted file's
 * link and the converter used.
 */
package com.renrelin.mp.file.api.office;

import com.renrelin.mp.file.api.office.dto.OfficeConvertParamDto;
import com.renrelin.mp.file.api.office.vo.OfficeConvertResultVo;

import jakarta.validation.Valid;

public interface OfficeViewApi {
    OfficeConvertResultVo convert(@Valid OfficeConvertParamDto paramDto);
}
