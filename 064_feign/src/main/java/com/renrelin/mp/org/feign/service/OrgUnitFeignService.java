/*
 * Implements OrgUnitApi by passing every call except queryExportData to the injected
 * OrgUnitClient, and returning the response's getData() payload where a value is expected. Most
 * methods that take a Collection first copy it into a new ArrayList.
 * listEnabledOrgUnitByEmployeeIds and listByCodes pass their collection through unchanged. The two
 * boolean checks turn a missing payload into false. Void operations ignore the client's response,
 * and the client set by the Lombok-generated constructor is the only state.
 */
package com.renrelin.mp.org.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitExportDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitQueryDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitSyncEditDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitUserQueryDto;
import com.renrelin.mp.org.api.organization.dto.UserOrgUnitIdsListDto;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.org.api.organization.vo.UnitTree;
import com.renrelin.mp.org.api.organization.vo.UserOrgUnitVo;
import com.renrelin.mp.org.feign.client.OrgUnitClient;

import jakarta.validation.Valid;
import lombok.AllArgsConstructor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

@AllArgsConstructor
public class OrgUnitFeignService implements OrgUnitApi {

    /**
     * Final and set once by the generated all-args constructor; every method reads it and none
     * replaces it.
     */
    private final OrgUnitClient orgUnitClient;

    @Override
    public Long createBusinessUnit(Long rootId, @Valid OrgBusinessUnitCreateDto createDto) {
        // The result stays a boxed Long, so no unboxing happens here.
        return orgUnitClient.createBusinessUnit(rootId, createDto).getData();
    }

    @Override
    public List<UnitTree> getBusinessTrees(Long rootId) {
        return orgUnitClient.getBusinessTrees(rootId).getData();
    }

    @Override
    public List<UnitTree> getExternalTrees(Long rootId) {
        return orgUnitClient.getExternalTrees(rootId).getData();
    }

    @Override
    public OrgUnitVo get(Long unitId) {
        return orgUnitClient.get(unitId).getData();
    }

    @Override
    public Page<OrgUnitVo> pageOrgBusinessUnit(Long rootId, OrgUnitQueryDto queryDto) {
        return orgUnitClient.pageOrgBusinessUnit(rootId, queryDto).getData();
    }

    @Override
    public Page<OrgUnitVo> pageOrgUnit(Long rootId, OrgUnitQueryDto queryDto) {
        return orgUnitClient.pageOrgUnit(rootId, queryDto).getData();
    }

    @Override
    public List<OrgUnitSimpleVo> listEnabledOrgUnitByUserId(Long userId, Long rootId) {
        return orgUnitClient.listEnabledOrgUnitByUserId(userId, rootId).getData();
    }

    /**
     * This one-argument overload calls a separate client method, listEnabledOrgUnitOnlyByUserId,
     * rather than the two-argument variant with a null rootId.
     */
    @Override
    public List<OrgUnitSimpleVo> listEnabledOrgUnitByUserId(Long userId) {
        return orgUnitClient.listEnabledOrgUnitOnlyByUserId(userId).getData();
    }

    @Override
    public List<OrgUnitVo> listVoByUnitIds(Collection<Long> unitIds) {
        // The caller's collection is copied into a new ArrayList, so a HashSet {3, 7} reaches the
        // client as a list in that set's iteration order. A null collection fails in the ArrayList
        // constructor with NullPointerException before the client is called.
        return orgUnitClient.listVoByUnitIds(new ArrayList<>(unitIds)).getData();
    }

    @Override
    public void enableUnit(Collection<Long> unitIds) {
        // Uses the same list copy as listVoByUnitIds, and the client's response is not read, so
        // nothing comes back to the caller.
        orgUnitClient.enableUnit(new ArrayList<>(unitIds));
    }

    @Override
    public void disableUnit(Collection<Long> unitIds) {
        orgUnitClient.disableUnit(new ArrayList<>(unitIds));
    }

    @Override
    public void modifyOrgBusinessUnit(Long unitId, @Valid OrgBusinessUnitModifyDto modifyDto) {
        // The API method name has the Org prefix but the client method, modifyBusinessUnit, does
        // not; the arguments pass through unchanged.
        orgUnitClient.modifyBusinessUnit(unitId, modifyDto);
    }

    @Override
    public void modifyOrgRootUnit(Long rootId, OrgRootUnitModifyDto modifyDto) {
        orgUnitClient.modifyRootUnit(rootId, modifyDto);
    }

    @Override
    public void batchDelete(Collection<Long> unitIds) {
        // Uses the same copy-then-call pattern, and the client's response is discarded.
        orgUnitClient.batchDelete(new ArrayList<>(unitIds));
    }

    @Override
    public void deleteRoot(long rootId) {
        orgUnitClient.deleteRoot(rootId);
    }

    @Override
    public void batchModifyOrderNums(Collection<Long> unitIds) {
        // The copied list keeps the caller's iteration order, so a List keeps its sequence while a
        // HashSet gives no defined order.
        orgUnitClient.batchModifyOrderNums(new ArrayList<>(unitIds));
    }

    @Override
    public Map<Long, Set<Long>> listEnabledUserOrgUnitIds(UserOrgUnitIdsListDto queryDto) {
        return orgUnitClient.listEnabledUserOrgUnitIds(queryDto).getData();
    }

    @Override
    public List<Long> currentUserOrgUnit() {
        return orgUnitClient.currentUserOrgUnit().getData();
    }

    @Override
    public List<Long> listUserIdInEnabledOrgUnits(Collection<Long> unitIds) {
        return orgUnitClient.listUserIdInEnabledOrgUnits(new ArrayList<>(unitIds)).getData();
    }

    @Override
    public List<Long> listEnabledUserIdInEnabledOrgUnits(Collection<Long> unitIds) {
        return orgUnitClient.listEnabledUserIdInEnabledOrgUnits(new ArrayList<>(unitIds)).getData();
    }

    @Override
    public List<Long> currentUserOrgUnitAndParent() {
        return orgUnitClient.currentUserOrgUnitAndParent().getData();
    }

    @Override
    public List<Long> listEnabledOrgUnitByEmployeeIds(Collection<Long> employeeIds) {
        // Unlike most collection methods here, employeeIds goes to the client as given, without an
        // ArrayList copy.
        return orgUnitClient.listEnabledOrgUnitByEmployeeIds(employeeIds).getData();
    }

    @Override
    public void batchCreateRootUnit(Long rootId, List<OrgRootUnitCreateDto> rootUnitCreateDtoList) {
        orgUnitClient.batchCreateRootUnit(rootId, rootUnitCreateDtoList);
    }

    @Override
    public Set<Long> listAllChildrenIds(List<Long> ids) {
        return orgUnitClient.listAllChildrenIds(ids).getData();
    }

    @Override
    public boolean checkUserInOrgUnit(long userId, String unitCode) {
        // Boolean.TRUE.equals maps both a null payload and FALSE to false, so the primitive result
        // never unboxes null. A payload of TRUE is the only way to get true.
        return Boolean.TRUE.equals(orgUnitClient.checkUserInOrgUnit(userId, unitCode).getData());
    }

    @Override
    public List<OrgUnitSimpleVo> listByCodes(Collection<String> codes) {
        // codes is passed on as the caller's collection, with no copy.
        return orgUnitClient.listByCodes(codes).getData();
    }

    @Override
    public Long getUserMainOrgUnitId(Long userId) {
        return orgUnitClient.getUserMainOrgUnitId(userId).getData();
    }

    @Override
    public Long getParentOrgUnitId(Long childId) {
        return orgUnitClient.getParentOrgUnitId(childId).getData();
    }

    @Override
    public boolean checkOrgUnitIsSubUnit(Long unitId, String parentOrgUnitId) {
        // Uses the same null-to-false rule as checkUserInOrgUnit; unitId is a Long and
        // parentOrgUnitId a String, and both reach the client unchanged.
        return Boolean.TRUE.equals(orgUnitClient.checkOrgUnitIsSubUnit(unitId, parentOrgUnitId).getData());
    }

    @Override
    public List<String> currentUserOrgUnitCode() {
        return orgUnitClient.currentUserOrgUnitCode().getData();
    }

    @Override
    public List<String> currentUserOrgUnitAndParentCode() {
        return orgUnitClient.currentUserOrgUnitAndParentCode().getData();
    }

    @Override
    public List<Long> currentUserOrgUnitAndChildren() {
        return orgUnitClient.currentUserOrgUnitAndChildren().getData();
    }

    @Override
    public List<String> currentUserOrgUnitAndChildrenCode() {
        return orgUnitClient.currentUserOrgUnitAndChildrenCode().getData();
    }

    @Override
    public void modifyOrgSyncUnit(OrgUnitSyncEditDto syncEditDto) {
        orgUnitClient.modifyOrgSyncUnit(syncEditDto);
    }

    @Override
    public List<OrgUnitExportDto> queryExportData() {
        // Export data is not fetched through the client; this method throws
        // UnsupportedOperationException on every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public void mergeOrganization(List<Long> unitIds, Long targetUnitId) {
        // unitIds is sent as the caller's List without a copy, together with targetUnitId, and the
        // response is ignored.
        orgUnitClient.mergeOrganization(unitIds, targetUnitId);
    }

    @Override
    public List<UserOrgUnitVo> listEnabledUserIdsInOrgUnitsAndUserIds(OrgUnitUserQueryDto queryDto) {
        // The API method says In and the client method says By; the query DTO passes through
        // unchanged and the payload is returned as is.
        return orgUnitClient.listEnabledUserIdsByOrgUnitsAndUserIds(queryDto).getData();
    }

}
