/*
 * Exercises the two per-tenant caches against one mocked feign client. Each test sets tenant 7 in
 * ServiceContext first and clears it afterwards. Lookups without a tenant argument take the tenant
 * from there, as the stubs keyed on 7L show. Sequential stubbing plus times() checks prove which
 * lookups reach the client and which the cache answers.
 */
package com.renrelin.mp.entity.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.entity.common.config.EntityCommonProperties;
import com.renrelin.mp.entity.common.controller.EntityDataCommonController;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.dto.EntityFlowConfigDto;
import com.renrelin.mp.entity.common.feign.EntityDataFeignClient;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;
import com.renrelin.mp.entity.common.service.EntityFlowConfigCacheService;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The per-tenant caches of released entity metadata and entity flow configs. The basic-data
 * service they load from (bdc-server) is stood in for by a mocked feign client.
 */
class EntityCacheServicesTest {

    private final EntityDataFeignClient client = mock(EntityDataFeignClient.class);

    @BeforeEach
    void login() {
        // Clearing first drops any context a previous test left, so only tenant 7 is set.
        ServiceContext.removeContext();
        ServiceContext.getContext().set("req.tenantId", "7");
    }

    @AfterEach
    void logout() {
        // Clearing here keeps tenant 7 from leaking into whatever runs next on this thread.
        ServiceContext.removeContext();
    }

    private EntityDataCacheService entityCache() {
        EntityCommonProperties properties = new EntityCommonProperties();
        // Startup loading is turned off; the tests fill the cache only through their own lookups.
        properties.setLoadEntityCacheAtStart(false);
        return new EntityDataCacheService(client, properties);
    }

    /**
     * Builds a tenant-7 entity with an empty field list. The name serves as a version marker, so a
     * test can tell a cached copy from a reload.
     */
    private static EntityDto entity(String code, String table, String name) {
        EntityDto dto = new EntityDto();
        dto.setTenantId(7L);
        dto.setCode(code);
        dto.setName(name);
        dto.setRealTableName(table);
        dto.setDataManageType("SELF");
        dto.setEntityFields(new ArrayList<>());
        return dto;
    }

    @Test
    void entityMetadataIsLoadedOnceAndRefreshedOnRequest() {
        EntityDataCacheService cache = entityCache();
        // The stub gives consecutive answers: the first call gets v1, and every later call gets
        // v2.
        when(client.loadReleaseEntityMetadataForTool("order", 7L))
                .thenReturn(ResponseResult.successResult(entity("order", "t_order", "v1")))
                .thenReturn(ResponseResult.successResult(entity("order", "t_order", "v2")));
        // A success result with null data means the service has no such entity.
        when(client.loadReleaseEntityMetadataForTool("missing", 7L)).thenReturn(ResponseResult.successResult(null));
        when(client.loadReleaseEntityMetadataForTool("order", 8L)).thenReturn(ResponseResult.successResult(null));

        assertThat(cache.getFromCache("order").getName()).isEqualTo("v1");
        // Still v1: a second client call would have returned v2, so this answer came from the
        // cache.
        assertThat(cache.getFromCache("order").getName()).isEqualTo("v1");
        // No stub exists for a table-name lookup, so the entity loaded under its code must also be
        // indexed by table name.
        assertThat(cache.getFromTableName("t_order").getCode()).isEqualTo("order");
        // a code the service does not know is remembered, so it is not asked again
        assertThat(cache.getFromCache("missing")).isNull();
        assertThat(cache.getFromCache("missing")).isNull();
        verify(client, times(1)).loadReleaseEntityMetadataForTool("missing", 7L);
        // another tenant has its own entries
        assertThat(cache.getFromCache("order", 8L)).isNull();

        // the refresh endpoint reloads the entity for the tenant it names
        new EntityDataCommonController(cache).refreshEntityCache("order", 7L);
        // v2 is the stub's later answer, so the refresh called the client again and replaced the
        // cached entry.
        assertThat(cache.getFromCache("order").getName()).isEqualTo("v2");
    }

    @Test
    void flowConfigsRefreshedByTheRemoteJobAreServedFromTheCache() {
        // Built on the same mocked client, so the call counts below cover only this service's
        // loads.
        EntityFlowConfigCacheService cache = new EntityFlowConfigCacheService(client);
        EntityFlowConfigDto config = new EntityFlowConfigDto();
        config.setEventCode("submit");
        config.setFlowProjectCode("approve");
        when(client.getFlowConfigByEntityCode("order", 7L)).thenReturn(ResponseResult.successResult(List.of(config)));
        when(client.getFlowConfigByEntityCode("plain", 7L)).thenReturn(ResponseResult.successResult(null));

        // The service claims the refresh job by this handler name.
        assertThat(cache.supportHandler("entityFlowConfigCacheRefreshJob")).isTrue();
        // The job payload names both the entity and the tenant; it loads order for tenant 7 into
        // the cache.
        cache.handle("{\"entityCode\":\"order\",\"tenantId\":7}");
        // Served from the entry that handle filled, as the single call verified below shows.
        assertThat(cache.getFlowConfigCache("order")).extracting(EntityFlowConfigDto::getFlowProjectCode).containsExactly("approve");
        // an entity without flow config gets an empty list, also from the cache afterwards
        assertThat(cache.getFlowConfigCache("plain")).isEmpty();
        assertThat(cache.getFlowConfigCache("plain")).isEmpty();
        verify(client, times(1)).getFlowConfigByEntityCode("order", 7L);
        verify(client, times(1)).getFlowConfigByEntityCode("plain", 7L);
        // Two calls in total: handle's load of order and the first lookup of plain. The second
        // plain lookup and the order lookup both used the cache.
        verify(client, times(2)).getFlowConfigByEntityCode(any(), any());
    }
}
