package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.user.api.appinstance.AppInstanceApi;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;
import com.renrelin.mp.user.api.apptemplate.AppTemplateApi;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateCreateDto;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;
import com.renrelin.mp.user.api.businesszone.BusinessZoneApi;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZoneCreateDto;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.hierarchical.HierarchicalApi;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminCreateDto;
import com.renrelin.mp.user.api.menu.MenuApi;
import com.renrelin.mp.user.api.menu.dto.MenuItemCreateDto;
import com.renrelin.mp.user.api.menu.enums.MenuStatus;
import com.renrelin.mp.user.api.menu.vo.MenuItemTreeNodeVo;
import com.renrelin.mp.user.api.mutexgroup.MutexGroupApi;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupCreateDto;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;
import com.renrelin.mp.user.api.resource.ResourceApi;
import com.renrelin.mp.user.api.resource.dto.PageResourceCreateDto;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.role.RoleApi;
import com.renrelin.mp.user.api.role.dto.RoleCreateDto;
import com.renrelin.mp.user.api.role.dto.RoleMemberAddDto;
import com.renrelin.mp.user.api.role.dto.RoleMemberPageDto;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;
import com.renrelin.mp.user.api.role.vo.RoleUserMemberVo;
import com.renrelin.mp.user.api.tenant.TenantApi;
import com.renrelin.mp.user.api.tenant.dto.TenantCreateDto;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.UserTaskApi;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.dto.UserCreateDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateDto;
import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.feign.client.AppInstanceClient;
import com.renrelin.mp.user.feign.client.AppTemplateClient;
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

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;
import org.springframework.context.ApplicationContext;

/**
 * The user centre's Feign clients (075) as another program uses them: each XxxFeignService over its client, built
 * against this program's port; who calls goes out in the req.* headers taken from the ServiceContext.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UserFeignClientTest {

    /**
     * The tenant the tests work in, made once: every test uses codes of its own.
     */
    private static Long tenant;

    @Autowired
    private ApplicationContext context;

    @Autowired
    private SimpleDiscoveryProperties discovery;

    @LocalServerPort
    private int port;

    @BeforeEach
    void signIn() {
        discovery.getInstances().get("mp-server").forEach(instance -> instance.setPort(port));
        as(1L);
    }

    @AfterEach
    void signOut() {
        ServiceContext.removeContext();
    }

    @Test
    void tenantApi() {
        TenantApi tenants = new TenantFeignService(client(TenantClient.class));
        long id = newTenant();
        assertThat(tenants.getTenant(id).getCodeName()).startsWith("f");
        assertThat(tenants.listEnabledTenant()).extracting(IdNameVo::getId).contains(id);
        tenants.disableTenant(id);
        assertThat(tenants.listEnabledTenant()).extracting(IdNameVo::getId).doesNotContain(id);
    }

    @Test
    void userApi() {
        as(tenant());
        UserApi users = new UserFeignService(client(UserClient.class));
        String loginName = "fu" + System.nanoTime();
        long id = newUser(loginName);
        assertThat(users.getUserByLoginName(loginName).getId()).isEqualTo(id);
        assertThat(users.getNameMap(List.of(id))).containsEntry(id, "User " + loginName);
    }

    @Test
    void roleApi() {
        as(tenant());
        RoleApi roles = new RoleFeignService(client(RoleClient.class));
        long userId = newUser("fr" + System.nanoTime());
        long roleId = newRole(roles);
        RoleMemberAddDto member = new RoleMemberAddDto();
        member.setRoleId(roleId);
        member.setMemberType(RoleMemberType.USER);
        member.setMemberEntityIds(List.of(userId));
        roles.addRoleMembers(member);
        RoleMemberPageDto query = new RoleMemberPageDto();
        query.setRoleId(roleId);
        assertThat(roles.queryRoleUserMember(query).getDatas()).extracting(RoleUserMemberVo::getUserId).containsExactly(userId);
    }

    @Test
    void resourceApi() {
        as(tenant());
        ResourceApi resources = new ResourceFeignService(client(ResourceClient.class));
        long parent = resources.createPageResource(page(null));
        long child = resources.createPageResource(page(parent));
        assertThat(resources.getPageTreeChildren(parent)).extracting(IdNameVo::getId).containsExactly(child);
        assertThat(resources.getPageResource(child).getParentId()).isEqualTo(parent);
    }

    @Test
    void appTemplateApi() {
        as(tenant());
        AppTemplateApi templates = new AppTemplateFeignService(client(AppTemplateClient.class));
        long id = newTemplate();
        assertThat(templates.getAppTemplate(id).getName()).isEqualTo("Template");
        assertThat(templates.listEnabledAppTemplate()).extracting(t -> t.getId()).contains(id);
        templates.disableAppTemplate(id);
        assertThat(templates.listEnabledAppTemplate()).extracting(t -> t.getId()).doesNotContain(id);
    }

    @Test
    void appInstanceApi() {
        as(tenant());
        AppInstanceApi instances = appInstances();
        long id = newAppInstance();
        assertThat(instances.getAppInstance(id).getName()).isEqualTo("Shop");
        assertThat(instances.listAppInstances()).extracting(IdNameVo::getId).contains(id);
    }

    @Test
    void menuApi() {
        as(tenant());
        MenuApi menus = new MenuFeignService(client(MenuClient.class));
        long instanceId = newAppInstance();
        MenuItemCreateDto menu = new MenuItemCreateDto();
        menu.setCodeName("menu" + System.nanoTime());
        menu.setName("Orders");
        menu.setAppInstanceId(instanceId);
        menu.setStatus(MenuStatus.ENABLED);
        long id = menus.createMenuItem(menu);
        assertThat(menus.getMenuItemTree(instanceId)).extracting(MenuItemTreeNodeVo::getId).containsExactly(id);
        assertThat(menus.getMenuItem(id).getName()).isEqualTo("Orders");
    }

    @Test
    void mutexGroupApi() {
        as(tenant());
        MutexGroupApi groups = new MutexGroupFeignService(client(MutexGroupClient.class));
        MutexGroupCreateDto group = new MutexGroupCreateDto();
        group.setCodeName("mg" + System.nanoTime());
        group.setName("AB");
        group.setMutexLevel(MutexLevel.ROLE);
        RoleApi roles = new RoleFeignService(client(RoleClient.class));
        group.setEntityIds(List.of(newRole(roles), newRole(roles)));
        long id = groups.createMutexGroup(group);
        assertThat(groups.getMutexGroup(id).getItems()).extracting(IdNameVo::getId).containsExactlyElementsOf(group.getEntityIds());
    }

    @Test
    void businessZoneApi() {
        long tenantId = tenant();
        as(tenantId);
        BusinessZoneApi zones = new BusinessZoneFeignService(client(BusinessZoneClient.class));
        BusinessZoneCreateDto zone = new BusinessZoneCreateDto();
        zone.setCodeName("bz" + System.nanoTime());
        zone.setName("North");
        long id = zones.createBusinessZone(zone);
        assertThat(zones.getBusinessZoneByCode(tenantId, zone.getCodeName()).getId()).isEqualTo(id);
    }

    @Test
    void hierarchicalApi() {
        as(tenant());
        HierarchicalApi hierarchical = new HierarchicalFeignService(client(HierarchicalClient.class));
        String loginName = "fh" + System.nanoTime();
        HierarchicalAdminCreateDto admin = new HierarchicalAdminCreateDto();
        admin.setUserId(newUser(loginName));
        long id = hierarchical.createHierarchicalAdmin(admin);
        assertThat(hierarchical.getHierarchicalAdminInfo(id).getUserLoginName()).isEqualTo(loginName);
    }

    @Test
    void userBindingApi() {
        as(tenant());
        UserBindingApi bindings = new UserBindingFeignService(client(UserBindingClient.class));
        long userId = newUser("fb" + System.nanoTime());
        UserBindingDto binding = new UserBindingDto();
        binding.setUserId(userId);
        binding.setType("LDAP_USERNAME");
        binding.setAppId("ldap");
        binding.setTargetId("t" + userId);
        bindings.binding(binding);
        assertThat(bindings.getBingingInfoByUser(userId)).extracting(UserBindingVo::getTargetId).containsExactly("t" + userId);
    }

    @Test
    void userTaskApi() {
        as(tenant());
        UserTaskApi tasks = new UserTaskFeignService(client(UserTaskClient.class));
        UserTaskCreateDto task = new UserTaskCreateDto();
        task.setTitle("Approve order");
        task.setSource(UserTaskSourceEnum.BUSINESS);
        task.setStatus(UserTaskStatusEnum.PROCESSING);
        task.setType(UserTaskTypeEnum.PROCESS);
        task.setUserId(8001L);
        task.setObjectId(System.nanoTime());
        long id = tasks.createUserTask(task);
        assertThat(tasks.getUserTask(id).getTitle()).isEqualTo("Approve order");
    }

    private <T> T client(Class<T> type) {
        return FeignClients.client(context, port, type);
    }

    private long tenant() {
        if (tenant == null) {
            tenant = newTenant();
        }
        return tenant;
    }

    /**
     * A new tenant, made by the platform (tenant 1); the caller's context is left as it was.
     */
    private long newTenant() {
        String tenantId = ServiceContext.getContext().get("req.tenantId");
        as(1L);
        TenantCreateDto tenant = new TenantCreateDto();
        String code = "f" + System.nanoTime() % 1_000_000_000_000L;
        tenant.setCodeName(code);
        tenant.setName(code);
        tenant.setShortName(code);
        long id = new TenantFeignService(client(TenantClient.class)).createTenantWithAppInstance(tenant).getId();
        as(Long.parseLong(tenantId));
        return id;
    }

    private long newUser(String loginName) {
        UserCreateDto user = new UserCreateDto();
        user.setLoginName(loginName);
        user.setName("User " + loginName);
        user.setMobile("139" + (10_000_000 + System.nanoTime() % 90_000_000));
        return new UserFeignService(client(UserClient.class)).createUser(user);
    }

    private static long newRole(RoleApi roles) {
        RoleCreateDto role = new RoleCreateDto();
        role.setCodeName("role" + System.nanoTime());
        role.setName("Auditor");
        role.setRoleType("normal");
        long roleId = roles.createRole(role);
        roles.enableRole(roleId);
        return roleId;
    }

    private long newTemplate() {
        AppTemplateCreateDto template = new AppTemplateCreateDto();
        template.setCodeName("tpl" + System.nanoTime());
        template.setName("Template");
        template.setStatus(AppTemplateStatus.ENABLED);
        return new AppTemplateFeignService(client(AppTemplateClient.class)).createAppTemplate(template);
    }

    private long newAppInstance() {
        AppInstanceCreateDto instance = new AppInstanceCreateDto();
        instance.setCodeName("app" + System.nanoTime());
        instance.setName("Shop");
        instance.setAppTemplateId(newTemplate());
        instance.setStatus(AppInstanceStatus.ENABLED);
        instance.setAccessUrl("/shop");
        return appInstances().createAppInstance(instance);
    }

    private AppInstanceApi appInstances() {
        return new AppInstanceFeignService(client(AppInstanceClient.class));
    }

    private static PageResourceCreateDto page(Long parentId) {
        PageResourceCreateDto page = new PageResourceCreateDto();
        page.setCodeName("page" + System.nanoTime());
        page.setName("Page");
        page.setStatus(ResourceStatus.ENABLED);
        page.setAccessPath("/page");
        page.setParentId(parentId);
        return page;
    }

    private static void as(long tenantId) {
        FeignClients.signIn(tenantId, 8001);
    }
}
