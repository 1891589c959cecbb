/*
 * Registers the organization API interfaces as beans backed by remote Feign calls, unless the
 * property mp.org-feign.enabled is set to something other than "true"; an absent property counts
 * as enabled. @EnableFeignClients scans the client package and builds a proxy for each
 * @FeignClient interface there. Spring then passes each proxy into the matching @Bean method,
 * which wraps it in a service object exposed under the API interface type. If the property
 * disables this class, neither the clients nor the wrappers are created.
 */
package com.renrelin.mp.org.feign.autoconfigure;

import com.renrelin.mp.bc.common.annotation.EnableCommonFeignConfig;
import com.renrelin.mp.org.api.company.CompanyApi;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.organization.OrgFunctionTypeMetaApi;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.OrganizationApi;
import com.renrelin.mp.org.feign.client.CompanyClient;
import com.renrelin.mp.org.feign.client.DutyClient;
import com.renrelin.mp.org.feign.client.EmployeeClient;
import com.renrelin.mp.org.feign.client.OrgFunctionTypeMetaClient;
import com.renrelin.mp.org.feign.client.OrgUnitClient;
import com.renrelin.mp.org.feign.client.OrganizationClient;
import com.renrelin.mp.org.feign.service.CompanyFeignService;
import com.renrelin.mp.org.feign.service.DutyFeignService;
import com.renrelin.mp.org.feign.service.EmployeeFeignService;
import com.renrelin.mp.org.feign.service.OrgFunctionTypeMetaService;
import com.renrelin.mp.org.feign.service.OrgUnitFeignService;
import com.renrelin.mp.org.feign.service.OrganizationFeignService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 组织架构组件OpenFeign自动配置类
 *
 */
@ConditionalOnProperty(prefix = "mp.org-feign", name = "enabled", havingValue = "true", matchIfMissing = true)
@Configuration
@EnableFeignClients(basePackages = "com.renrelin.mp.org.feign.client")
@EnableCommonFeignConfig
public class OrgFeignAutoConfiguration {

    /**
     * Bean named companyFeignService; code that injects CompanyApi receives this Feign-backed
     * implementation.
     */
    @Bean
    public CompanyApi companyFeignService(CompanyClient companyClient) {
        // The client proxy passed here is the one created by the package scan above.
        return new CompanyFeignService(companyClient);
    }

    /**
     * DutyApi bean built around the scanned DutyClient proxy.
     */
    @Bean
    public DutyApi dutyFeignService(DutyClient dutyClient) {
        return new DutyFeignService(dutyClient);
    }

    /**
     * EmployeeApi bean built around the EmployeeClient proxy.
     */
    @Bean
    public EmployeeApi employeeFeignService(EmployeeClient employeeClient) {
        return new EmployeeFeignService(employeeClient);
    }

    /**
     * OrganizationApi bean named organizationFeignService.
     */
    @Bean
    public OrganizationApi organizationFeignService(OrganizationClient organizationClient) {
        return new OrganizationFeignService(organizationClient);
    }

    /**
     * OrgUnitApi bean backed by the OrgUnitClient proxy.
     */
    @Bean
    public OrgUnitApi orgUnitFeignService(OrgUnitClient orgUnitClient) {
        return new OrgUnitFeignService(orgUnitClient);
    }

    /**
     * Unlike the other beans, this bean is named orgFunctionTypeMetaService, without "Feign", so
     * lookups by name must use that exact name.
     */
    @Bean
    public OrgFunctionTypeMetaApi orgFunctionTypeMetaService(OrgFunctionTypeMetaClient orgFunctionTypeMetaClient) {
        return new OrgFunctionTypeMetaService(orgFunctionTypeMetaClient);
    }
}
