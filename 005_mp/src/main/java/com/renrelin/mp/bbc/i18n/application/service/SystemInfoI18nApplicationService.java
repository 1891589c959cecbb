/*
 * Serves the ISystemInfoI18nApi calls from two stores. batchCreate, page, listByDomains and detail
 * use the JDBC repository, while getSystemInfoValue uses only the Redis repository. batchCreate is
 * the only write and the only user of the event service: it saves all rows first and announces the
 * refresh last.
 */
package com.renrelin.mp.bbc.i18n.application.service;

import com.renrelin.mp.bbc.i18n.api.ISystemInfoI18nApi;
import com.renrelin.mp.bbc.i18n.api.dto.SystemInfoI18nRefreshEventDto;
import com.renrelin.mp.bbc.i18n.api.dto.req.SystemInfoI18nCreateReqDto;
import com.renrelin.mp.bbc.i18n.api.dto.req.SystemInfoI18nQueryReqDto;
import com.renrelin.mp.bbc.i18n.api.dto.resp.SystemInfoI18nRespDto;
import com.renrelin.mp.bbc.i18n.infra.repository.jdbc.JdbcSystemInfoI18nRepository;
import com.renrelin.mp.bbc.i18n.infra.repository.redis.RedisSystemInfoI18nRepository;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.mq.MqTopic;
import com.renrelin.mp.bc.event.FrameworkEventService;

import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.transaction.annotation.Transactional;

/**
 * 描述：系统异常码、系统提示信息、权限操作码、权限操作名称等公共专有名词数据国际化翻译应用服务。
 * 翻译存于数据库，读取走 Redis；保存后发出刷新事件，各服务据此把翻译重新载入 Redis
 **/
public class SystemInfoI18nApplicationService implements ISystemInfoI18nApi {

    private final JdbcSystemInfoI18nRepository systemInfoI18nRepository;

    private final RedisSystemInfoI18nRepository redisSystemInfoI18nRepository;

    /**
     * 取用时才查找，未配置事件框架的服务只在保存翻译时失败
     */
    private final ObjectProvider<FrameworkEventService> frameworkEventService;

    public SystemInfoI18nApplicationService(JdbcSystemInfoI18nRepository systemInfoI18nRepository,
                                            RedisSystemInfoI18nRepository redisSystemInfoI18nRepository,
                                            ObjectProvider<FrameworkEventService> frameworkEventService) {
        this.systemInfoI18nRepository = systemInfoI18nRepository;
        this.redisSystemInfoI18nRepository = redisSystemInfoI18nRepository;
        this.frameworkEventService = frameworkEventService;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchCreate(List<SystemInfoI18nCreateReqDto> reqDtoList) {
        reqDtoList.forEach(systemInfoI18nRepository::save);
        // One event per call, not one per row.
        frameworkEventService.getObject().pushEvent(new SystemInfoI18nRefreshEventDto(), MqTopic.SYSTEM_INFO_I18N_REFRESH_TOPIC);
    }

    @Override
    public Page<SystemInfoI18nRespDto> page(SystemInfoI18nQueryReqDto queryReqDto) {
        return systemInfoI18nRepository.page(queryReqDto);
    }

    @Override
    public List<SystemInfoI18nRespDto> listByDomains(List<String> domains) {
        return systemInfoI18nRepository.listByDomains(domains);
    }

    /**
     * The argument is matched as a code, so the result is every row with that code rather than a
     * single record.
     */
    @Override
    public List<SystemInfoI18nRespDto> detail(String id) {
        return systemInfoI18nRepository.listByCode(id);
    }

    /**
     * Reads the Redis repository alone; the JDBC repository is not consulted.
     */
    @Override
    public String getSystemInfoValue(String key) {
        return redisSystemInfoI18nRepository.getSystemInfoValue(key);
    }
}
