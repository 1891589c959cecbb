package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.GenerateScriptLog;
import com.renrelin.mp.bc.dal.GenericMapper;

/**
 * <p>
 * 生成脚本日志 仓储类
 * </p>
 */
public interface GenerateScriptLogRepository extends GenericMapper<GenerateScriptLog, Long> {

}
