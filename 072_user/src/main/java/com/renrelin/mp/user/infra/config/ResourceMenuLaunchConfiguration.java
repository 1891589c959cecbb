/*
 * Exposes the resource-and-menu launch API as a Spring bean backed by
 * ResourceMenuLaunchApplicationService, wiring in its nine collaborators from the context.
 */
package com.renrelin.mp.user.infra.config;

import com.renrelin.mp.bbc.api.api.ApiDatasourceApi;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.user.api.launch.ResourceMenuLaunchApi;
import com.renrelin.mp.user.application.service.ResourceMenuLaunchApplicationService;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceCacheRepository;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.apptemplate.service.AppTemplateService;
import com.renrelin.mp.user.domain.menu.service.MenuItemService;
import com.renrelin.mp.user.domain.resource.service.ResourceService;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.domain.tenant.service.TenantService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ResourceMenuLaunchConfiguration {

    /**
     * Spring resolves each parameter by type, so each of the nine must match exactly one bean or
     * context startup fails; callers see only the ResourceMenuLaunchApi interface.
     */
    @Bean
    public ResourceMenuLaunchApi resourceMenuLaunchApi(ResourceService resourceService,
            ApiDatasourceApi apiDatasourceApi, MenuItemService menuItemService,
            AppInstanceService appInstanceService, TenantService tenantService, IdWorker idWorker,
            AppTemplateService appTemplateService, RoleService roleService,
            AppInstanceCacheRepository appInstanceCacheRepository) {
        // Arguments go to the constructor in the same order as the parameters above and are
        // matched by position, so keep both lists aligned when adding a dependency.
        return new ResourceMenuLaunchApplicationService(resourceService, apiDatasourceApi,
                menuItemService, appInstanceService, tenantService, idWorker, appTemplateService,
                roleService, appInstanceCacheRepository);
    }

}
