/*
 * Runs the tenant-copy step that follows the dictionary copy: it checks that dictionaries reached
 * the target tenant, maps each copied dictionary by the id it was copied from, and then sends a
 * remote job whose per-service results are merged into one result. handle creates the result as
 * successful, and the completion callback handleRemoteJobFin can only turn it to failed and fill
 * in its exception message. The RemoteJobService is looked up from the context stored by
 * setApplicationContext, so that setter must have run before handle.
 */
package com.renrelin.mp.basic.data.infra.handler;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.domain.dict.entity.Dictionary;
import com.renrelin.mp.basic.data.domain.dict.service.DictionaryService;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobSendConfig;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobSendDto;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyDictDto;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyJobByDictDto;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyJobDto;
import com.renrelin.mp.bbc.remotejob.handler.AbstractTenantCopyJobHandler;
import com.renrelin.mp.bbc.remotejob.service.RemoteJobService;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobInstanceResultVo;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 租户复制，字典复制之后的处理
 * 目标租户字典未初始化而源租户存在字典时返回失败；
 * 否则发送远程任务，并汇总各服务的执行结果
 * 存在依赖关系，依赖字典复制完成
 **/
public class TenantCopyAfterDictHandler extends AbstractTenantCopyJobHandler implements ApplicationContextAware {
    /**
     * Returned by getHandlerId and written into every result this handler produces.
     */
    public static final String HANDLER_ID = "TenantCopyAfterDictHandler";

    private final DictionaryService dictionaryService;
    private ApplicationContext applicationContext;


    public TenantCopyAfterDictHandler(DictionaryService dictionaryService) {
        this.dictionaryService = dictionaryService;
    }

    @Override
    protected RemoteJobResultVo handle(TenantCopyJobDto dto) {
        RemoteJobResultVo vo = new RemoteJobResultVo();
        // 设置handlerId
        vo.setHandlerId(this.getHandlerId());
        vo.setSuccess(true);
        vo.setResult("");

        TenantCopyJobByDictDto dictDto = new TenantCopyJobByDictDto();
        dictDto.setSourceTenantId(dto.getSourceTenantId());
        dictDto.setTargetTenantId(dto.getTargetTenantId());
        dictDto.setTargetTenantCode(dto.getTargetTenantCode());
        dictDto.setTargetTenantName(dto.getTargetTenantName());
        dictDto.setCopyAppInstances(dto.getCopyAppInstances());
        dictDto.setCopyBusinessZones(dto.getCopyBusinessZones());
        dictDto.setCopyRoles(dto.getCopyRoles());

        // The job fails only when the target has no dictionaries but the source has some; when
        // both are empty there is nothing to map, and it continues with an empty map.
        List<Dictionary> dictionaries = dictionaryService.listInTenant(dto.getTargetTenantId());
        // 检查目标租户字典是否初始化成功
        if (dictionaries.isEmpty() && !dictionaryService.listInTenant(dto.getSourceTenantId()).isEmpty()) {
            vo.setSuccess(false);
            vo.setExceptionMsg("Dict not init");
            vo.setResult("");

            return vo;
        }
        // Keys are the source tenant's dictionary ids that the copy step kept in sourceId. A
        // repeated sourceId makes toMap throw IllegalStateException, and a null converted value
        // throws NullPointerException.
        Map<Long, TenantCopyDictDto> copyDictDtoMap =
                dictionaries.stream().collect(Collectors.toMap(Dictionary::getSourceId, Dictionary::toTenantCopyDictDto));

        dictDto.setCopyDictionaries(copyDictDtoMap);

        // 发送远程任务
        RemoteJobService remoteJobService = this.applicationContext.getBean(RemoteJobService.class);
        RemoteJobSendDto sendDto = new RemoteJobSendDto();

        // The callback changes the same vo that handle returns, so whether the caller sees the
        // merged outcome depends on when sendJob invokes it.
        remoteJobService.sendJob(sendDto, RemoteJobSendConfig.builder()
                        .connectionTimeout(Duration.ofSeconds(5L))
                        .writeTimeout(Duration.ofMinutes(1L))
                        .readTimeout(Duration.ofMinutes(1L))
                        .build(),
                (List<RemoteJobInstanceResultVo> results) -> handleRemoteJobFin(vo, results));

        return vo;
    }

    /**
     * A failed instance is recorded under its service id and its handler results are skipped;
     * otherwise each failed handler result is recorded under its handler id, and equal keys
     * overwrite, so the last message wins. Example: service A failing with message m gives
     * {"A":"m"} and success false; if nothing failed, success stays true and the message is empty.
     */
    private void handleRemoteJobFin(RemoteJobResultVo vo, List<RemoteJobInstanceResultVo> results) {
        // 处理任务结果
        // 实例或处理器执行失败时标记失败并记录异常信息
        Map<String, String> exceptionMsg = new HashMap<>();
        for (RemoteJobInstanceResultVo instanceResult : results) {
            if (!instanceResult.isSuccess()) {
                vo.setSuccess(false);
                exceptionMsg.put(instanceResult.getServiceId(), instanceResult.getExceptionMsg());
                continue;
            }
            for (RemoteJobResultVo result : instanceResult.getResults()) {
                if (!result.isSuccess()) {
                    vo.setSuccess(false);
                    exceptionMsg.put(result.getHandlerId(), result.getExceptionMsg());
                }
            }
        }
        vo.setExceptionMsg(exceptionMsg.isEmpty() ? "" : JSON.toJSONString(exceptionMsg));
    }

    @Override
    public String getHandlerId() {
        return HANDLER_ID;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
