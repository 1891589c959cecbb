/*
 * Registers the Feign clients found in com.renrelin.mp.user.feign.client when enabled, and exposes
 * one service bean per user-center API interface, each built around its matching client. Spring
 * Cloud OpenFeign turns the scanned client interfaces into HTTP proxies. Each bean method below
 * receives one of those proxies by type and wraps it, so callers inject an API type such as
 * TenantApi and never handle the client directly. The whole class, scanning included, is switched
 * by the mp.user-feign.enabled property, and EnableCommonFeignConfig is applied alongside it.
 */
package com.renrelin.mp.user.feign.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.apptemplate.AppTemplateApi;
import com.renrelin.mp.user.api.businessline.BusinessLineApi;
import com.renrelin.mp.user.api.businesszone.BusinessZoneApi;
import com.renrelin.mp.user.api.hierarchical.HierarchicalApi;
import com.renrelin.mp.user.api.menu.MenuApi;
import com.renrelin.mp.user.api.mutexgroup.MutexGroupApi;
import com.renrelin.mp.user.api.resource.ResourceApi;
import com.renrelin.mp.user.api.role.RoleApi;
import com.renrelin.mp.user.api.tenant.TenantApi;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.UserTaskApi;
import com.renrelin.mp.user.feign.client.AppInstanceClient;
import com.renrelin.mp.user.feign.client.AppTemplateClient;
import com.renrelin.mp.user.feign.client.BusinessLineClient;
import com.renrelin.mp.user.feign.client.BusinessZoneClient;
import com.renrelin.mp.user.feign.client.HierarchicalClient;
import com.renrelin.mp.user.feign.client.MenuClient;
import com.renrelin.mp.user.feign.client.MutexGroupClient;
import com.renrelin.mp.user.feign.client.ResourceClient;
import com.renrelin.mp.user.feign.client.RoleClient;
import com.renrelin.mp.user.feign.client.TenantClient;
import com.renrelin.mp.user.feign.client.UserBindingClient;
import com.renrelin.mp.user.feign.client.UserClient;
import com.renrelin.mp.user.feign.client.UserTaskClient;
import com.renrelin.mp.user.feign.service.AppInstanceFeignService;
import com.renrelin.mp.user.feign.service.AppTemplateFeignService;
import com.renrelin.mp.user.feign.service.BusinessLineFeignService;
import com.renrelin.mp.user.feign.service.BusinessZoneFeignService;
import com.renrelin.mp.user.feign.service.HierarchicalFeignService;
import com.renrelin.mp.user.feign.service.MenuFeignService;
import com.renrelin.mp.user.feign.service.MutexGroupFeignService;
import com.renrelin.mp.user.feign.service.ResourceFeignService;
import com.renrelin.mp.user.feign.service.RoleFeignService;
import com.renrelin.mp.user.feign.service.TenantFeignService;
import com.renrelin.mp.user.feign.service.UserBindingFeignService;
import com.renrelin.mp.user.feign.service.UserFeignService;
import com.renrelin.mp.user.feign.service.UserTaskFeignService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The property condition decides whether anything here is defined. If mp.user-feign.enabled is
 * absent or set to true, the clients are scanned and all thirteen beans exist. Any other value,
 * for example false, drops the client scan as well, so injection of these API types then fails
 * unless some other bean supplies them.
 */
@Configuration
@EnableFeignClients(basePackages = "com.renrelin.mp.user.feign.client")
@ConditionalOnProperty(prefix = "mp.user-feign", name = "enabled", havingValue = "true", matchIfMissing = true)
@EnableCommonFeignConfig
public class UserFeignAutoConfiguration {

    /**
     * Every bean method follows this pattern. Spring passes in the Feign proxy for the parameter
     * type, which exists because that interface lies in the scanned package, and the method name
     * becomes the bean name, here tenantFeignService. The declared return type is the API
     * interface, so a second bean of that type in the same context would make injection by type
     * ambiguous.
     */
    @Bean
    public TenantApi tenantFeignService(TenantClient tenantClient) {
        return new TenantFeignService(tenantClient);
    }

    @Bean
    public AppInstanceApi appInstanceFeignService(AppInstanceClient appInstanceClient) {
        return new AppInstanceFeignService(appInstanceClient);
    }

    @Bean
    public AppTemplateApi appTemplateFeignService(AppTemplateClient appTemplateClient) {
        return new AppTemplateFeignService(appTemplateClient);
    }

    @Bean
    public BusinessZoneApi businessZoneFeignService(BusinessZoneClient businessZoneClient) {
        return new BusinessZoneFeignService(businessZoneClient);
    }

    @Bean
    public BusinessLineApi businessLineFeignService(BusinessLineClient businessLineClient) {
        return new BusinessLineFeignService(businessLineClient);
    }

    @Bean
    public MenuApi menuFeignService(MenuClient menuClient) {
        return new MenuFeignService(menuClient);
    }

    @Bean
    public ResourceApi resourceFeignService(ResourceClient resourceClient) {
        return new ResourceFeignService(resourceClient);
    }

    @Bean
    public RoleApi roleFeignService(RoleClient roleClient) {
        return new RoleFeignService(roleClient);
    }

    @Bean
    public UserApi userFeignService(UserClient userClient) {
        return new UserFeignService(userClient);
    }

    @Bean
    public MutexGroupApi mutexGroupFeignService(MutexGroupClient mutexGroupClient) {
        return new MutexGroupFeignService(mutexGroupClient);
    }

    @Bean
    public UserBindingApi userBindingFeignService(UserBindingClient userBindingClient) {
        return new UserBindingFeignService(userBindingClient);
    }

    @Bean
    public UserTaskApi userTaskFeignService(UserTaskClient userTaskClient) {
        return new UserTaskFeignService(userTaskClient);
    }

    /**
     * This uses the same wrapping as above. If HierarchicalClient is moved out of the scanned
     * package and no other bean of that type exists, this parameter cannot be resolved and the
     * context fails to start.
     */
    @Bean
    public HierarchicalApi hierarchicalFeignService(HierarchicalClient hierarchicalClient) {
        return new HierarchicalFeignService(hierarchicalClient);
    }
}
