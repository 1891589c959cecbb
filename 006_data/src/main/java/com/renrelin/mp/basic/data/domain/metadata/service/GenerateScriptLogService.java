/*
 * Stores a generated script and its diff as a log record, then reads such records back by id as
 * views.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.vo.ScriptInfoVo;
import com.renrelin.mp.basic.data.api.metadata.vo.ScriptLogInfoVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.GenerateScriptLog;
import com.renrelin.mp.basic.data.domain.metadata.repository.GenerateScriptLogRepository;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

public class GenerateScriptLogService {

    private final GenerateScriptLogRepository repository;

    public GenerateScriptLogService(GenerateScriptLogRepository repository) {
        this.repository = repository;
    }

    public void saveLog(ScriptInfoVo scriptInfoVo) {
        // The name is the current time to the minute as twelve digits, yyyyMMddHHmm, followed by a
        // fixed suffix, so two logs saved in the same minute share one name.
        String fileName = DateFormatUtils.format(new Date(), "yyyyMMddHHmm") + "-01-generateScript.xml";

        GenerateScriptLog log = new GenerateScriptLog(fileName, JsonUtils.toJson(scriptInfoVo.getDiff()), scriptInfoVo.getScriptContent());
        repository.save(log);

        // The id assigned on save is written back into the caller's vo so the caller can refer to
        // this log later.
        scriptInfoVo.setLogId(log.getId());
    }

    public ScriptLogInfoVo getLog(long logId) {
        GenerateScriptLog log = repository.findOne(logId);
        // An unknown id throws OBJECT_NOT_FOUND carrying that id instead of returning null.
        if (null == log) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, logId);
        }
        return log.toVo();
    }
}
