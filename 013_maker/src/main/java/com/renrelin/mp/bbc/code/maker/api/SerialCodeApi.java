package com.renrelin.mp.bbc.code.maker.api;

import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodePositionDto;
import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodePositionUpdateResultDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.SerialCodeCreateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.SerialCodeQueryReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.req.SerialCodeUpdateReqDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.SerialCodeDetailRespDto;
import com.renrelin.mp.bbc.code.maker.api.dto.rsp.SerialCodeListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 流水码
 */
public interface SerialCodeApi extends CommonCreateApi<SerialCodeCreateReqDto>
        , CommonUpdateApi<SerialCodeUpdateReqDto>
        , CommonQueryApi<SerialCodeDetailRespDto, SerialCodeQueryReqDto, SerialCodeListRespDto>
        , CommonDeleteApi {


    /**
     * 获取系统中所有的流水码段位置信息（实体字段编码、流水码位置序号）
     *
     * @return List<SerialCodePositionDto> 流水码段位置信息列表
     */
    List<SerialCodePositionDto> getAllSerialCodePositions();


    /**
     * 批量更新流水码段位置
     *
     * @param codePositionDtos 码段位置列表，包含实体字段编码、位置序号和状态
     * @return result message
     */
    SerialCodePositionUpdateResultDto updateSerialCodePositions(@Valid List<SerialCodePositionDto> codePositionDtos);
}
