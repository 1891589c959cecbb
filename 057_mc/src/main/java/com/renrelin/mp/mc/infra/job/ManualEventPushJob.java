/*
 * Finds manual pushes that are still unpushed and whose scheduled push time has passed. It
 * publishes a ManualPushEventDto for each one through the Spring application context inherited
 * from AbstractJob. XXL-JOB runs it as manualEventPushHandler.
 */
package com.renrelin.mp.mc.infra.job;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.enums.PushResultEnum;
import com.renrelin.mp.mc.api.push.dto.ManualPushEventDto;
import com.renrelin.mp.mc.api.push.dto.req.ManualPushQueryReqDto;
import com.renrelin.mp.mc.domain.push.entity.ManualPush;
import com.renrelin.mp.mc.domain.push.service.query.ManualPushQueryService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.Date;
import java.util.List;

public class ManualEventPushJob extends AbstractJob {


    private final ManualPushQueryService manualPushQueryService;


    public ManualEventPushJob(ManualPushQueryService manualPushQueryService) {
        this.manualPushQueryService = manualPushQueryService;
    }


    @XxlJob("manualEventPushHandler")
    public ReturnT<String> execute(String param) {

        logger.info("手动推送定时推送begin, param={}", param);

        try{

            ManualPushQueryReqDto queryReqDto = new ManualPushQueryReqDto();
            queryReqDto.setPushResult(PushResultEnum.NOT_PUSHED.getResult());
            // The cutoff is the moment of this run, so a push scheduled for later is not picked up
            // until a run after its push time.
            queryReqDto.setPushTimeLessThan(new Date());
            queryReqDto.setCurrent(0);
            // Only one page of up to 100 records is requested per run.
            queryReqDto.setPageSize(100);
            Page<ManualPush> page = manualPushQueryService.page(queryReqDto);
            List<ManualPush> manualPushes = page.getDatas();

            manualPushes.forEach(manualPush -> {
                // The record id fills both the first and the last constructor argument. This
                // method does not change any record's push result itself, and any exception makes
                // the job return FAIL.
                applicationContext.publishEvent(new ManualPushEventDto(manualPush.getId(),  manualPush.getTenantId(), manualPush.getAppInstanceId(), manualPush.getId()));
            });

            logger.info("手动推送定时推送end, param={}", param);
        }catch (Exception e){
            logger.error("手动推送定时推送error, message={}", e.getMessage(), e);
            return ReturnT.FAIL;
        }
        return ReturnT.SUCCESS;
    }

}
