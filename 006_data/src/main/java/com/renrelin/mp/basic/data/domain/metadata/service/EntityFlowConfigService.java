/*
 * Manages an entity's flow configuration rows: it replaces them as a whole, reads them by entity
 * id or by entity code and tenant, deletes them by code and tenant, and sends a remote cache
 * refresh job when told of a change. Replacement runs in one transaction, so the delete and the
 * insert commit or roll back together. The cache notice runs on a small pool created here, and the
 * task looks up the remote job service from the Spring context, so setApplicationContext must have
 * been called before any notice task runs.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ttl.threadpool.TtlExecutors;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFlowConfigDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityFlowConfig;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityFlowConfigRepository;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobSendConfig;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobSendDto;
import com.renrelin.mp.bbc.remotejob.service.RemoteJobService;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程配置领域服务
 *
 */
public class EntityFlowConfigService implements ApplicationContextAware {

    private final EntityFlowConfigRepository repository;

    /**
     * Wrapped by TtlExecutors so that transmittable thread-local values of the submitting thread
     * reach the pooled task.
     */
    private final Executor executor;

    private ApplicationContext applicationContext;

    public EntityFlowConfigService(EntityFlowConfigRepository repository) {
        this.repository = repository;
        ThreadPoolTaskExecutor sourceExecutor = new ThreadPoolTaskExecutor();
        sourceExecutor.setCorePoolSize(2);
        sourceExecutor.setMaxPoolSize(5);
        sourceExecutor.setQueueCapacity(5);
        sourceExecutor.initialize();
        // With 2 core threads, 5 at most and a queue of 5, up to 10 notices can be running or
        // waiting at once; past that the pool's default policy rejects the task with an exception
        // thrown to the caller.
        this.executor = TtlExecutors.getTtlExecutor(sourceExecutor);
    }

    /**
     * Rolling back on any Exception, checked ones included, keeps the old rows if the batch insert
     * fails after the delete; the entity id must not be null, since the cast and unboxing to long
     * would throw.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveEntityFlowConfigs(Entity entity, List<EntityFlowConfigDto> dtoList) {

        // 先删除旧数据
        List<EntityFlowConfig> oldConfigs = getByEntityId((Long) entity.getId());
        if (!oldConfigs.isEmpty()) {
            // Deletes by the primary keys of the rows just read, and skips the call when there are
            // none.
            repository.deleteByIdIn(oldConfigs.stream().map(com.renrelin.mp.bc.dal.model.Entity::getId)
                    .collect(Collectors.toList()));
        }
        // 再插入新数据
        if (dtoList != null && !dtoList.isEmpty()) {
            // A null or empty list is not an error: the old rows are already gone, so the entity
            // ends up with no configs.
            List<EntityFlowConfig> configs = EntityFlowConfig.fromDtoList(entity, dtoList);
            this.repository.batchInsert(configs);
        }
    }

    public List<EntityFlowConfig> getByEntityId(long entityId) {
        return this.repository.findByEntityIdOrderBySortNoAsc(entityId);
    }

    public List<EntityFlowConfig> getByEntityCode(String entityCode, Long tenantId) {
        return this.repository.findByEntityCodeAndTenantIdOrderBySortNoAsc(entityCode, tenantId);
    }

    public void deleteConfigByEntity(Entity entity) {
        if (null == entity) {
            return;
        }
        // Unlike the save path, this matches rows by entity code and tenant rather than by entity
        // id; a null entity is a no-op.
        this.repository.deleteByEntityCodeAndTenantId(entity.getCode(), entity.getTenantId());
    }

    /**
     * 设置远程任务的缓存刷新
     */
    public void noticeCacheChange(Entity entity) {
        // The entity is read on the worker thread, so the code and tenant sent are those it holds
        // when the task runs; an exception inside the task does not reach the caller.
        executor.execute(() -> {
            RemoteJobService remoteJobService = applicationContext.getBean(RemoteJobService.class);
            RemoteJobSendDto sendDto = new RemoteJobSendDto();
            sendDto.setJobType("EntityFlowConfigCacheRefreshJob");
            JSONObject json = new JSONObject();
            json.put("entityCode", entity.getCode());
            json.put("tenantId", entity.getTenantId());
            sendDto.setParam(json.toJSONString());
            // The 10 s connect, 30 s write and 2 min read timeouts only hold up a pool thread,
            // never the caller.
            remoteJobService.sendJob(sendDto, RemoteJobSendConfig.builder()
                    .connectionTimeout(Duration.ofSeconds(10))
                    .writeTimeout(Duration.ofSeconds(30))
                    .readTimeout(Duration.ofMinutes(2))
                    .build());
        });
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
