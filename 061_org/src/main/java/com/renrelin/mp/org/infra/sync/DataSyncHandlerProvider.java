/*
 * Picks and builds the DataSyncHandler for a tenant and data type. It first reads the tenant's
 * configured external source type through ConfigurationApi, then asks an optional
 * DataSyncHandlerBuilder bean for a custom handler. If that gives nothing, it falls back to the
 * built-in WeChat Work and DingTalk handlers. Every handler gets a new instance per call, wired
 * with beans fetched from the Spring context at that moment, along with the shared executor and
 * DataSyncLogApi. setApplicationContext must have run before generateHandler, since every lookup
 * goes through the context.
 */
package com.renrelin.mp.org.infra.sync;

import com.alibaba.ttl.threadpool.TtlExecutors;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.application.service.DutySyncApplicationService;
import com.renrelin.mp.org.application.service.EmployeeSyncApplicationService;
import com.renrelin.mp.org.application.service.OrgUnitSyncApplicationService;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncConfigService;
import com.renrelin.mp.org.domain.duty.service.DutyService;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;
import com.renrelin.mp.org.infra.sync.duty.dingtalk.DingTalkDutyDataSyncHandler;
import com.renrelin.mp.org.infra.sync.duty.wechatcp.WeChatCpDutyDataSyncHandler;
import com.renrelin.mp.org.infra.sync.employee.dingtalk.DingTalkEmployeeDataSyncHandler;
import com.renrelin.mp.org.infra.sync.employee.wechat.WeChatCpEmployeeDataSyncHandler;
import com.renrelin.mp.org.infra.sync.org.dingtalk.DingTalkOrgUnitDataSyncHandler;
import com.renrelin.mp.org.infra.sync.org.wechatcp.WeChatCpOrgUnitDataSyncHandler;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DataSyncHandlerProvider implements ApplicationContextAware {

    /**
     * Shared by every handler this provider creates.
     */
    private final ExecutorService executorService;
    private final DataSyncLogApi dataSyncLogApi;
    /**
     * Set by Spring through ApplicationContextAware; it stays null until then.
     */
    private ApplicationContext applicationContext;

    public DataSyncHandlerProvider(final ExecutorService executorService, final DataSyncLogApi dataSyncLogApi) {
        this.dataSyncLogApi = dataSyncLogApi;
        // Default pool: 2 core threads, at most 4, idle extras end after 10 seconds, and up to 32
        // queued tasks. With the default abort policy, a 37th task while 4 run and 32 wait is
        // rejected with RejectedExecutionException. The TTL wrapper carries
        // TransmittableThreadLocal values from the submitting thread into pool tasks.
        this.executorService = null != executorService ? executorService :
                TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(2, 4, 10L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(32), new ThreadFactoryBuilder().setNameFormat("data-sync-thread-%d").build()));
    }

    public DataSyncHandler<?, ?> generateHandler(final long tenantId, final DataSyncType dataSyncType) {
        final ExternalSourceType externalSourceType = getExternalSourceType(tenantId);
        // A custom builder wins. If it returns null or throws, the built-in handlers below are
        // used.
        final DataSyncHandler<?, ?> handler = createFromCustomBuilder(externalSourceType, dataSyncType);
        if (null != handler) {
            return handler;
        }
        if (ExternalSourceType.WECHAT_CP.equals(externalSourceType)) {
            if (DataSyncType.ORG_UNIT.equals(dataSyncType)) {
                return generateWeChatCpOrgUnitHandler();
            } else if (DataSyncType.DUTY.equals(dataSyncType)) {
                return generateWeChatCpDutyHandler();
            } else if (DataSyncType.EMPLOYEE.equals(dataSyncType)) {
                return generateWeChatCpEmployeeHandler();
            }
        } else if (ExternalSourceType.DINGTALK.equals(externalSourceType)) {
            if (DataSyncType.ORG_UNIT.equals(dataSyncType)) {
                return generateDingTalkOrgUnitHandler();
            } else if (DataSyncType.DUTY.equals(dataSyncType)) {
                return generateDingTalkDutyHandler();
            } else if (DataSyncType.EMPLOYEE.equals(dataSyncType)) {
                return generateDingTalkEmployeeHandler();
            }
        }
        // Reached for any source and data type pair with no built-in handler, including a null
        // source type.
        throw new IllegalArgumentException();
    }

    /**
     * 获取自定义DataSyncHandler
     */
    private DataSyncHandler<?, ?> createFromCustomBuilder(final ExternalSourceType externalSourceType, final DataSyncType dataSyncType) {
        // Any failure, such as no DataSyncHandlerBuilder bean or several of them, or an exception
        // inside build, is swallowed and turned into null, which means "use the defaults".
        try {
            final DataSyncHandlerBuilder builder = (DataSyncHandlerBuilder) applicationContext.getBean(DataSyncHandlerBuilder.class);
            return builder.build(externalSourceType, dataSyncType);
        } catch (Exception e) {
            // ignore
            return null;
        }
    }

    private ExternalSourceType getExternalSourceType(final long tenantId) {
        final ConfigurationApi configurationApi = (ConfigurationApi) applicationContext.getBean(ConfigurationApi.class);
        final ConfigurationItemQueryDto queryDto = new ConfigurationItemQueryDto();
        queryDto.setFunctionGroupCode(DataSyncHandler.CONFIG_FUNCTION_CODE);
        queryDto.setKey(DataSyncHandler.KEY_DATA_SYNC_SOURCE_TYPE);
        queryDto.setLevelId(tenantId);
        queryDto.setLevelType(LevelType.TENANT);
        // One query yields a list holding one value. An empty list would make get(0) throw
        // IndexOutOfBoundsException, and a non-String value would make the cast fail.
        final List<Object> config = configurationApi.getObjectValueListUpgrade(Collections.singletonList(queryDto));
        // The stored value is an enum name, the same string AbstractWeChatCpDataSyncHandler.enable
        // compares against.
        return ExternalSourceType.ofName((String) config.get(0));
    }

    /**
     * Employee handlers take the most collaborators, OrgUnitService and DutyService among them.
     * The WeChat Work variant also takes DataSyncProperties, which covers the auto-create user
     * settings.
     */
    private WeChatCpEmployeeDataSyncHandler generateWeChatCpEmployeeHandler() {
        final EmployeeSyncApplicationService syncApplicationService = (EmployeeSyncApplicationService) applicationContext.getBean(EmployeeSyncApplicationService.class);
        final ConfigurationApi configurationApi = (ConfigurationApi) applicationContext.getBean(ConfigurationApi.class);
        final DataSyncConfigService dataSyncConfigService = (DataSyncConfigService) applicationContext.getBean(DataSyncConfigService.class);
        final OrgUnitService orgUnitService = (OrgUnitService) applicationContext.getBean(OrgUnitService.class);
        final DutyService dutyService = (DutyService) applicationContext.getBean(DutyService.class);
        final DataSyncProperties dataSyncProperties = (DataSyncProperties) applicationContext.getBean(DataSyncProperties.class);
        return new WeChatCpEmployeeDataSyncHandler(executorService, dataSyncLogApi, syncApplicationService,
                configurationApi, dataSyncConfigService, orgUnitService, dutyService, dataSyncProperties);
    }

    /**
     * Unlike its DingTalk counterpart, the WeChat Work duty handler receives no
     * DataSyncProperties.
     */
    private WeChatCpDutyDataSyncHandler generateWeChatCpDutyHandler() {
        final DutySyncApplicationService syncApplicationService = (DutySyncApplicationService) applicationContext.getBean(DutySyncApplicationService.class);
        final ConfigurationApi configurationApi = (ConfigurationApi) applicationContext.getBean(ConfigurationApi.class);
        final DataSyncConfigService dataSyncConfigService = (DataSyncConfigService) applicationContext.getBean(DataSyncConfigService.class);
        final OrgUnitService orgUnitService = (OrgUnitService) applicationContext.getBean(OrgUnitService.class);
        return new WeChatCpDutyDataSyncHandler(executorService, dataSyncLogApi, syncApplicationService,
                configurationApi, dataSyncConfigService, orgUnitService);
    }

    /**
     * The WeChat Work org-unit handler needs only the sync service and configuration beans.
     */
    private WeChatCpOrgUnitDataSyncHandler generateWeChatCpOrgUnitHandler() {
        final OrgUnitSyncApplicationService syncApplicationService = (OrgUnitSyncApplicationService) applicationContext.getBean(OrgUnitSyncApplicationService.class);
        final ConfigurationApi configurationApi = (ConfigurationApi) applicationContext.getBean(ConfigurationApi.class);
        final DataSyncConfigService dataSyncConfigService = (DataSyncConfigService) applicationContext.getBean(DataSyncConfigService.class);
        return new WeChatCpOrgUnitDataSyncHandler(executorService, dataSyncLogApi, syncApplicationService, configurationApi, dataSyncConfigService);
    }

    /**
     * DingTalk handlers all receive DataSyncProperties, whose DingTalk section holds protocol and
     * region defaults.
     */
    private DingTalkOrgUnitDataSyncHandler generateDingTalkOrgUnitHandler() {
        final OrgUnitSyncApplicationService syncApplicationService = (OrgUnitSyncApplicationService) applicationContext.getBean(OrgUnitSyncApplicationService.class);
        final ConfigurationApi configurationApi = (ConfigurationApi) applicationContext.getBean(ConfigurationApi.class);
        final DataSyncConfigService dataSyncConfigService = (DataSyncConfigService) applicationContext.getBean(DataSyncConfigService.class);
        final DataSyncProperties dataSyncProperties = (DataSyncProperties) applicationContext.getBean(DataSyncProperties.class);
        return new DingTalkOrgUnitDataSyncHandler(executorService, dataSyncLogApi, syncApplicationService,
                configurationApi, dataSyncConfigService, dataSyncProperties);
    }

    private DingTalkDutyDataSyncHandler generateDingTalkDutyHandler() {
        final DutySyncApplicationService syncApplicationService = (DutySyncApplicationService) applicationContext.getBean(DutySyncApplicationService.class);
        final ConfigurationApi configurationApi = (ConfigurationApi) applicationContext.getBean(ConfigurationApi.class);
        final DataSyncConfigService dataSyncConfigService = (DataSyncConfigService) applicationContext.getBean(DataSyncConfigService.class);
        final OrgUnitService orgUnitService = (OrgUnitService) applicationContext.getBean(OrgUnitService.class);
        final DataSyncProperties dataSyncProperties = (DataSyncProperties) applicationContext.getBean(DataSyncProperties.class);
        return new DingTalkDutyDataSyncHandler(executorService, dataSyncLogApi, syncApplicationService,
                configurationApi, dataSyncConfigService, orgUnitService, dataSyncProperties);
    }

    private DingTalkEmployeeDataSyncHandler generateDingTalkEmployeeHandler() {
        final EmployeeSyncApplicationService syncApplicationService = (EmployeeSyncApplicationService) applicationContext.getBean(EmployeeSyncApplicationService.class);
        final ConfigurationApi configurationApi = (ConfigurationApi) applicationContext.getBean(ConfigurationApi.class);
        final DataSyncConfigService dataSyncConfigService = (DataSyncConfigService) applicationContext.getBean(DataSyncConfigService.class);
        final OrgUnitService orgUnitService = (OrgUnitService) applicationContext.getBean(OrgUnitService.class);
        final DutyService dutyService = (DutyService) applicationContext.getBean(DutyService.class);
        final DataSyncProperties dataSyncProperties = (DataSyncProperties) applicationContext.getBean(DataSyncProperties.class);
        return new DingTalkEmployeeDataSyncHandler(executorService, dataSyncLogApi, syncApplicationService,
                configurationApi, dataSyncConfigService, orgUnitService, dutyService, dataSyncProperties);
    }

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        // Called by Spring after construction; every generate method depends on it having run.
        this.applicationContext = applicationContext;
    }

}
