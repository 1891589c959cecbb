/*
 * Implements the anti-harassment API. Batch creation fetches app instances once for the distinct
 * instance IDs in the requests. It then builds GLOBAL-type entities, filling each tenant ID from
 * its instance, and saves them all in one transactional call. Listing hands the query to the query
 * service and converts each entity into a response DTO.
 */
package com.renrelin.mp.mc.application.push.service;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.mc.api.push.IAntiHarassmentApi;
import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.mc.api.push.enums.AntiHarassmentTypeEnum;
import com.renrelin.mp.mc.domain.push.entity.AntiHarassment;
import com.renrelin.mp.mc.domain.push.service.AntiHarassmentService;
import com.renrelin.mp.mc.domain.push.service.query.AntiHarassmentQueryService;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.appinstance.vo.MyAppInstanceListInfoVo;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.transaction.annotation.Transactional;

public class AntiHarassmentApplicationService implements IAntiHarassmentApi {

    private final AntiHarassmentService antiHarassmentService;
    private final AntiHarassmentQueryService antiHarassmentQueryService;
    private final AppInstanceApi appInstanceApi;
    public AntiHarassmentApplicationService(AntiHarassmentService antiHarassmentService,
                                            AntiHarassmentQueryService antiHarassmentQueryService,
                                            AppInstanceApi appInstanceApi) {
        this.antiHarassmentService = antiHarassmentService;
        this.antiHarassmentQueryService = antiHarassmentQueryService;
        this.appInstanceApi = appInstanceApi;
    }

    /**
     * rollbackFor = Exception.class makes Spring roll back on checked exceptions as well as
     * runtime ones, so a failed save leaves no partial batch.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchCreate(List<AntiHarassmentCreateReqDto> createReqDtos) {
        // Null or empty input returns before the instance API is called or anything is saved.
        if (CollectionUtils.isEmpty(createReqDtos)) {
            return;
        }
        // Deduplicates instance IDs so each instance is requested once; requests with instance IDs
        // 5, 5 and 7 query [5, 7].
        List<Long> instanceIds = createReqDtos.stream()
                .map(AntiHarassmentCreateReqDto::getInstanceId)
                .distinct()
                .collect(Collectors.toList());
        // Keyed by instance id, so each request below finds its instance without another remote
        // call.
        Map<Long, MyAppInstanceListInfoVo> instanceMap = appInstanceApi.listByIds(instanceIds)
                .stream().collect(Collectors.toMap(MyAppInstanceListInfoVo::getId, Function.identity()));
        List<AntiHarassment> antiHarassments = createReqDtos.stream()
                .map(createReqDto -> {
                    AntiHarassment antiHarassment = new AntiHarassment();
                    // Type and id are assigned after the property copy, so these two values hold
                    // whatever the copy set.
                    BeanUtils.copyProperties(antiHarassment, createReqDto);
                    // Every record from this path is typed GLOBAL, whatever the request contains.
                    antiHarassment.setType(AntiHarassmentTypeEnum.GLOBAL);
                    antiHarassment.setId(createReqDto.getId());
                    MyAppInstanceListInfoVo myAppInstanceListInfoVo = instanceMap.get(antiHarassment.getInstanceId());
                    // When the instance was not returned, tenantId is left as the copy set it and
                    // the record is still saved, with no error raised.
                    if (myAppInstanceListInfoVo != null) {
                        antiHarassment.setTenantId(myAppInstanceListInfoVo.getTenantId());
                    }
                    return antiHarassment;
                })
                .collect(Collectors.toList());
        // All entities go in one call inside the surrounding transaction.
        antiHarassmentService.batchCreate(antiHarassments);
    }

    /**
     * Passes the query DTO through unchanged and maps each entity with convertDto, one to one and
     * in the order the query service returned.
     */
    @Override
    public List<AntiHarassmentRespDto> list(AntiHarassmentQueryReqDto queryReqDto) {
        List<AntiHarassment> antiHarassments = antiHarassmentQueryService.list(queryReqDto);
        return antiHarassments.stream().map(AntiHarassment::convertDto).collect(Collectors.toList());
    }
}
