/*
 * Declares the service contract for distribution rules. Create, update, query, status change and
 * delete come from the generic common interfaces, typed here with the distribute request and
 * response DTOs. Two extra operations cover saving an execution result and setting one BasicStatus
 * for a list of rule ids. Only signatures are declared here.
 */
package com.renrelin.mp.bbc.integration.api.distribute;

import com.renrelin.mp.bbc.integration.api.distribute.dto.req.DistributeCreateReqDto;
import com.renrelin.mp.bbc.integration.api.distribute.dto.req.DistributeModifyReqDto;
import com.renrelin.mp.bbc.integration.api.distribute.dto.req.DistributeQueryReqDto;
import com.renrelin.mp.bbc.integration.api.distribute.dto.req.DistributeResultReqDto;
import com.renrelin.mp.bbc.integration.api.distribute.dto.resp.DistributeDetailRespDto;
import com.renrelin.mp.bbc.integration.api.distribute.dto.resp.DistributeListRespDto;
import com.renrelin.mp.bc.commom.code.api.CommonCreateApi;
import com.renrelin.mp.bc.commom.code.api.CommonDeleteApi;
import com.renrelin.mp.bc.commom.code.api.CommonQueryApi;
import com.renrelin.mp.bc.commom.code.api.CommonStatusApi;
import com.renrelin.mp.bc.commom.code.api.CommonUpdateApi;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import java.util.List;

public interface DistributeApi extends CommonCreateApi<DistributeCreateReqDto>, CommonUpdateApi<DistributeModifyReqDto>,
        CommonQueryApi<DistributeDetailRespDto, DistributeQueryReqDto, DistributeListRespDto>, CommonStatusApi, CommonDeleteApi {

    void saveExecuteResult(DistributeResultReqDto reqDto);

    void conditionStatus(List<Long> idList, BasicStatus status);
}
