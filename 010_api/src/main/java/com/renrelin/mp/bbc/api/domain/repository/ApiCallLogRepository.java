package com.renrelin.mp.bbc.api.domain.repository;

import com.renrelin.mp.bbc.api.domain.entity.ApiCallLog;
import com.renrelin.mp.bc.dal.GenericMapper;

import org.springframework.stereotype.Repository;

/**
 * @desc 日志表
 */
@Repository
public interface ApiCallLogRepository  extends GenericMapper<ApiCallLog, Long> {

}
