/*
 * Declares the contract for distribution logs, reusing only the generic create and query
 * interfaces typed with the log DTOs. It has no update, status or delete operations, so logs can
 * be created and read through it but not changed.
 */
package com.renrelin.mp.bbc.integration.api.distribute;

import com.renrelin.mp.bbc.integration.api.distribute.dto.req.DistributeLogCreateReqDto;
import com.renrelin.mp.bbc.integration.api.distribute.dto.req.DistributeLogQueryReqDto;
import com.renrelin.mp.bbc.integration.api.distribute.dto.resp.DistributeLogDetailRespDto;
import com.renrelin.mp.bbc.integration.api.distribute.dto.resp.DistributeLogListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;

public interface DistributeLogApi extends CommonCreateApi<DistributeLogCreateReqDto>,
        CommonQueryApi<DistributeLogDetailRespDto, DistributeLogQueryReqDto, DistributeLogListRespDto> {
}
