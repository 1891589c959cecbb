/*
 * Adapts DutyApi to the remote duty endpoints by delegating every method except queryExportData to
 * DutyClient. Methods with a result unwrap the ResponseResult through getData. Void methods drop
 * the reply, so a failure shows up only as an exception from the client call. Most collection
 * arguments are copied into a new ArrayList before sending, which means a null collection throws
 * NullPointerException before any request is made.
 */
package com.renrelin.mp.org.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.duty.dto.DutyCreateDto;
import com.renrelin.mp.org.api.duty.dto.DutyModifyDto;
import com.renrelin.mp.org.api.duty.dto.DutyQueryDto;
import com.renrelin.mp.org.api.duty.dto.UserDutyIdsListDto;
import com.renrelin.mp.org.api.duty.vo.DutyByOrgVo;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.duty.vo.DutyVo;
import com.renrelin.mp.org.feign.client.DutyClient;

import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DutyFeignService implements DutyApi {
    /**
     * The Feign proxy is injected through the constructor, holds no per-call state, and is shared
     * by all methods.
     */
    private final DutyClient dutyClient;

    public DutyFeignService(DutyClient dutyClient) {
        this.dutyClient = dutyClient;
    }

    @Override
    public Long create(Long tenantId, @Valid DutyCreateDto dto) {
        return dutyClient.create(tenantId, dto).getData();
    }

    @Override
    public void modify(@Valid DutyModifyDto dto) {
        // The path id is read from the DTO and the same object is sent as the body, so the DTO
        // must already carry the duty id before this is called.
        dutyClient.modify(dto.getId(), dto);
    }

    @Override
    public DutyVo get(Long id) {
        return dutyClient.get(id).getData();
    }

    @Override
    public Page<DutyVo> page(Long tenantId, DutyQueryDto dto) {
        return dutyClient.page(tenantId, dto).getData();
    }

    @Override
    public List<DutySimpleVo> listByUnitIds(Collection<Long> unitIds) {
        // Copies the argument into an ArrayList in its iteration order; for example, a Set holding
        // 3 and 7 is sent as a two-element JSON array, and a null argument fails in the ArrayList
        // constructor.
        return dutyClient.listByUnitIds(new ArrayList<>(unitIds)).getData();
    }
    
    @Override
    public List<DutySimpleVo> listByDutyIds(Collection<Long> dutyIds) {
        return dutyClient.listByDutyIds(new ArrayList<>(dutyIds)).getData();
    }
    
    @Override
    public List<DutySimpleVo> listByDutyCodes(Collection<String> dutyCodes) {
        return dutyClient.listByDutyCodes(new ArrayList<>(dutyCodes)).getData();
    }

    @Override
    public List<DutySimpleVo> listEnabledDutyByUserId(Long userId, Long tenantId) {
        // This overload passes the tenant explicitly, while the single-argument overload below
        // sends only the user id to a different client method.
        return dutyClient.listEnabledDutyByUserId(userId, tenantId).getData();
    }

    @Override
    public List<Long> listEnabledDutyByEmployeeIds(Collection<Long> ids) {
        // Unlike its neighbours, this passes the collection to the client unchanged rather than
        // copying it.
        return dutyClient.listEnabledDutyByEmployeeIds(ids).getData();
    }

    @Override
    public List<DutySimpleVo> listEnabledDutyByUserId(Long userId) {
        return dutyClient.listEnabledDutyByUserId(userId).getData();
    }

    @Override
    public void enableDuty(Collection<Long> ids) {
        // The reply is not read, so the caller gets no data back even when the server rejects some
        // ids.
        dutyClient.enableDuty(new ArrayList<>(ids));
    }

    @Override
    public void disableDuty(Collection<Long> ids) {
        dutyClient.disableDuty(new ArrayList<>(ids));
    }

    @Override
    public void batchDelete(Collection<Long> ids) {
        dutyClient.batchDelete(new ArrayList<>(ids));
    }

    @Override
    public Map<Long, Set<Long>> listEnabledUserDutyIds(UserDutyIdsListDto userDutyIdsListDto) {
        // The DTO is forwarded as is, and the map in the data field is returned without copying or
        // merging.
        return dutyClient.listEnabledUserDutyIds(userDutyIdsListDto).getData();
    }

    @Override
    public List<Long> listUserIdInEnabledDuties(Collection<Long> dutyIds) {
        return dutyClient.listUserIdInEnabledDuties(new ArrayList<>(dutyIds)).getData();
    }

    @Override
    public List<Long> listEnabledUserIdInEnabledDuties(Collection<Long> dutyIds) {
        return dutyClient.listEnabledUserIdInEnabledDuties(new ArrayList<>(dutyIds)).getData();
    }

    // 远程客户端不支持导出
    @Override
    public List<List<Object>> queryExportData() {
        // Throws on every call without sending any remote request.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DutyByOrgVo> listGroupByUnitIds(Collection<Long> unitIds) {
        // Uses the same copy-then-send pattern as listByUnitIds but returns results grouped per
        // unit.
        return dutyClient.listGroupByUnitIds(new ArrayList<>(unitIds)).getData();
    }
}
