/*
 * Adapts EmployeeApi to the remote employee endpoints by forwarding each method except
 * queryExportData to EmployeeClient. Results are unwrapped from the ResponseResult with getData.
 * Mutating calls such as bind, status changes, resignation, handover and moves drop the reply,
 * which leaves exceptions from the client as the only failure signal. Most collection arguments
 * are copied into a new ArrayList before sending, while batchGet, cleanDeletedBindUsers and
 * batchGetSimpleVo pass theirs through as given. The single-argument batchDelete fixes the
 * bind-user flag to false, so it is the narrower form of the two-argument overload.
 */
package com.renrelin.mp.org.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.employee.dto.EmployeeCreateDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeModifyDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeQueryDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeStatusChangeDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUserBindDto;
import com.renrelin.mp.org.api.employee.dto.HandoverBizDto;
import com.renrelin.mp.org.api.employee.dto.HandoverDto;
import com.renrelin.mp.org.api.employee.dto.MoveEmployeeDto;
import com.renrelin.mp.org.api.employee.vo.EmployeeFullVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeListVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeLoginVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeSimpleVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeVo;
import com.renrelin.mp.org.api.employee.vo.HandoverBizLogVo;
import com.renrelin.mp.org.api.employee.vo.HandoverItemVo;
import com.renrelin.mp.org.feign.client.EmployeeClient;

import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class EmployeeFeignService implements EmployeeApi {

    /**
     * The constructor-injected proxy is the only field, and every method goes through it.
     */
    private final EmployeeClient employeeClient;

    public EmployeeFeignService(EmployeeClient employeeClient) {
        this.employeeClient = employeeClient;
    }

    @Override
    public Long create(Long tenantId, @Valid EmployeeCreateDto dto) {
        return employeeClient.create(tenantId, dto).getData();
    }

    @Override
    public void modify(@Valid EmployeeModifyDto dto) {
        // The path id is taken from dto.getId() and the whole DTO is sent as the body, so the id
        // must be set on the DTO first.
        employeeClient.modify(dto.getId(), dto);
    }

    @Override
    public EmployeeVo get(Long id) {
        return employeeClient.get(id).getData();
    }

    @Override
    public List<EmployeeVo> batchGet(Collection<Long> ids) {
        // Hands the caller's collection to the client unchanged instead of copying it into a list.
        return employeeClient.batchGet(ids).getData();
    }

    @Override
    public EmployeeSimpleVo getByUserIdAndTenantId(Long userId, Long tenantId) {
        return employeeClient.getByUserIdAndTenantId(userId, tenantId).getData();
    }

    /**
     * Returns a list keyed only by user, whereas getByUserIdAndTenantId narrows to one record for
     * a user and tenant pair.
     */
    @Override
    public List<EmployeeListVo> getByUserIdIgnoreTenantId(Long userId) {
        return employeeClient.getByUserIdIgnoreTenantId(userId).getData();
    }

    @Override
    public EmployeeFullVo getFullVo(Long id) {
        return employeeClient.getFullVo(id).getData();
    }

    @Override
    public EmployeeFullVo getFullVoByUserIdAndTenantId(Long userId, Long tenantId) {
        return employeeClient.getFullVoByUserIdAndTenantId(userId, tenantId).getData();
    }

    @Override
    public Page<EmployeeListVo> page(Long tenantId, EmployeeQueryDto dto) {
        return employeeClient.page(tenantId, dto).getData();
    }

    @Override
    public List<EmployeeListVo> listByOrgUnitIds(Collection<Long> unitIds) {
        // The interface method name says OrgUnitIds, but it calls the client's listByUnitIds with
        // a copied list.
        return employeeClient.listByUnitIds(new ArrayList<>(unitIds)).getData();
    }

    @Override
    public List<EmployeeListVo> listByDutyIds(Collection<Long> dutyIds) {
        return employeeClient.listByDutyIds(new ArrayList<>(dutyIds)).getData();
    }
    
    @Override
    public void bindUser(Long id, @Valid EmployeeUserBindDto dto) {
        employeeClient.bindUser(id, dto);
    }
    
    @Override
    public void unbindUser(Long id) {
        employeeClient.unbindUser(id);
    }
    
    @Override
    public void cleanDeletedBindUsers(Set<Long> userIds) {
        // The Set is passed through as given, with no copy and no return value.
        employeeClient.cleanDeletedBindUsers(userIds);
    }
    
    @Override
    public void enableEmployee(EmployeeStatusChangeDto dto) {
        employeeClient.enableEmployee(dto);
    }
    
    @Override
    public void disableEmployee(EmployeeStatusChangeDto dto) {
        employeeClient.disableEmployee(dto);
    }
    
    @Override
    public void batchDelete(Collection<Long> ids) {
        // Example: batchDelete on a set of ids 5 and 9 sends a two-element list with
        // autoDeleteBindUsers false, the same as calling the overload below with Boolean.FALSE.
        employeeClient.batchDelete(new ArrayList<>(ids), false);
    }
    
    @Override
    public void batchDelete(Collection<Long> ids, Boolean autoDeleteBindUsers) {
        // The Boolean flag is forwarded unchanged, so whatever the caller passes, including null,
        // reaches the client.
        employeeClient.batchDelete(new ArrayList<>(ids), autoDeleteBindUsers);
    }
    
    @Override
    public void resign(long id) {
        // The id is a primitive long, so null cannot reach the client here; batchResign below
        // covers several employees in one client call.
        employeeClient.resign(id);
    }
    
    @Override
    public void batchResign(Collection<Long> ids) {
        employeeClient.batchResign(new ArrayList<>(ids));
    }
    
    @Override
    public HandoverItemVo getHandoverItem(long id) {
        return employeeClient.getHandoverItem(id).getData();
    }
    
    @Override
    public void handover(HandoverDto dto) {
        employeeClient.handover(dto);
    }
    
    @Override
    public void handoverBiz(HandoverBizDto dto) {
        employeeClient.handoverBiz(dto);
    }
    
    @Override
    public List<HandoverBizLogVo> listHandoverBizLog(long originEmployeeId) {
        // Returns every log for the original employee, while getLastHandoverBizLog below asks the
        // server for a single entry.
        return employeeClient.listHandoverBizLog(originEmployeeId).getData();
    }
    
    @Override
    public HandoverBizLogVo getLastHandoverBizLog(long originEmployeeId) {
        return employeeClient.getLastHandoverBizLog(originEmployeeId).getData();
    }
    
    @Override
    public Long getLeaderUserIdByUserId(long userId) {
        return employeeClient.getLeaderUserIdByUserId(userId).getData();
    }
    
    @Override
    public List<EmployeeSimpleVo> listByCodes(Collection<String> codes) {
        return employeeClient.listByCodes(new ArrayList<>(codes)).getData();
    }

    // 远程客户端不支持导出
    @Override
    public List<List<Object>> queryExportData() {
        // Throws on every call without contacting the server.
        throw new UnsupportedOperationException();
    }
    
    @Override
    public EmployeeLoginVo getLoginEmployeeInfo() {
        // Takes no arguments, so which employee's login info comes back is decided outside this
        // method's parameters.
        return employeeClient.getLoginEmployeeInfo().getData();
    }

    @Override
    public List<EmployeeSimpleVo> batchGetSimpleVo(List<Long> ids) {
        // The argument is already a List, so it is forwarded without the ArrayList copy used
        // elsewhere.
        return employeeClient.batchGetSimpleVo(ids).getData();
    }

    @Override
    public void moveEmployeeOrganizationAndDuty(MoveEmployeeDto dto) {
        // The move request goes out as is, and the reply is dropped like the other mutating calls.
        employeeClient.moveEmployeeOrganizationAndDuty(dto);
    }
}
