/*
 * Drives the organisation API interfaces through the Feign services, over clients pointed at this
 * program's own random port, so every call crosses HTTP as it would from a separate caller. Each
 * test signs in before it runs and clears the ServiceContext after it. The private helpers build a
 * root unit, a business unit under it, a duty on a unit and an employee on a unit and duty, each
 * through those same services, and the tests then read back through the API under test. Codes and
 * user ids carry System.nanoTime(), so separate runs against the same database do not reuse a
 * code.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.company.CompanyApi;
import com.renrelin.mp.org.api.company.dto.CompanyCreateDto;
import com.renrelin.mp.org.api.company.dto.CompanyQueryDto;
import com.renrelin.mp.org.api.company.vo.CompanyVo;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.duty.dto.DutyCreateDto;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.duty.vo.DutyWithOrgVo;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.employee.dto.EmployeeCreateDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeDutySimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUnitSimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.MoveEmployeeDto;
import com.renrelin.mp.org.api.employee.vo.EmployeeListVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeSimpleVo;
import com.renrelin.mp.org.api.organization.FunctionPropertyValueType;
import com.renrelin.mp.org.api.organization.OrgFunctionTypeMetaApi;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.OrganizationApi;
import com.renrelin.mp.org.api.organization.dto.FunctionPropertyInputType;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitUserQueryDto;
import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.org.api.organization.vo.UnitTree;
import com.renrelin.mp.org.api.organization.vo.UserOrgUnitVo;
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

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.junit.jupiter.EnabledIf;

/**
 * The organisation's Feign clients (064) as another program uses them: each XxxFeignService over its client, built
 * against this program's port; who calls goes out in the req.* headers taken from the ServiceContext.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@EnabledIf(expression = "${mp.org.enabled:true}", loadContext = true)
class OrgFeignClientTest {

    /**
     * Handed with the port to FeignClients.client, which builds each client for this test.
     */
    @Autowired
    private ApplicationContext context;

    /**
     * The random port the server was started on; every client is aimed at it.
     */
    @LocalServerPort
    private int port;

    @BeforeEach
    void signIn() {
        // Signs in as tenant 7201 and user 8201. Later tests pass 7201L as the tenant id and 8201L
        // as a user id, matching these values.
        FeignClients.signIn("7201", "8201");
    }

    @AfterEach
    void signOut() {
        // Clears the context set by signIn. This matters because employeeApiByUserAndMoved signs
        // in again as a new user, and that user must not carry into the next test.
        ServiceContext.removeContext();
    }

    @Test
    void companyApi() {
        // A new service and client are built in each test; nothing is shared between tests.
        CompanyApi companies = new CompanyFeignService(client(CompanyClient.class));
        CompanyCreateDto company = new CompanyCreateDto();
        // The nanoTime suffix keeps the code new on each run, so the first create succeeds and the
        // repeat below meets an existing code.
        company.setCode("fco" + System.nanoTime());
        company.setName("公司");
        // The answer is the new company's id, used below to read the company back and to match the
        // page.
        long id = companies.create(null, company);
        assertThat(companies.get(id).getCode()).isEqualTo(company.getCode());
        // the server's refusal comes back as a BaseException
        assertThatThrownBy(() -> companies.create(null, company)).isInstanceOf(BaseException.class);
        // Paging by the exact code must find only this company, since its code is new to this run.
        CompanyQueryDto query = new CompanyQueryDto();
        query.setCode(company.getCode());
        assertThat(companies.page(null, query).getDatas()).extracting(CompanyVo::getId).containsExactly(id);
    }

    @Test
    void orgUnitApi() {
        OrgUnitApi units = orgUnits();
        String rootCode = "froot" + System.nanoTime();
        // newRoot finds the root's id by its code in the business trees, and newUnit places the
        // unit directly under it.
        long rootId = newRoot(rootCode);
        long unitId = newUnit(rootId, rootCode + "-a");
        assertThat(units.get(unitId).getParentId()).isEqualTo(rootId);
        // Only the root's direct children are checked, and the new unit must be the only one.
        assertThat(tree(rootCode).getChild()).extracting(UnitTree::getUnitId).containsExactly(unitId);
        units.batchDelete(List.of(unitId));
        // Once the only child is deleted, the child list may come back null or empty, so either is
        // accepted.
        assertThat(tree(rootCode).getChild()).isNullOrEmpty();
    }

    @Test
    void organizationApi() {
        OrganizationApi organization = new OrganizationFeignService(client(OrganizationClient.class));
        String rootCode = "fvroot" + System.nanoTime();
        long rootId = newRoot(rootCode);
        long unitId = newUnit(rootId, rootCode + "-a");
        // The functional tree is asked for by the root code with "-HR" appended. newUnit gives
        // every unit the HR function type, so the new unit is expected as the tree's only child.
        assertThat(organization.getFunctionOrgTree(null, rootCode + "-HR").getChild()).extracting(c -> c.getUnitId())
                .containsExactly(unitId);
    }

    @Test
    void dutyApi() {
        DutyApi duties = duties();
        String rootCode = "fdroot" + System.nanoTime();
        // The unit is created under a fresh root, so the duty below is the only one bound to it.
        long unitId = newUnit(newRoot(rootCode), rootCode + "-u");
        long dutyId = newDuty(rootCode + "-d", unitId);
        assertThat(duties.get(dutyId).getCode()).isEqualTo(rootCode + "-d");
        assertThat(duties.listByUnitIds(List.of(unitId))).extracting(DutySimpleVo::getId).containsExactly(dutyId);
    }

    @Test
    void employeeApi() {
        EmployeeApi employees = new EmployeeFeignService(client(EmployeeClient.class));
        String rootCode = "feroot" + System.nanoTime();
        long unitId = newUnit(newRoot(rootCode), rootCode + "-u");
        long dutyId = newDuty(rootCode + "-d", unitId);
        EmployeeCreateDto employee = new EmployeeCreateDto();
        employee.setCode(rootCode + "-e");
        employee.setName("员工");
        // The employee is placed in the new unit and given the duty bound to that same unit.
        employee.setOrgUnits(List.of(new EmployeeUnitSimpleInfoDto(unitId, "u", true)));
        employee.setDuties(List.of(new EmployeeDutySimpleInfoDto(dutyId, "d", true)));
        long id = employees.create(null, employee);
        // The full view carries the employee's duties, and the one given at creation must come
        // back.
        assertThat(employees.getFullVo(id).getDuties()).extracting(EmployeeDutySimpleInfoDto::getId).containsExactly(dutyId);
        assertThat(employees.listByOrgUnitIds(List.of(unitId))).extracting(EmployeeListVo::getId).containsExactly(id);
    }

    @Test
    void orgFunctionTypeMetaApi() {
        OrgFunctionTypeMetaApi metas = new OrgFunctionTypeMetaService(client(OrgFunctionTypeMetaClient.class));
        FunctionTypeMetaCreateDto meta = new FunctionTypeMetaCreateDto();
        meta.setCode("fm" + System.nanoTime());
        meta.setFunctionType("HR");
        meta.setFunctionTypeName("人事");
        meta.setDisplayName("Level");
        meta.setInputType(FunctionPropertyInputType.INPUT);
        meta.setValueType(FunctionPropertyValueType.STRING);
        // A value length of 8 is the only length rule given for this STRING property.
        meta.setValueLength(8);
        long id = metas.create(meta);
        assertThat(metas.get(id).getCode()).isEqualTo(meta.getCode());
        // Uses contains rather than containsExactly, because other runs may already have stored HR
        // metas. Only the presence of the new id is checked.
        assertThat(metas.getByFunctionType("HR")).extracting(FunctionTypeMetaVo::getId).contains(id);
    }

    @Test
    void dutyApiByUserAndByUnit() {
        String rootCode = "fdu" + System.nanoTime();
        long unitId = newUnit(newRoot(rootCode), rootCode + "-u");
        long dutyId = newDuty(rootCode + "-d", unitId);
        // A nanoTime value serves as a user id that no earlier employee is bound to.
        long userId = System.nanoTime();
        newEmployee(rootCode + "-e", unitId, dutyId, userId);
        // The duty is reached through the employee bound to the user, so only the one new duty
        // comes back.
        assertThat(duties().listEnabledDutyByUserId(userId)).extracting(DutySimpleVo::getId).containsExactly(dutyId);
        // One unit is asked for, so exactly one group is expected, holding the one duty on it.
        assertThat(duties().listGroupByUnitIds(List.of(unitId))).singleElement()
                .satisfies(group -> assertThat(group.getDuties()).extracting(DutyWithOrgVo::getId).containsExactly(dutyId));
    }

    @Test
    void employeeApiByUserAndMoved() {
        EmployeeApi employees = employees();
        String rootCode = "fem" + System.nanoTime();
        long rootId = newRoot(rootCode);
        long from = newUnit(rootId, rootCode + "-a");
        long to = newUnit(rootId, rootCode + "-b");
        long userId = System.nanoTime();
        long first = newEmployee(rootCode + "-e1", from, newDuty(rootCode + "-da", from), userId);
        // The second employee is bound to no user, so only the first one can be found by userId.
        long second = newEmployee(rootCode + "-e2", from, newDuty(rootCode + "-db", from), null);
        assertThat(employees.batchGetSimpleVo(List.of(first, second))).extracting(EmployeeSimpleVo::getCode)
                .containsExactlyInAnyOrder(rootCode + "-e1", rootCode + "-e2");
        // Looked up by user and the tenant 7201 used at sign-in. This finds the first employee,
        // the only one bound to that user.
        assertThat(employees.getFullVoByUserIdAndTenantId(userId, 7201L).getId()).isEqualTo(first);
        // Signs in again as the new user, so getLoginEmployeeInfo resolves to the first employee.
        // signOut clears this after the test.
        FeignClients.signIn("7201", userId);
        // newEmployee names the duty link after the employee code. A main duty name of rootCode-e1
        // therefore proves the first employee was returned.
        assertThat(employees.getLoginEmployeeInfo().getMainDutyName()).isEqualTo(rootCode + "-e1");
        MoveEmployeeDto move = new MoveEmployeeDto();
        move.setEmployeeIds(List.of(first, second));
        move.setOrgUnits(List.of(new EmployeeUnitSimpleInfoDto(to, "b", true)));
        // The target duty is bound to unit b, the unit both employees are moved into.
        move.setDuties(List.of(new EmployeeDutySimpleInfoDto(newDuty(rootCode + "-dc", to), "c", true)));
        employees.moveEmployeeOrganizationAndDuty(move);
        // After the move, both employees, including the one without a user, are listed under unit
        // b.
        assertThat(employees.listByOrgUnitIds(List.of(to))).extracting(EmployeeListVo::getId).containsExactlyInAnyOrder(first, second);
    }

    @Test
    void orgUnitApiByUserAndMerged() {
        OrgUnitApi units = orgUnits();
        String rootCode = "fmg" + System.nanoTime();
        long rootId = newRoot(rootCode);
        long kept = newUnit(rootId, rootCode + "-a");
        long merged = newUnit(rootId, rootCode + "-b");
        long userId = System.nanoTime();
        long employee = newEmployee(rootCode + "-e", merged, newDuty(rootCode + "-d", merged), userId);
        // The employee bound to this user sits only in the unit that will be merged away.
        assertThat(units.listEnabledOrgUnitByUserId(userId)).extracting(OrgUnitSimpleVo::getId).containsExactly(merged);
        OrgUnitUserQueryDto query = new OrgUnitUserQueryDto();
        query.setOrgUnitIds(List.of(merged));
        // User 8201 is the signed-in user and has no employee here. Only the new user therefore
        // comes back, paired with the merged unit.
        query.setUserIds(List.of(userId, 8201L));
        assertThat(units.listEnabledUserIdsInOrgUnitsAndUserIds(query)).extracting(UserOrgUnitVo::getUserId, UserOrgUnitVo::getOrgUnitId)
                .containsExactly(tuple(userId, merged));
        // Merges unit b into unit a. Its employee is then expected under a, and b is expected to
        // be gone from the root's children.
        units.mergeOrganization(List.of(merged), kept);
        assertThat(employees().listByOrgUnitIds(List.of(kept))).extracting(EmployeeListVo::getId).containsExactly(employee);
        assertThat(tree(rootCode).getChild()).extracting(UnitTree::getUnitId).containsExactly(kept);
    }

    /**
     * Every client is built for this program's port through the shared application context.
     */
    private <T> T client(Class<T> type) {
        return FeignClients.client(context, port, type);
    }

    private OrgUnitApi orgUnits() {
        return new OrgUnitFeignService(client(OrgUnitClient.class));
    }

    private DutyApi duties() {
        return new DutyFeignService(client(DutyClient.class));
    }

    private EmployeeApi employees() {
        return new EmployeeFeignService(client(EmployeeClient.class));
    }

    /**
     * An employee on one unit and one duty, bound to the user if one is given; its duty carries the employee's code as
     * its name, so the signed-in user's employee can be told by its main duty name.
     */
    private long newEmployee(String code, long unitId, long dutyId, Long userId) {
        EmployeeCreateDto employee = new EmployeeCreateDto();
        employee.setCode(code);
        employee.setName(code);
        employee.setOrgUnits(List.of(new EmployeeUnitSimpleInfoDto(unitId, "u", true)));
        employee.setDuties(List.of(new EmployeeDutySimpleInfoDto(dutyId, code, true)));
        employee.setUserId(userId);
        // A user name is set only when a user is bound, and it is then the employee code.
        employee.setUserName(userId == null ? null : code);
        return employees().create(null, employee);
    }

    private long newRoot(String code) {
        OrgRootUnitCreateDto root = new OrgRootUnitCreateDto();
        root.setCode(code);
        root.setName(code);
        // The create is not used for an id; the root's id is read back from the business tree that
        // carries the code.
        orgUnits().batchCreateRootUnit(null, List.of(root));
        return tree(code).getUnitId();
    }

    private long newUnit(long rootId, String code) {
        OrgBusinessUnitCreateDto unit = new OrgBusinessUnitCreateDto();
        // The parent and the root are both the root, so the unit sits directly under it.
        unit.setParentId(rootId);
        unit.setParentName("root");
        unit.setRootId(rootId);
        unit.setCode(code);
        unit.setName(code);
        // Gives the unit the HR function type, which places it in the rootCode-HR functional tree.
        unit.setFunctionTypes(List.of(new FunctionTypeDto("人事", "HR")));
        return orgUnits().createBusinessUnit(null, unit);
    }

    private long newDuty(String code, long unitId) {
        DutyCreateDto duty = new DutyCreateDto();
        duty.setCode(code);
        duty.setName(code);
        duty.setStatus(BasicStatus.ENABLED);
        duty.setUnitList(List.of(new UnitSimpleInfoDto(unitId, "u")));
        return duties().create(null, duty);
    }

    private UnitTree tree(String code) {
        // Throws NoSuchElementException when no business tree has the code, which fails the
        // calling test.
        return orgUnits().getBusinessTrees(null).stream().filter(tree -> code.equals(tree.getCode())).findFirst().orElseThrow();
    }
}
