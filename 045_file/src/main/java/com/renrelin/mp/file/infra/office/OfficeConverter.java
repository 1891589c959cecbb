package com.renrelin.mp.file.infra.office;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.file.api.office.ConvertType;
import com.renrelin.mp.file.api.office.dto.OfficeConvertParamDto;
import com.renrelin.mp.file.api.office.vo.OfficeConvertResultVo;

public interface OfficeConverter {

    /**
     * office 转换体 上传时使用的业务类型
     */
    String BUSINESS_TYPE = "office_converter";

    /**
     * 支持的转换类型
     *
     * @return ConvertType
     */
    ConvertType supportType();

    /**
     * 转换
     *
     * @param dto OfficeConvertParamDto
     * @return OfficeConvertResultVo
     * @throws BaseException BaseException
     */
    OfficeConvertResultVo convert(OfficeConvertParamDto dto) throws BaseException;
}
