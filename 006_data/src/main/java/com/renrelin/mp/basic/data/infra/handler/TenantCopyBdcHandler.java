/*
 * Copies the data common to all tenants from a source tenant to a target tenant: the password
 * policy and the whole dictionary tree. The password policy is written over the target's existing
 * setting while the request tenant is switched to the target for a moment, then restored.
 * Dictionaries are cloned with fresh ids from IdWorker through one id map, so id, category and
 * parent references stay consistent in the copy, and are stored in one batch insert. Any exception
 * propagates out of handle; otherwise the result is always marked successful.
 */
package com.renrelin.mp.basic.data.infra.handler;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.dict.DictType;
import com.renrelin.mp.basic.data.api.systemsetting.dto.PasswordSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.PasswordSettingVo;
import com.renrelin.mp.basic.data.domain.dict.entity.Dictionary;
import com.renrelin.mp.basic.data.domain.dict.service.DictionaryService;
import com.renrelin.mp.basic.data.domain.systemsetting.service.PasswordSettingService;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyJobDto;
import com.renrelin.mp.bbc.remotejob.handler.AbstractTenantCopyJobHandler;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.util.IdWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 租户复制，共有数据处理
 * 进行租户之间共通数据的复制：密码设置与字典
 * 需要将源租户的字典复制到目标租户，因为字典是树形数据，所以需要每个ID进行映射，来保证树形结构不变
 **/
public class TenantCopyBdcHandler extends AbstractTenantCopyJobHandler {
    public static final String HANDLER_ID = "TenantCopyBdcHandler";

    private final PasswordSettingService passwordSettingService;
    private final DictionaryService dictionaryService;
    private final IdWorker idWorker;

    public TenantCopyBdcHandler(PasswordSettingService passwordSettingService,
                                DictionaryService dictionaryService,
                                IdWorker idWorker
                                ) {
        this.passwordSettingService = passwordSettingService;
        this.dictionaryService = dictionaryService;
        this.idWorker = idWorker;
    }

    @Override
    protected RemoteJobResultVo handle(TenantCopyJobDto dto) {

        // Both tenants must already have a password setting; a null result here would throw
        // NullPointerException when it is read below.
        PasswordSettingVo sourceVo = passwordSettingService.getByTenant(dto.getSourceTenantId());
        PasswordSettingVo targetVo = passwordSettingService.getByTenant(dto.getTargetTenantId());
        // 直接将源租户的密码设置复制到目标租户
        PasswordSettingModifyDto modifyDto = new PasswordSettingModifyDto();
        modifyDto.setHistory(sourceVo.getHistory());
        modifyDto.setInDate(sourceVo.getInDate());
        modifyDto.setMaxTry(sourceVo.getMaxTry());
        modifyDto.setMinLength(sourceVo.getMinLength());
        modifyDto.setMustChangeFirstPassword(sourceVo.getMustChangeFirstPassword());
        modifyDto.setNotAllowUsedOldPassword(sourceVo.getNotAllowUsedOldPassword());
        modifyDto.setPasswordComplexities(sourceVo.getPasswordComplexities());
        modifyDto.setTimeOfLock(sourceVo.getTimeOfLock());
        // Updates the target tenant's existing setting by its id, so the target must already have
        // a password setting. The job runs in the caller's tenant, so the update runs in the target's.
        ServiceContext context = ServiceContext.getContext();
        Object requestTenantId = context.get("req.tenantId");
        context.set("req.tenantId", dto.getTargetTenantId().toString());
        try {
            passwordSettingService.modify(targetVo.getId(), modifyDto);
        } finally {
            // Restored in finally so that an exception from modify does not leave the thread
            // running as the target tenant; the dictionary calls below pass their tenant ids
            // explicitly.
            context.set("req.tenantId", requestTenantId);
        }

        List<Dictionary> sourceDictionaries = dictionaryService.listInTenant(dto.getSourceTenantId());

        // Maps each source dictionary id to its new id in the target tenant, and is shared by the
        // id, category and parent lookups.
        Map<Long, Long> dictIdMap = MapUtil.newHashMap(sourceDictionaries.size());
        // 根节点的ID 0 保持不变
        dictIdMap.put(0L, 0L);

        List<Dictionary> copyDictionaries = new ArrayList<>();

        for (Dictionary dict : sourceDictionaries) {
            Dictionary copyDict = new Dictionary();
            // computeIfAbsent lets a reference come before the node it points to. If child 11 with
            // parent 10 comes first, its parent lookup gives 10 a new id X, and when node 10 is
            // copied later its own id lookup returns the same X, so the tree keeps its shape
            // whatever the list order.
            copyDict.setId(dictIdMap.computeIfAbsent(dict.getId(), k -> idWorker.nextId()));
            // Null text fields become empty strings, and null order, status and type fall back to
            // 0, ENABLED and CATEGORY; systemDefault is true only when the source value is
            // Boolean.TRUE.
            copyDict.setDisplayName(StringUtils.defaultString(dict.getDisplayName()));
            copyDict.setCode(StringUtils.defaultString(dict.getCode()));
            copyDict.setCategoryName(StringUtils.defaultString(dict.getCategoryName()));
            copyDict.setCategoryId(dictIdMap.computeIfAbsent(dict.getCategoryId(), k -> idWorker.nextId()));
            copyDict.setItemValue(StringUtils.defaultString(dict.getItemValue()));
            copyDict.setOrderNum(ObjectUtils.defaultIfNull(dict.getOrderNum(), 0));
            copyDict.setStatus(ObjectUtils.defaultIfNull(dict.getStatus(), BasicStatus.ENABLED));
            copyDict.setType(ObjectUtils.defaultIfNull(dict.getType(), DictType.CATEGORY));
            copyDict.setSystemDefault(Boolean.TRUE.equals(dict.getSystemDefault()));
            copyDict.setParentId(dictIdMap.computeIfAbsent(dict.getParentId(), k -> idWorker.nextId()));
            copyDict.setDescription(StringUtils.defaultString(dict.getDescription()));
            // Keeps the original id, so that TenantCopyAfterDictHandler can key the target's
            // dictionaries by their source id.
            copyDict.setSourceId(dict.getId());
            copyDict.setTenantId(dto.getTargetTenantId());

            copyDictionaries.add(copyDict);
        }

        // The insert is skipped when the source tenant has no dictionaries.
        if (!copyDictionaries.isEmpty()) {
            dictionaryService.batchInsert(copyDictionaries);
        }

        RemoteJobResultVo vo = new RemoteJobResultVo();
        vo.setHandlerId(this.getHandlerId());
        vo.setResult("");
        vo.setSuccess(true);

        return vo;
    }

    @Override
    public String getHandlerId() {
        return HANDLER_ID;
    }
}
