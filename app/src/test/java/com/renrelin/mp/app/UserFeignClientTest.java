/*
 * Runs each user-centre API through its Feign service against this same server, which is started
 * on a random port, so every call goes out over HTTP and comes back into the program. Before each
 * test the discovery entries for mp-server are pointed at that port and the caller is signed in as
 * tenant 1 with user 8001. After each test the thread's ServiceContext is cleared. Most tests
 * switch to one shared tenant made on first use and build what they need with the helpers at the
 * end. Every code and login name they create carries a System.nanoTime suffix, so tests and
 * repeated runs don't collide in the shared tenant.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;
import static org.assertj.core.api.Assertions.tuple;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.ca.auth.AuthType;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.AccountAuthDto;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuDto;
import com.renrelin.mp.user.api.appinstance.dto.AppFormPageResourceMenuImportDto;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceTenantPageDto;
import com.renrelin.mp.user.api.appinstance.vo.AppFormPageMenuVo;
import com.renrelin.mp.user.api.appinstance.vo.AppFormPageResourceMenuVo;
import com.renrelin.mp.user.api.appinstance.vo.AppFormPageResourceVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceTenantVo;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitInstanceDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitLogPageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateSelectInstanceDto;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateInitResult;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogListVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogVo;
import com.renrelin.mp.user.api.menu.dto.FormGroupDto;
import com.renrelin.mp.user.api.menu.dto.FormPageDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.ResourceTreeModifyDto;
import com.renrelin.mp.user.api.role.dto.RoleBatchAddDto;
import com.renrelin.mp.user.api.role.dto.RoleUserQueryDto;
import com.renrelin.mp.user.api.role.vo.RoleUserVo;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminAddDto;
import com.renrelin.mp.user.api.user.dto.UserIdsDto;
import com.renrelin.mp.user.api.user.dto.UserPageDto;
import com.renrelin.mp.user.api.user.dto.UserPasswordModifyDto;
import com.renrelin.mp.user.api.user.dto.UserTaskPageDto;
import com.renrelin.mp.user.api.user.vo.UserListInfoVo;
import com.renrelin.mp.user.api.user.vo.UserTaskListVo;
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

    /**
     * Passed with the port to FeignClients.client each time a client is built.
     */
    @Autowired
    private ApplicationContext context;

    /**
     * Its instance list under "mp-server" is rewritten before every test, because the random port
     * is only known once the server is up.
     */
    @Autowired
    private SimpleDiscoveryProperties discovery;

    /**
     * Used only in userApiTenantMembers, to sign in with a login name and password and get a token
     * for that user.
     */
    @Autowired
    private CeritificateApi ceritificateApi;

    /**
     * The port chosen for this run by RANDOM_PORT; it differs between runs, so it can't be set in
     * configuration.
     */
    @LocalServerPort
    private int port;

    @BeforeEach
    void signIn() {
        // Points every configured mp-server instance at this server. get returns null if the
        // configuration lists no "mp-server" entry, and then forEach throws before any test runs.
        discovery.getInstances().get("mp-server").forEach(instance -> instance.setPort(port));
        // Tenant 1 is the platform tenant the helpers create tenants from; tests that work
        // elsewhere switch with as() after this.
        as(1L);
    }

    @AfterEach
    void signOut() {
        // The context is per thread and would otherwise carry one test's tenant and user into the
        // next.
        ServiceContext.removeContext();
    }

    @Test
    void tenantApi() {
        TenantApi tenants = new TenantFeignService(client(TenantClient.class));
        // newTenant runs as tenant 1, which signIn has set, and gives every tenant code an "f"
        // prefix; the startsWith check relies on that.
        long id = newTenant();
        assertThat(tenants.getTenant(id).getCodeName()).startsWith("f");
        assertThat(tenants.listEnabledTenant()).extracting(IdNameVo::getId).contains(id);
        tenants.disableTenant(id);
        // Once disabled, the tenant drops out of the enabled list though it still exists.
        assertThat(tenants.listEnabledTenant()).extracting(IdNameVo::getId).doesNotContain(id);
    }

    @Test
    void userApi() {
        // The shared tenant; the user created next belongs there.
        as(tenant());
        UserApi users = new UserFeignService(client(UserClient.class));
        String loginName = "fu" + System.nanoTime();
        long id = newUser(loginName);
        assertThat(users.getUserByLoginName(loginName).getId()).isEqualTo(id);
        // newUser names every user "User " plus the login name, so the map must hold that exact
        // string for the id.
        assertThat(users.getNameMap(List.of(id))).containsEntry(id, "User " + loginName);
    }

    /** An employee bound for the first time had no user: the organisation resets none, as the program's own call does. */
    @Test
    void userApiResetsTheRolesOfNoUser() {
        // Runs as tenant 1 from signIn. It has no assertion, so the test passes only if the call
        // with a null user id returns without an exception.
        new UserFeignService(client(UserClient.class)).resetUserRole(null);
    }

    @Test
    void roleApi() {
        as(tenant());
        RoleApi roles = new RoleFeignService(client(RoleClient.class));
        long userId = newUser("fr" + System.nanoTime());
        // newRole also enables the role, so it is in use when the member is added.
        long roleId = newRole(roles);
        RoleMemberAddDto member = new RoleMemberAddDto();
        member.setRoleId(roleId);
        member.setMemberType(RoleMemberType.USER);
        member.setMemberEntityIds(List.of(userId));
        roles.addRoleMembers(member);
        RoleMemberPageDto query = new RoleMemberPageDto();
        query.setRoleId(roleId);
        // The role was just made, so the one user added is its only member and containsExactly
        // holds.
        assertThat(roles.queryRoleUserMember(query).getDatas()).extracting(RoleUserMemberVo::getUserId).containsExactly(userId);
    }

    @Test
    void resourceApi() {
        as(tenant());
        ResourceApi resources = new ResourceFeignService(client(ResourceClient.class));
        // page(null) makes a root page, which then becomes the parent of the next one.
        long parent = resources.createPageResource(page(null));
        long child = resources.createPageResource(page(parent));
        // The parent is new, so the one child made under it is the whole list.
        assertThat(resources.getPageTreeChildren(parent)).extracting(IdNameVo::getId).containsExactly(child);
        assertThat(resources.getPageResource(child).getParentId()).isEqualTo(parent);
    }

    @Test
    void appTemplateApi() {
        as(tenant());
        AppTemplateApi templates = new AppTemplateFeignService(client(AppTemplateClient.class));
        // With no arguments newTemplate sends an empty list of selected resources.
        long id = newTemplate();
        assertThat(templates.getAppTemplate(id).getName()).isEqualTo("Template");
        assertThat(templates.listEnabledAppTemplate()).extracting(t -> t.getId()).contains(id);
        templates.disableAppTemplate(id);
        // Disabling takes the template out of the enabled list as the tenant case does.
        assertThat(templates.listEnabledAppTemplate()).extracting(t -> t.getId()).doesNotContain(id);
    }

    @Test
    void appInstanceApi() {
        as(tenant());
        AppInstanceApi instances = appInstances();
        long id = newAppInstance();
        // "Shop" is the name instance() gives every app instance.
        assertThat(instances.getAppInstance(id).getName()).isEqualTo("Shop");
        assertThat(instances.listAppInstances()).extracting(IdNameVo::getId).contains(id);
    }

    @Test
    void menuApi() {
        as(tenant());
        MenuApi menus = new MenuFeignService(client(MenuClient.class));
        // The fresh instance starts with no menus, so after one is created the tree's top level
        // holds just that item.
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
        // Two fresh enabled roles; their ids are kept in the DTO and compared with the group's
        // items afterwards, in the same order.
        group.setEntityIds(List.of(newRole(roles), newRole(roles)));
        long id = groups.createMutexGroup(group);
        assertThat(groups.getMutexGroup(id).getItems()).extracting(IdNameVo::getId).containsExactlyElementsOf(group.getEntityIds());
    }

    @Test
    void businessZoneApi() {
        // Kept in a variable because the lookup below takes the tenant id as an argument alongside
        // the code.
        long tenantId = tenant();
        as(tenantId);
        BusinessZoneApi zones = new BusinessZoneFeignService(client(BusinessZoneClient.class));
        BusinessZoneCreateDto zone = new BusinessZoneCreateDto();
        zone.setCodeName("bz" + System.nanoTime());
        zone.setName("North");
        long id = zones.createBusinessZone(zone);
        // The lookup goes by tenant and code, not by id, so the code sent at creation must come
        // back unchanged.
        assertThat(zones.getBusinessZoneByCode(tenantId, zone.getCodeName()).getId()).isEqualTo(id);
    }

    @Test
    void hierarchicalApi() {
        as(tenant());
        HierarchicalApi hierarchical = new HierarchicalFeignService(client(HierarchicalClient.class));
        String loginName = "fh" + System.nanoTime();
        HierarchicalAdminCreateDto admin = new HierarchicalAdminCreateDto();
        // The admin is made from a new user, and its info must report that user's login name.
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
        // The target id includes the user id, so each user's binding differs from every other
        // test's.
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
        task.setType(UserTaskTypeEnum.APPLY);
        // 8001 is the user that as() signs in with, so the task belongs to the caller.
        task.setUserId(8001L);
        // A fresh object id each run keeps this task apart from ones made by earlier runs.
        task.setObjectId(System.nanoTime());
        long id = tasks.createUserTask(task);
        assertThat(tasks.getUserTask(id).getTitle()).isEqualTo("Approve order");
        UserTaskPageDto query = new UserTaskPageDto();
        // The check looks only at the returned page, so the page is made large enough to hold
        // earlier tasks in the shared tenant as well as this one.
        query.setPageSize(1000);
        assertThat(tasks.queryUserApplyTask(query).getDatas()).extracting(UserTaskListVo::getId).contains(id);
    }

    @Test
    void tenantApiAdminsAndInstances() {
        // No as() here: the template and the tenant are both made as tenant 1.
        long templateId = newTemplate();
        TenantApi tenants = new TenantFeignService(client(TenantClient.class));
        TenantCreateDto tenant = new TenantCreateDto();
        // The remainder keeps at most 12 digits, so the code is at most 14 characters: for a
        // nanoTime of 5_123_456_789_012_345 it is "fa456789012345".
        String code = "fa" + System.nanoTime() % 1_000_000_000_000L;
        tenant.setCodeName(code);
        tenant.setName(code);
        tenant.setShortName(code);
        // a tenant made with an app instance gets its admin role
        tenant.setInstanceCreateDtoList(List.of(instance(templateId)));
        // createTenantWithAppInstance returns an object, and only its id is used from here on.
        long tenantId = tenants.createTenantWithAppInstance(tenant).getId();
        assertThat(tenants.getTenantAdminRole(tenantId).getCodeName()).isEqualTo("tenant_admin");
        long userId = newUser("fa" + System.nanoTime());
        TenantAdminAddDto admin = new TenantAdminAddDto();
        admin.setTenantId(tenantId);
        admin.setUserIds(List.of(userId));
        tenants.addTenantAdmin(admin);
        // A second instance for the same tenant, so the tenant now has two: the one made with it
        // and this one.
        tenants.addAppInstanceToTenant(tenantId, instance(templateId));
        AppInstanceTenantPageDto page = new AppInstanceTenantPageDto();
        page.setTenantId(tenantId);
        // Two rows, one per instance, and each carries the tenant's name, which was set equal to
        // its code.
        assertThat(appInstances().pageWithTenantName(page).getDatas()).extracting(AppInstanceTenantVo::getTenantName).containsExactly(code, code);
        // The user-side query below works in the current tenant, so the context must move to the
        // new tenant first.
        as(tenantId);
        // The new tenant's only admin is the user added above, so listing by the tenant_admin role
        // code returns just that id.
        assertThat(new UserFeignService(client(UserClient.class)).listUserIdByRoleCodes(List.of("tenant_admin"))).containsExactly(userId);
    }

    @Test
    void userApiTenantMembers() {
        long tenantId = tenant();
        as(tenantId);
        // The same service is used across the tenant switches below; the test relies on each call
        // sending whatever tenant the context holds at that moment.
        UserApi users = new UserFeignService(client(UserClient.class));
        String loginName = "fm" + System.nanoTime();
        long id = newUser(loginName);
        UserPageDto query = new UserPageDto();
        query.setLoginName(loginName);
        // The login name is unique, so the filter matches only the user just made.
        assertThat(users.queryAllUser(query).getDatas()).extracting(UserListInfoVo::getId).containsExactly(id);
        assertThat(users.listAllUserId()).contains(id);
        // A fresh tenant the user was never bound to; newTenant switches to tenant 1 to make it
        // and back before this as() moves there.
        as(newTenant());
        assertThat(users.queryUserWithoutBindingTenant(query).getDatas()).extracting(UserListInfoVo::getId).containsExactly(id);
        UserIdsDto ids = new UserIdsDto();
        ids.setUserIds(List.of(id));
        // Binds the user to the tenant in the context, so the next query must no longer find it.
        users.addUserToCurrentTenant(ids);
        assertThat(users.queryUserWithoutBindingTenant(query).getDatas()).isEmpty();
        // Unbinding makes the user show up again as not bound to this tenant.
        users.removeUserFromCurrentTenant(ids);
        assertThat(users.queryUserWithoutBindingTenant(query).getDatas()).extracting(UserListInfoVo::getId).containsExactly(id);
        // the signed-in user's caches are filled through the session its token names
        UserPasswordModifyDto password = new UserPasswordModifyDto();
        // The password must be set before signing in below, since the new user has been given none
        // by this test.
        password.setId(id);
        password.setNewPassword("Secret#2024");
        users.updatePassword(password);
        AccountAuthDto account = new AccountAuthDto();
        account.setAuthType(AuthType.ACCOUNT);
        // The sign-in is in the shared tenant, where the user was created and is still bound.
        account.setTenantId(tenantId);
        account.setUserName(loginName);
        account.setPassWord("Secret#2024");
        // The token is taken from the nested token object the response holds.
        String token = ceritificateApi.accountAuth(account).getToken().getToken();
        // Switches the caller from user 8001 to the new user in the shared tenant, so the context
        // names the user the token was issued to.
        FeignClients.signIn(tenantId, id);
        // Set after signIn, so the signIn call can't overwrite it; initLoginUserCache then runs
        // for the session the token names.
        ServiceContext.getContext().set("req.token", token);
        users.initLoginUserCache();
    }

    @Test
    void roleApiBatchAddsRolesToOneMember() {
        as(tenant());
        RoleApi roles = new RoleFeignService(client(RoleClient.class));
        // The "fbr" prefix keeps this login name apart from the other tests' prefixes.
        long userId = newUser("fbr" + System.nanoTime());
        List<Long> roleIds = List.of(newRole(roles), newRole(roles));
        RoleBatchAddDto add = new RoleBatchAddDto();
        add.setEntityId(userId);
        add.setMemberType(RoleMemberType.USER);
        add.setRoleIds(roleIds);
        // One call adds a single user to both roles, the reverse of addRoleMembers, which adds
        // members to one role.
        roles.batchAddRoles(add);
        RoleUserQueryDto query = new RoleUserQueryDto();
        query.setRoleIds(roleIds);
        // 8001 is in no role here, so only the two rows for the new user, one per role, come back,
        // in any order.
        query.setUserIds(List.of(userId, 8001L));
        assertThat(roles.listEnabledUserIdByRolesAndUsers(query)).extracting(RoleUserVo::getRoleId).containsExactlyInAnyOrderElementsOf(roleIds);
    }

    @Test
    void resourceApiMovesATreeNode() {
        as(tenant());
        ResourceApi resources = new ResourceFeignService(client(ResourceClient.class));
        long parent = resources.createPageResource(page(null));
        long child = resources.createPageResource(page(parent));
        // A second root page; the move below makes it a child of the first.
        long other = resources.createPageResource(page(null));
        ResourceTreeModifyDto move = new ResourceTreeModifyDto();
        move.setId(other);
        move.setNewParentId(parent);
        // The sorted ids give the full order under the new parent after the move, the moved node
        // first.
        move.setSameLevelSortedIds(List.of(other, child));
        resources.modifyResourceTree(move);
        // The children come back in the order given, so other now sits before child.
        assertThat(resources.getPageTreeChildren(parent)).extracting(IdNameVo::getId).containsExactly(other, child);
    }

    @Test
    void appTemplateInitialisesInstancesAndLogsEachRun() {
        as(tenant());
        ResourceApi resources = new ResourceFeignService(client(ResourceClient.class));
        long page = resources.createPageResource(page(null));
        PageElementResourceCreateDto element = new PageElementResourceCreateDto();
        element.setCodeName("el" + System.nanoTime());
        element.setName("Approve");
        element.setStatus(ResourceStatus.ENABLED);
        element.setPageResourceId(page);
        // An element on the page; the template selects both, so initialising an instance brings
        // both into it.
        long elementId = resources.createPageElementResource(element);
        AppTemplateApi templates = new AppTemplateFeignService(client(AppTemplateClient.class));
        // The template's selected resources are the page and its element, in that order.
        long templateId = newTemplate(page, elementId);
        // Both instances are made from the template, so both can be initialised from it.
        long first = newAppInstance(templateId);
        long second = newAppInstance(templateId);
        AppTemplateInitInstanceDto init = new AppTemplateInitInstanceDto();
        init.setAppTemplateId(templateId);
        init.setAppInstances(List.of(selected(first), selected(second)));
        // Keeps only the tree node for the page. The element is not selected separately, yet each
        // instance ends with it, as the checks below show.
        init.setSelectResources(templates.templateResourceTree(templateId).stream().filter(node -> node.getId() == page).toList());
        // Full replace mode is set, and this request object is used again for the second run
        // below.
        init.setFullReplaceMode(true);
        AppTemplateInitLogVo log = templates.initInstances(init);
        assertThat(log.getInitResult()).isEqualTo(AppTemplateInitResult.SUCCESS);
        // The selected resources map each page id to its element ids, here the page to the one
        // element.
        assertThat(appInstances().getAppInstanceSelectedResources(first)).containsExactly(entry(page, List.of(elementId)));
        assertThat(appInstances().getAppInstanceSelectedResources(second)).containsExactly(entry(page, List.of(elementId)));
        // The log keeps the request as sent, so the instances come back in the order they were
        // given.
        assertThat(templates.getInitLog(log.getId()).getInitParams().getAppInstances())
                .extracting(AppTemplateSelectInstanceDto::getAppInstanceId).containsExactly(first, second);
        // an instance that is not there fails alone, and the run is logged as a partial success
        init.setAppInstances(List.of(selected(first), selected(404L)));
        // The same template and resources as before, but the second instance id is one that does
        // not exist.
        AppTemplateInitLogVo partial = templates.initInstances(init);
        assertThat(partial.getInitResult()).isEqualTo(AppTemplateInitResult.PART_SUCCESS);
        // The message starts with the failing instance's id and a colon: for selected(404L) it
        // begins "404: ".
        assertThat(partial.getErrorMsg()).startsWith("404: ");
        // An empty page query with no filters must still list both runs' log ids.
        assertThat(templates.queryInitLog(new AppTemplateInitLogPageDto()).getDatas()).extracting(AppTemplateInitLogListVo::getId)
                .contains(log.getId(), partial.getId());
    }

    @Test
    void appInstanceFormPageResourceMenuGoesToAnotherInstance() {
        as(tenant());
        // Each instance has its own template, so the target gets nothing from the source except by
        // the import.
        long source = newAppInstance(newTemplate());
        long target = newAppInstance(newTemplate());
        MenuApi menus = new MenuFeignService(client(MenuClient.class));
        // Group and form page ids come from the caller. The form page id is the next number, so
        // with groupId 7000 the form page is 7001 and the codes are "fg7000" and "fp7000".
        long groupId = System.nanoTime();
        long formPageId = groupId + 1;
        FormGroupDto group = new FormGroupDto();
        group.setGroupId(groupId);
        group.setCodeName("fg" + groupId);
        group.setName("Forms");
        group.setAppInstanceId(source);
        // The group must exist before the form page is synced, because the page names it by
        // groupId.
        menus.createByFormGroup(group);
        FormPageDto form = new FormPageDto();
        form.setFormPageId(formPageId);
        form.setCodeName("fp" + groupId);
        form.setName("Order form");
        form.setAccessPath("/form");
        form.setAppInstanceId(source);
        form.setGroupId(groupId);
        // Syncing the form page gives it a menu and a page resource under the group's.
        menus.syncByFormPage(form);
        AppFormPageResourceMenuDto query = new AppFormPageResourceMenuDto();
        query.setAppInstanceId(source);
        query.setFormPageIds(List.of(formPageId));
        query.setFormPageGroupIds(List.of(groupId));
        // The read result is turned into the import type by writing it to JSON and reading it
        // back, so fields with the same names carry over.
        AppFormPageResourceMenuImportDto copy = JsonUtils.toObject(JsonUtils.toJson(appInstances().getAppFormPageResourceMenuVo(query)),
                AppFormPageResourceMenuImportDto.class);
        // Only the instance changes; the form page and group ids stay as they were in the source.
        copy.setAppInstanceId(target);
        appInstances().importAppFormPageResourceMenu(copy);
        // The same query is read again, now against the target, to see what the import made there.
        query.setAppInstanceId(target);
        AppFormPageResourceMenuVo imported = appInstances().getAppFormPageResourceMenuVo(query);
        // The group menu keeps the form group id from the source.
        assertThat(imported.getGroupMenus()).extracting(AppFormPageMenuVo::getFormPageGroupId).containsExactly(groupId);
        // The imported page menu hangs under the group menu made in the target, found by its new
        // id.
        assertThat(imported.getMenus()).extracting(AppFormPageMenuVo::getCodeName, AppFormPageMenuVo::getParentId)
                .containsExactly(tuple("fp" + groupId, imported.getGroupMenus().get(0).getId()));
        // The imported page resource keeps its form page id and has the target's group resource as
        // its parent.
        assertThat(imported.getResources()).extracting(AppFormPageResourceVo::getFormPageId, AppFormPageResourceVo::getParentId)
                .containsExactly(tuple(formPageId, imported.getGroupResources().get(0).getId()));
        // The imported menu's default resource is the imported page resource, not the source's
        // one.
        assertThat(menus.getMenuItem(imported.getMenus().get(0).getId()).getDefaultResourceId()).isEqualTo(imported.getResources().get(0).getId());
    }

    private <T> T client(Class<T> type) {
        // Every service in these tests is built on a client from here, tied to this server's port.
        return FeignClients.client(context, port, type);
    }

    private long tenant() {
        // The field is static because JUnit makes a new test object for each test, so one tenant
        // serves the whole class. newTenant needs a tenant in the context, which signIn has set.
        if (tenant == null) {
            tenant = newTenant();
        }
        return tenant;
    }

    /**
     * A new tenant, made by the platform (tenant 1); the caller's context is left as it was.
     */
    private long newTenant() {
        // Read as a string, the context's form of the value. If no tenant is set, Long.parseLong
        // below throws NumberFormatException.
        String tenantId = ServiceContext.getContext().get("req.tenantId");
        as(1L);
        TenantCreateDto tenant = new TenantCreateDto();
        // At most 12 digits after the "f", as in the tenant test: nanoTime 5_123_456_789_012_345
        // gives "f456789012345".
        String code = "f" + System.nanoTime() % 1_000_000_000_000L;
        tenant.setCodeName(code);
        tenant.setName(code);
        tenant.setShortName(code);
        // No instance list is sent here, unlike tenantApiAdminsAndInstances.
        long id = new TenantFeignService(client(TenantClient.class)).createTenantWithAppInstance(tenant).getId();
        // Switches back to the tenant read before the switch, through as(), so the user is 8001
        // again.
        as(Long.parseLong(tenantId));
        return id;
    }

    private long newUser(String loginName) {
        UserCreateDto user = new UserCreateDto();
        user.setLoginName(loginName);
        user.setName("User " + loginName);
        // The remainder lies between 0 and 89_999_999, so the part after "139" has 8 digits:
        // 12_345_678 becomes 22_345_678, giving "13922345678".
        user.setMobile("139" + (10_000_000 + System.nanoTime() % 90_000_000));
        return new UserFeignService(client(UserClient.class)).createUser(user);
    }

    private static long newRole(RoleApi roles) {
        RoleCreateDto role = new RoleCreateDto();
        role.setCodeName("role" + System.nanoTime());
        role.setName("Auditor");
        role.setRoleType("normal");
        long roleId = roles.createRole(role);
        // Roles are enabled straight away, because listEnabledUserIdByRolesAndUsers and the member
        // tests rely on them being in use.
        roles.enableRole(roleId);
        return roleId;
    }

    private long newTemplate(Long... selectedResources) {
        AppTemplateCreateDto template = new AppTemplateCreateDto();
        template.setCodeName("tpl" + System.nanoTime());
        template.setName("Template");
        template.setStatus(AppTemplateStatus.ENABLED);
        // List.of takes the varargs as they are; no arguments gives an empty list, and a null
        // element would throw NullPointerException.
        template.setSelectedResources(List.of(selectedResources));
        return new AppTemplateFeignService(client(AppTemplateClient.class)).createAppTemplate(template);
    }

    private long newAppInstance() {
        // Each call makes its own template as well, so instances made this way share nothing.
        return newAppInstance(newTemplate());
    }

    private long newAppInstance(long templateId) {
        // Runs in whatever tenant the context holds at the time of the call.
        return appInstances().createAppInstance(instance(templateId));
    }

    private static AppInstanceCreateDto instance(long templateId) {
        AppInstanceCreateDto instance = new AppInstanceCreateDto();
        // A fresh code each call, so several instances from one template differ in code while
        // sharing the name "Shop".
        instance.setCodeName("app" + System.nanoTime());
        instance.setName("Shop");
        instance.setAppTemplateId(templateId);
        instance.setStatus(AppInstanceStatus.ENABLED);
        instance.setAccessUrl("/shop");
        return instance;
    }

    private static AppTemplateSelectInstanceDto selected(long appInstanceId) {
        // Only the instance id is set; it is all the init request needs per instance here.
        AppTemplateSelectInstanceDto instance = new AppTemplateSelectInstanceDto();
        instance.setAppInstanceId(appInstanceId);
        return instance;
    }

    private AppInstanceApi appInstances() {
        // A new service for each call, which is harmless because it holds no state of its own and
        // builds on client().
        return new AppInstanceFeignService(client(AppInstanceClient.class));
    }

    private static PageResourceCreateDto page(Long parentId) {
        PageResourceCreateDto page = new PageResourceCreateDto();
        page.setCodeName("page" + System.nanoTime());
        page.setName("Page");
        page.setStatus(ResourceStatus.ENABLED);
        page.setAccessPath("/page");
        // A null parent makes a root page; an id puts the page under that one.
        page.setParentId(parentId);
        return page;
    }

    private static void as(long tenantId) {
        // Always signs in as user 8001, whatever the tenant, so every test and helper that uses
        // this acts as that user.
        FeignClients.signIn(tenantId, 8001);
    }
}
