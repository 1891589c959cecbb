/*
 * Calls the basic-data Feign service wrappers against this running server and checks what each one
 * stores and returns. Each wrapper is built over clients that `FeignClients.client` makes for the
 * random local port. The caller's identity comes from `FeignClients.signIn`, which runs before
 * every test with that test's random tenant and user 7, and the context is removed after it. Most
 * tests create data through a wrapper and read it back through the same wrapper. Some seed rows
 * with JdbcTemplate or plain HTTP first, because the wrapper offers no way to create them. Centres
 * point their data source at a second database beside the program's own, using the program's
 * database credentials.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemTreeQueryDto;
import com.renrelin.mp.basic.data.api.form.FormPageApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormCssDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.PublicFormPageDto;
import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;
import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentPageDto;
import com.renrelin.mp.basic.data.api.metadata.EventType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventQueryDto;
import com.renrelin.mp.basic.data.api.center.CenterApi;
import com.renrelin.mp.basic.data.api.center.DataSourceType;
import com.renrelin.mp.basic.data.api.center.dto.CenterCreateDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterDomainDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterDomainQueryDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionQueryReqDto;
import com.renrelin.mp.basic.data.api.metadata.EntityMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.BusinessObjectModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFlowConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelf2SystemDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.TableInfoDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityViewReleaseVo;
import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionQueryReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;
import com.renrelin.mp.basic.data.api.rule.dto.req.RuleInfoQueryReqDto;
import com.renrelin.mp.basic.data.api.systemsetting.SystemSettingApi;
import com.renrelin.mp.basic.data.api.systemsetting.dto.SystemSettingModifyDto;
import com.renrelin.mp.basic.data.api.usersetting.dto.UserSettingUpdateDto;
import com.renrelin.mp.basic.data.feign.client.AreaClient;
import com.renrelin.mp.basic.data.feign.client.BusinessObjectClient;
import com.renrelin.mp.basic.data.feign.client.CenterClient;
import com.renrelin.mp.basic.data.feign.client.CenterDomainClient;
import com.renrelin.mp.basic.data.feign.client.DictClient;
import com.renrelin.mp.basic.data.feign.client.EntityEventClient;
import com.renrelin.mp.basic.data.feign.client.EntityExcelClient;
import com.renrelin.mp.basic.data.feign.client.FormPageClient;
import com.renrelin.mp.basic.data.feign.client.FormPageGroupClient;
import com.renrelin.mp.basic.data.feign.client.FrontendComponentClient;
import com.renrelin.mp.basic.data.feign.client.ChannelExternalClient;
import com.renrelin.mp.basic.data.feign.client.EntityClient;
import com.renrelin.mp.basic.data.feign.client.EntityFunctionClient;
import com.renrelin.mp.basic.data.feign.client.ExtendFormClient;
import com.renrelin.mp.basic.data.feign.client.FormJsFunctionClient;
import com.renrelin.mp.basic.data.feign.client.PasswordSettingClient;
import com.renrelin.mp.basic.data.feign.client.RuleExpressionClient;
import com.renrelin.mp.basic.data.feign.client.SystemSettingClient;
import com.renrelin.mp.basic.data.feign.client.UserSettingClient;
import com.renrelin.mp.basic.data.feign.service.AreaFeignService;
import com.renrelin.mp.basic.data.feign.service.BusinessObjectMetadataService;
import com.renrelin.mp.basic.data.feign.service.CenterService;
import com.renrelin.mp.basic.data.feign.service.ChannelExternalFeignService;
import com.renrelin.mp.basic.data.feign.service.DictService;
import com.renrelin.mp.basic.data.feign.service.EntityEventFeignService;
import com.renrelin.mp.basic.data.feign.service.EntityExcelFeignService;
import com.renrelin.mp.basic.data.feign.service.FormPageGroupFeignService;
import com.renrelin.mp.basic.data.feign.service.FormPageService;
import com.renrelin.mp.basic.data.feign.service.FrontendComponentFeignService;
import com.renrelin.mp.basic.data.feign.service.EntityMetadataService;
import com.renrelin.mp.basic.data.feign.service.FormJsService;
import com.renrelin.mp.basic.data.feign.service.FormMetadataService;
import com.renrelin.mp.basic.data.feign.service.FunctionProviderDefinitionFeignService;
import com.renrelin.mp.basic.data.feign.service.RuleExpressionService;
import com.renrelin.mp.basic.data.feign.service.SystemSettingService;
import com.renrelin.mp.basic.data.feign.service.UserSettingFeignService;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The basic-data Feign library (009_feign) as another program uses it: each FeignService over its
 * client, built against this program, which serves basic data (006/007). The caller's identity
 * travels from the ServiceContext in the req.* headers. Each test works in a tenant of its own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BasicDataFeignClientTest {

    /**
     * Parses the answers of the plain HTTP calls, which bypass the Feign wrappers.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * From 1,000,000 to 8,999,999, so it also parses as a Long where an API wants a numeric tenant
     * id. JUnit 5 creates an instance per test method by default, so each test draws a new one.
     */
    private final String tenant = String.valueOf(ThreadLocalRandom.current().nextLong(1_000_000, 9_000_000));

    @Autowired
    private ApplicationContext context;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * The port Spring Boot picked for this run, which every Feign client is built against.
     */
    @LocalServerPort
    private int port;

    /**
     * The program's own database login, reused as each test centre's data source login and
     * compared by `keepsCentresAndTheirDomains`.
     */
    @Value("${spring.datasource.username}")
    private String dbUser;

    @Value("${spring.datasource.password}")
    private String dbPassword;

    @BeforeEach
    void signIn() {
        // Runs before each test, so every Feign call in it goes out as this test's tenant and user
        // 7.
        FeignClients.signIn(tenant, 7);
    }

    @AfterEach
    void signOut() {
        // Clears the context that `signIn` set. The next test then starts only from its own
        // sign-in.
        ServiceContext.removeContext();
    }

    /**
     * A new client is asked for on each call, and each wrapper is built over fresh clients
     * wherever it is used.
     */
    private <T> T client(Class<T> type) {
        return FeignClients.client(context, port, type);
    }

    private static String code(String prefix) {
        // Appends six random digits, from 100000 to 999999. For example, `code("9")` may give
        // "9123456", which some tests also parse as a numeric id.
        return prefix + ThreadLocalRandom.current().nextInt(100_000, 999_999);
    }

    private CenterApi centers() {
        // The centre wrapper needs both the centre client and the centre-domain client.
        return new CenterService(client(CenterClient.class), client(CenterDomainClient.class));
    }

    private EntityMetadataApi entities() {
        return new EntityMetadataService(client(EntityClient.class));
    }

    /**
     * Creates a MySQL centre on localhost:3306 that keeps its tables in `centreDatabase()`, with
     * one domain whose code is the centre code plus "-d". It returns the centre id given by the
     * create call.
     */
    private long createCenter(String centerCode) {
        CenterCreateDto center = new CenterCreateDto();
        center.setCode(centerCode);
        center.setName(centerCode);
        center.setRegisterName("demo-server");
        center.setDsType(DataSourceType.MYSQL);
        center.setDsHost("localhost");
        center.setDsPort(3306);
        center.setDsDatabase(centreDatabase());
        center.setDsUsername(dbUser);
        center.setDsPassword(dbPassword);
        CenterDomainDto domain = new CenterDomainDto();
        domain.setCode(centerCode + "-d");
        domain.setName(centerCode + "-d");
        center.setDomainList(List.of(domain));
        return centers().create(center);
    }

    /**
     * The database the test centres keep their tables in, beside the program's own.
     */
    private String centreDatabase() {
        // `select database()` names the current schema, and "_centre" is added to it, so schema
        // "mp" gives "mp_centre". `if not exists` lets every call run the statement again without
        // error.
        String database = jdbcTemplate.queryForObject("select database()", String.class) + "_centre";
        jdbcTemplate.execute("create database if not exists " + database);
        return database;
    }

    private long createEntity(String entityCode) {
        // Each entity gets a centre of its own, so its domain code is the fresh centre code plus
        // "-d".
        String centerCode = code("c");
        BaseEntityCreateDto entity = new BaseEntityCreateDto();
        entity.setCode(entityCode);
        entity.setName("远程实体");
        entity.setDataManageType(DataManageType.SELF);
        entity.setCenterId(createCenter(centerCode));
        entity.setCenterCode(centerCode);
        entity.setDomainCode(centerCode + "-d");
        entity.setRealTableName("t_" + entityCode);
        return entities().createBaseEntity(entity);
    }

    @Test
    void listsAreasByCode() {
        // `insert ignore` skips the row when id 1 already exists. That lets every run rely on a
        // country with id 1 and full name 中国 as the parent below.
        jdbcTemplate.update("insert ignore into bd_area(id, parent_id, type, name, code, full_name, status, sort_num, deleted)"
                + " values (1, 0, 'COUNTRY', '中国', '86', '中国', 'ENABLED', 0, 0)");
        // The random suffix makes a new area code on each run, such as "86123456".
        String areaCode = code("86");
        HttpHeaders headers = new HttpHeaders();
        headers.set("Content-Type", "application/json");
        headers.set("req.tenantId", tenant);
        // The area is created over plain HTTP with only the tenant header, and the answer is not
        // checked. The Feign read below is the real assertion.
        rest.exchange("/api/area", HttpMethod.POST, new HttpEntity<>("{\"parentId\":1,\"name\":\"远程省\",\"code\":\""
                + areaCode + "\"}", headers), String.class);

        // The expected full name joins the parent's full name and the new name with "|".
        assertThat(new AreaFeignService(client(AreaClient.class)).listByCodes(List.of(areaCode)))
                .extracting("fullName").containsExactly("中国|远程省");
    }

    @Test
    void keepsBusinessObjects() {
        BusinessObjectMetadataService remote = new BusinessObjectMetadataService(client(BusinessObjectClient.class));
        BusinessObjectCreateDto create = new BusinessObjectCreateDto();
        create.setCode(code("bo"));
        create.setName("远程业务对象");
        // The id returned by create is the one that modify and get use afterwards.
        long id = remote.createBusinessObject(create);

        BusinessObjectModifyDto modify = new BusinessObjectModifyDto();
        modify.setName("改名的业务对象");
        remote.modifyBusinessObject(id, modify);
        assertThat(remote.getBusinessObject(id).getName()).isEqualTo("改名的业务对象");
    }

    @Test
    void keepsCentresAndTheirDomains() {
        String centerCode = code("c");
        long id = createCenter(centerCode);
        CenterApi remote = centers();

        assertThat(remote.detail(id).getDomainList()).extracting("code").containsExactly(centerCode + "-d");
        // The password-bearing lookup must return the very login given at creation.
        assertThat(remote.getByCodeWithPassword(centerCode)).extracting("dsUsername", "dsPassword").containsExactly(dbUser, dbPassword);
        CenterDomainQueryDto query = new CenterDomainQueryDto();
        query.setCenterId(id);
        // The centre has one domain, so the first entry of the domain page is the one created with
        // it.
        long domainId = remote.pageCenterDomain(query).getDatas().get(0).getId();
        remote.disableCenterDomain(domainId);
        // `hasToString` makes the check work whatever type the status has.
        assertThat(remote.detail(id).getDomainList().get(0).getStatus()).hasToString("DISABLED");
    }

    @Test
    void keepsExternalChannels() {
        ChannelExternalFeignService remote = new ChannelExternalFeignService(client(ChannelExternalClient.class));
        ChannelExternalCreateReqDto create = new ChannelExternalCreateReqDto();
        create.setPurpose("LOGIN");
        create.setChannelType("WECHAT");
        create.setCode(code("wx"));
        create.setName("微信");
        create.setAccount("acc");
        create.setConfigInfo("{}");
        long id = remote.create(create);

        assertThat(remote.detail(id).getCode()).isEqualTo(create.getCode());
        // This lookup takes the tenant as a Long in addition to the codes, which is why the test's
        // tenant string is parsed here.
        assertThat(remote.listByCodes(Long.valueOf(tenant), List.of(create.getCode()))).extracting("id").containsExactly(id);
    }

    @Test
    void createsAndReadsEntityMetadata() {
        String entityCode = code("ent");
        long id = createEntity(entityCode);

        assertThat(entities().getBaseEntityEditVo(id).getCode()).isEqualTo(entityCode);
        // No fields were given at creation, yet the test expects an `id` field among the entity's
        // properties.
        assertThat(entities().getPropertyByEntityId(id).getFields()).extracting("code").contains("id");
    }

    @Test
    void keepsFormJsFunctions() {
        FormJsService remote = new FormJsService(client(FormJsFunctionClient.class));
        FormJsFunctionCreateReqDto create = new FormJsFunctionCreateReqDto();
        create.setCode(code("js"));
        create.setName("远程函数");
        long id = remote.createJsFunction(create);

        assertThat(remote.getJsFunction(id).getName()).isEqualTo("远程函数");
        FormJsFunctionQueryReqDto query = new FormJsFunctionQueryReqDto();
        query.setCode(create.getCode());
        assertThat(remote.queryJsFunction(query)).extracting("id").containsExactly(id);
    }

    @Test
    void keepsExtendForms() {
        FormMetadataService remote = new FormMetadataService(client(ExtendFormClient.class));
        ExtendFormCreateDto create = new ExtendFormCreateDto();
        // No business object with id 1 is created here. The form is found again only by its two
        // codes.
        create.setBusinessObjectId(1L);
        create.setBusinessObjectCode(code("bo"));
        create.setEntityCode(code("ent"));
        create.setLayout(Map.of("columns", 2));
        long id = remote.createExtendForm(create);

        assertThat(remote.getExtendFormDetail(create.getBusinessObjectCode(), create.getEntityCode()).getId())
                .isEqualTo(id);
    }

    @Test
    void keepsFunctionProviderDefinitions() {
        FunctionProviderDefinitionFeignService remote = new FunctionProviderDefinitionFeignService(client(EntityFunctionClient.class));
        FunctionProviderDefinitionCreateDto create = new FunctionProviderDefinitionCreateDto();
        create.setName("远程函数提供者");
        create.setProviderKey(code("fp"));
        create.setProviderClassName("com.example.Provider");
        create.setLocation("http://localhost/provider.jar");
        long id = remote.createFunctionProviderDefinition(create);

        assertThat(remote.getFunctionProviderDefinition(id).getProviderKey()).isEqualTo(create.getProviderKey());
        remote.deleteFunctionProviderDefinition(id);
        // After the delete, the get answers null instead of failing.
        assertThat(remote.getFunctionProviderDefinition(id)).isNull();
    }

    @Test
    void listsTheRulesOfAnEntity() {
        String entityCode = code("ent");
        long id = createEntity(entityCode);
        RuleExpressionUpdateReqDto rule = new RuleExpressionUpdateReqDto();
        rule.setOperateTag("ADD");
        rule.setCode("r1");
        rule.setName("标题必填");
        rule.setDomainCode("d");
        rule.setEntityCode(entityCode);
        rule.setExpression("title != null");
        rule.setErrorMsg("标题必填");
        // The rule is added through the entity API. The three reads below then reach the same rule
        // through the rule service's list and page calls and through the entity API.
        entities().modifyEntityRule(id, List.of(rule));

        RuleInfoQueryReqDto query = new RuleInfoQueryReqDto();
        query.setEntityCode(entityCode);
        RuleExpressionService rules = new RuleExpressionService(client(RuleExpressionClient.class));
        assertThat(rules.queryList(query)).extracting("code").containsExactly("r1");
        RuleExpressionQueryReqDto page = new RuleExpressionQueryReqDto();
        page.setEntityCode(entityCode);
        assertThat(rules.queryByPage(page).getDatas()).extracting("code").containsExactly("r1");
        assertThat(entities().getRuleByEntityCode(entityCode)).extracting("code").containsExactly("r1");
    }

    @Test
    void makesEntitiesOfTheTablesOfACentre() throws InterruptedException {
        long centerId = createCenter(code("c"));
        String table = code("shop_order");
        // The table and its column carry comments. The checks below expect the entity and field
        // names to be taken from them.
        jdbcTemplate.execute("create table " + centreDatabase() + "." + table
                + " (id bigint primary key, order_no varchar(40) comment '单号') comment '订单'");
        EntityMetadataApi remote = entities();
        // A table not yet made into an entity is offered for generation with its comment, 订单.
        assertThat(remote.getEnableGenerateCenterTables(centerId, "TABLE")).extracting("tableName", "tableComment").contains(tuple(table, "订单"));

        TableInfoDto tables = new TableInfoDto();
        tables.setCenterId(centerId);
        tables.setDomainId(centers().detail(centerId).getDomainList().get(0).getId());
        tables.setTableNames(List.of(table));
        remote.createAndReleaseSelfEntityByTableInfo(tables);
        // Once the entity is created and released from the table, the table is no longer offered.
        assertThat(remote.getEnableGenerateCenterTables(centerId, "TABLE")).extracting("tableName").doesNotContain(table);
        EntityViewReleaseVo released = remote.getEntityViewReleaseByCode(table, null, null);
        assertThat(released).extracting("name", "dataManageType", "realTableName").containsExactly("订单", DataManageType.SELF, table);
        // The column order_no becomes the field orderNo named by its comment. The column id has no
        // comment and keeps id as its name.
        assertThat(released.getFields()).extracting("code", "name").containsExactly(tuple("id", "id"), tuple("orderNo", "单号"));

        EntityFlowConfigDto flow = new EntityFlowConfigDto();
        flow.setEventCode("addData");
        flow.setFlowProjectCode("orderApproval");
        flow.setFlowProjectName("订单审批");
        flow.setEnabled(true);
        // The flow config is stored against the released entity id and read back for export by
        // entity code.
        remote.modifyFlowConfig(released.getId(), List.of(flow));
        assertThat(remote.listFlowProjectForExport(List.of(released.getId()))).extracting("entityCode", "flowProjectCode")
                .containsExactly(tuple(table, "orderApproval"));

        EntitySelf2SystemDto toSystem = new EntitySelf2SystemDto();
        toSystem.setEntityIds(List.of(released.getId()));
        toSystem.setVersion("2.0");
        // Asks for the entity to become a system-managed one in version 2.0.
        remote.self2System(toSystem);
        // the low-code release changes the centre's table in the background
        for (int i = 0; i < 60 && !remote.getReleaseVersions(table).contains("2.0"); i++) {
            Thread.sleep(500);
        }
        // Version 2.0 of the released view has to report SYSTEM, while the first release reported
        // SELF.
        assertThat(remote.getEntityViewReleaseByCode(table, "2.0", null).getDataManageType()).isEqualTo(DataManageType.SYSTEM);
    }

    @Test
    void keepsTenantAndInstanceSettings() throws Exception {
        SystemSettingApi remote = new SystemSettingService(client(PasswordSettingClient.class), client(SystemSettingClient.class));
        // With a null argument the policy read is the tenant's, and its minimum length is expected
        // to be 8.
        assertThat(remote.getPasswordPolicy(null).getMinLength()).isEqualTo(8);

        // A seven-digit number starting with 9 that is used as an app instance id. No instance
        // with it is created first.
        long instance = Long.parseLong(code("9"));
        // Reading the setting of an instance with no setting yet is expected to return one that
        // has an id, which is then modified.
        long settingId = remote.getInstanceSystemSetting(instance).getId();
        SystemSettingModifyDto modify = new SystemSettingModifyDto();
        modify.setEnableTab(true);
        remote.modifySystemSetting(settingId, modify);
        // the setting of that app instance, not of a tenant with the instance's id
        String answer = rest.getForObject("/api/systemSetting/getInstanceSetting/" + instance, String.class);
        assertThat(JSON.readTree(answer).at("/data/id").asLong()).isEqualTo(settingId);
        assertThat(remote.getInstanceSystemSetting(instance).getEnableTab()).isTrue();
    }

    @Test
    void keepsTheSettingsOfTheCallingUser() {
        UserSettingFeignService remote = new UserSettingFeignService(client(UserSettingClient.class));
        UserSettingUpdateDto update = new UserSettingUpdateDto();
        update.setGroup("list");
        update.setKey("pageSize");
        update.setValue("50");
        // Nothing names the user here. The setting is stored for user 7, who was signed in before
        // the test.
        remote.updateLoginUserSetting(update);

        assertThat(remote.getLoginUserSettingValue("list", "pageSize").getValue()).isEqualTo("50");
        // The group read returns a key-to-value map of the group's settings.
        assertThat(remote.getLoginUserSettingGroupValues("list")).containsEntry("pageSize", "50");
    }

    private DictCategoryCreateDto dictCategory(String categoryCode) {
        DictCategoryCreateDto category = new DictCategoryCreateDto();
        category.setCode(categoryCode);
        category.setDisplayName(categoryCode);
        return category;
    }

    /**
     * Items are created enabled, so the enabled-only reads below include them.
     */
    private DictItemCreateDto dictItem(long categoryId, String categoryCode, String value) {
        DictItemCreateDto item = new DictItemCreateDto();
        item.setCategoryId(categoryId);
        item.setCategoryCode(categoryCode);
        item.setItemValue(value);
        item.setDisplayName(value);
        item.setStatus(BasicStatus.ENABLED);
        return item;
    }

    @Test
    void keepsDictionaries() {
        DictService remote = new DictService(client(DictClient.class));
        String colour = code("colour");
        String size = code("size");
        long colourId = remote.createDictCategory(null, dictCategory(colour));
        long sizeId = remote.createDictCategory(null, dictCategory(size));
        long red = remote.createDictItem(null, dictItem(colourId, colour, "red"));
        long blue = remote.createDictItem(null, dictItem(colourId, colour, "blue"));
        long large = remote.createDictItem(null, dictItem(sizeId, size, "L"));

        DictItemTreeQueryDto tree = new DictItemTreeQueryDto();
        tree.setCode(colour);
        tree.setOnlyDictItem(false);
        // With `onlyDictItem` false the tree for the colour code has a single top node, which
        // holds exactly the red and blue items.
        assertThat(remote.dictItemTree(tree)).singleElement()
                .satisfies(c -> assertThat(c.getChildren()).extracting("id").containsExactlyInAnyOrder(red, blue));
        assertThat(remote.getByCode(null, size)).extracting("id").containsExactly(large);
        assertThat(remote.getMapByCode(null, colour, true)).containsOnlyKeys("red", "blue");
        // the enabled items read before are not kept once one is disabled
        remote.modifyDictItemStatus(blue, BasicStatus.DISABLED);
        assertThat(remote.getMapByCode(null, colour, true)).containsOnlyKeys("red");

        DictItemModifyDto modify = new DictItemModifyDto();
        modify.setDisplayName("大红");
        remote.modifyDictItem(red, modify);
        // Translating the value red yields the display name just changed.
        assertThat(remote.translateDictItem(null, colour, "red")).isEqualTo("大红");
        remote.deleteDictItem(large);
        // After its only item is deleted, the size category reads as an empty list.
        assertThat(remote.getByCode(null, size)).isEmpty();
        // The size category itself still exists, so creating it again fails with the
        // duplicate-category code.
        assertThatThrownBy(() -> remote.createDictCategory(null, dictCategory(size))).isInstanceOfSatisfying(BaseException.class,
                e -> assertThat(e.getCode()).isEqualTo(BasicDataApiResultCode.DICT_CATEGORY_CODE_REPEAT.getCode()));
    }

    private long appInstance() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Content-Type", "application/json");
        headers.set("req.tenantId", tenant);
        // The template is created first because the instance refers to its id. Each Map body is
        // sent as a JSON object.
        String template = rest.exchange("/api/appTemplate", HttpMethod.POST, new HttpEntity<>(Map.of("codeName", code("tpl"),
                "name", "Template", "status", "ENABLED"), headers), String.class).getBody();
        String instance = rest.exchange("/api/appInstance", HttpMethod.POST, new HttpEntity<>(Map.of("codeName", code("app"),
                "name", "Shop", "appTemplateId", JSON.readTree(template).get("data").asLong(), "status", "ENABLED",
                "accessUrl", "/shop"), headers), String.class).getBody();
        return JSON.readTree(instance).get("data").asLong();
    }

    private long formPageGroup(long appInstanceId, String groupCode) {
        // The group id is a seven-digit number starting with 7, and the row is inserted directly
        // as a top-level FORM group under this tenant.
        long id = Long.parseLong(code("7"));
        jdbcTemplate.update("insert into bd_form_page_group(id, tenant_id, app_instance_id, type, name, code, level, parent_id, deleted)"
                + " values (?, ?, ?, 'FORM', ?, ?, 1, 0, 0)", id, Long.valueOf(tenant), appInstanceId, groupCode, groupCode);
        return id;
    }

    @Test
    void listsFormPageGroups() {
        // The instance id is not created anywhere. The group row inserted with it is all the
        // listing needs.
        long appInstanceId = Long.parseLong(code("8"));
        long id = formPageGroup(appInstanceId, code("g"));

        assertThat(new FormPageGroupFeignService(client(FormPageGroupClient.class)).listIdAndCodes(FormPageGroupTypeEnum.FORM, appInstanceId))
                .extracting("id").containsExactly(id);
    }

    /**
     * The in-process FormPageApi bean, used where the test reads history without going through
     * Feign.
     */
    @Autowired
    private FormPageApi formPages;

    @Test
    void publishesFormPagesAndKeepsTheirVersions() throws Exception {
        FormPageService remote = new FormPageService(client(FormPageClient.class));
        long appInstanceId = appInstance();
        String pageCode = code("page");
        String entityCode = code("ent");
        PublicFormPageDto publish = new PublicFormPageDto();
        publish.setAppInstanceId(appInstanceId);
        publish.setElementList(List.of());
        FormPageModifyReqDto page = new FormPageModifyReqDto();
        page.setCode(pageCode);
        page.setTitle("订单");
        page.setGroupId(formPageGroup(appInstanceId, code("g")));
        page.setStatus("ENABLED");
        page.setLayoutType("GRID");
        page.setAppInstanceId(appInstanceId);
        page.setEntityCode(entityCode);
        page.setModelContent("{\"v\":1}");
        page.setPublicFormPageDto(publish);
        long id = remote.create(page);
        page.setId(id);
        page.setModelContent("{\"v\":2}");
        // Modifying with new model content publishes a second version of the same page.
        remote.modify(page);

        // With a null version the detail returns the latest version, 2. Asking for version 1 gives
        // the first content, and version 3, which does not exist, gives null.
        assertThat(remote.detailByCode(pageCode, null).getVersion()).isEqualTo(2);
        assertThat(remote.detailByCode(pageCode, 1).getModelContent()).isEqualTo("{\"v\":1}");
        assertThat(remote.detailByCode(pageCode, 3)).isNull();
        // The test takes the entry at index 1 of the history list and expects it to be version 1,
        // as the next check shows.
        long first = formPages.queryHisList(pageCode).get(1).getId();
        assertThat(remote.hisDetail(first)).satisfies(v -> {
            // A history entry reports the id of the page it belongs to, not an id of its own.
            assertThat(v.getId()).isEqualTo(id);
            assertThat(v.getVersion()).isEqualTo(1);
        });
        long copy = remote.copy(id);
        // The copy gets "_copy" added to its title and starts disabled.
        assertThat(remote.detail(copy)).satisfies(c -> {
            assertThat(c.getTitle()).isEqualTo("订单_copy");
            assertThat(c.getStatus()).isEqualTo("DISABLED");
        });

        // Deleting by entity code, with the tenant as a Long, must remove the page, its copy and
        // its history.
        remote.deleteByEntityCode(entityCode, Long.valueOf(tenant));
        assertThat(remote.detail(id)).isNull();
        assertThat(remote.detail(copy)).isNull();
        assertThat(remote.hisDetail(first)).isNull();
    }

    @Test
    void publishesAFormPageWhoseGroupWasMadeItsOwnParent() throws Exception {
        long appInstanceId = appInstance();
        long groupId = formPageGroup(appInstanceId, code("g"));
        // Makes the group its own parent. The test expects the page to be created and published as
        // version 1 even so.
        jdbcTemplate.update("update bd_form_page_group set parent_id = id, level = 2 where id = ?", groupId);
        PublicFormPageDto publish = new PublicFormPageDto();
        publish.setAppInstanceId(appInstanceId);
        publish.setElementList(List.of());
        FormPageModifyReqDto page = new FormPageModifyReqDto();
        page.setCode(code("page"));
        page.setTitle("订单");
        page.setGroupId(groupId);
        page.setStatus("ENABLED");
        page.setLayoutType("GRID");
        page.setAppInstanceId(appInstanceId);
        page.setModelContent("{}");
        page.setPublicFormPageDto(publish);
        FormPageService remote = new FormPageService(client(FormPageClient.class));
        assertThat(remote.detail(remote.create(page)).getVersion()).isEqualTo(1);
    }

    @Test
    void keepsFormAndGlobalCss() {
        FormPageService remote = new FormPageService(client(FormPageClient.class));
        // A random seven-digit instance id starting with 5, paired with form id one higher.
        // Neither is created first.
        long appInstanceId = Long.parseLong(code("5"));
        FormCssDto css = new FormCssDto();
        css.setAppInstanceId(appInstanceId);
        css.setFormId(appInstanceId + 1);
        css.setContent(".x{}");
        long id = remote.createOrModifyFormCss(css);
        css.setContent(".x{margin:0}");
        // Saving the same form's CSS again updates the stored one and returns the same id.
        assertThat(remote.createOrModifyFormCss(css)).isEqualTo(id);
        // The same DTO with GLOBAL scope is saved as the instance-wide CSS. The form's own CSS
        // keeps ".x{margin:0}".
        css.setScope(FormScopeEnum.GLOBAL);
        css.setContent("body{}");
        remote.createOrModifyFormCss(css);

        assertThat(remote.getCurrentFormCss(appInstanceId + 1).getContent()).isEqualTo(".x{margin:0}");
        assertThat(remote.getGlobalFormCss(appInstanceId).getContent()).isEqualTo("body{}");
    }

    @Test
    void keepsEntityEvents() {
        EntityEventFeignService remote = new EntityEventFeignService(client(EntityEventClient.class));
        String entityCode = code("ent");
        // One node with code 1, and one edge from task code 0 to task code 1.
        String nodes = "[{\"code\":1,\"name\":\"n1\",\"taskParams\":{},\"taskType\":\"JAVA_UDF\"}]";
        String edges = "[{\"name\":\"\",\"preTaskCode\":0,\"postTaskCode\":1,\"conditionType\":\"NONE\",\"conditionParams\":{}}]";
        EntityEventCreateDto create = new EntityEventCreateDto();
        create.setEntityCode(entityCode);
        create.setEventType(EventType.AFTER_CREATE);
        create.setName("通知");
        create.setNodeContent(nodes);
        create.setEdgeContent(edges);
        long notify = remote.create(create);
        // The same DTO is saved a second time as another event, differing only in its event type.
        create.setEventType(EventType.BEFORE_DELETE);
        long check = remote.create(create);

        EntityEventModifyDto modify = new EntityEventModifyDto();
        modify.setEventType(EventType.AFTER_UPDATE);
        modify.setName("更新通知");
        modify.setNodeContent(nodes);
        modify.setEdgeContent(edges);
        modify.setLocationContent("[{\"taskCode\":1,\"x\":0,\"y\":0}]");
        remote.modify(notify, modify);
        remote.delete(check);
        EntityEventQueryDto query = new EntityEventQueryDto();
        query.setEntityCode(entityCode);
        // After the modify and the delete, the entity's page holds only the first event, now of
        // type AFTER_UPDATE.
        assertThat(remote.page(query).getDatas()).extracting("id", "eventType").containsExactly(
                org.assertj.core.groups.Tuple.tuple(notify, EventType.AFTER_UPDATE));
        // Reading a deleted event fails with a BaseException rather than answering null.
        assertThatThrownBy(() -> remote.get(check)).isInstanceOf(BaseException.class);
    }

    @Test
    void readsEntityExcelTemplates() {
        // The template row and its column are inserted straight into the tables under this tenant.
        // The column's id is the template id plus one.
        long id = Long.parseLong(code("6"));
        jdbcTemplate.update("insert into bd_entity_excel(id, tenant_id, name, type, entity_code, status, deleted)"
                + " values (?, ?, '订单导入', 'IMPORT', 'order', 'ENABLED', 0)", id, Long.valueOf(tenant));
        jdbcTemplate.update("insert into bd_entity_excel_column(id, tenant_id, entity_excel_id, entity_code, field_code, column_index,"
                + " column_name, is_require, is_multi, is_export, is_unique, deleted) values (?, ?, ?, 'order', 'title', 0, '标题', 1, 0, 1, 0, 0)",
                id + 1, Long.valueOf(tenant), id);

        // The column is marked required (`is_require` 1), and its name is expected back with a
        // leading "*".
        assertThat(new EntityExcelFeignService(client(EntityExcelClient.class)).queryById(id).getFieldList())
                .extracting("realColumnName").containsExactly("*标题");
    }

    @Test
    void keepsFrontendComponents() {
        FrontendComponentFeignService remote = new FrontendComponentFeignService(client(FrontendComponentClient.class));
        FrontendComponentCategoryCreateDto category = new FrontendComponentCategoryCreateDto();
        category.setCodeName(code("cat"));
        category.setName("表单组件");
        long categoryId = remote.createFrontendComponentCategory(category);
        FrontendComponentCategoryModifyDto rename = new FrontendComponentCategoryModifyDto();
        rename.setId(categoryId);
        rename.setCodeName(category.getCodeName());
        rename.setName("输入组件");
        // The rename keeps the category's code name and changes only its display name.
        remote.modifyFrontendComponentCategory(rename);
        FrontendComponentCreateDto component = new FrontendComponentCreateDto();
        component.setCodeName(code("cmp"));
        component.setName("文本框");
        component.setCategoryId(categoryId);
        long componentId = remote.createFrontendComponent(component);

        // A component reports the current name of its category.
        assertThat(remote.getFrontendComponent(componentId).getCategoryName()).isEqualTo("输入组件");
        assertThat(remote.listFrontendComponent(categoryId, true, null, null)).extracting("id").containsExactly(componentId);
        remote.disableFrontendComponent(componentId);
        FrontendComponentPageDto query = new FrontendComponentPageDto();
        query.setCategoryId(categoryId);
        query.setEnabled(true);
        // A disabled component is not counted when only enabled components are asked for.
        assertThat(remote.queryFrontendComponent(query).getTotal()).isZero();
        remote.deleteFrontendComponent(componentId);
        // The component is deleted before its category. Afterwards, reading the category fails
        // with a BaseException.
        remote.deleteFrontendComponentCategory(categoryId);
        assertThatThrownBy(() -> remote.getFrontendComponentCategory(categoryId)).isInstanceOf(BaseException.class);
    }
}
