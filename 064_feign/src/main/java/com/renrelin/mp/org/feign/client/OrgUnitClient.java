/*
 * Declares the HTTP contract that Spring Cloud OpenFeign turns into a proxy for the organisation
 * unit endpoints under /api/orgUnit on a remote service. The service name comes from the
 * mp.org-feign.server-name property, with uc-server as the fallback. The contextId keeps this
 * client's Feign configuration separate from other clients that point at the same service. Every
 * method hands back the server's ResponseResult wrapper unchanged and leaves unwrapping to
 * callers. Lists of ids and DTOs travel as JSON bodies, while scalar filters such as tenantId,
 * userId and codes go as query parameters or path segments.
 */
package com.renrelin.mp.org.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitQueryDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitSyncEditDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitUserQueryDto;
import com.renrelin.mp.org.api.organization.dto.UserOrgUnitIdsListDto;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.org.api.organization.vo.UnitTree;
import com.renrelin.mp.org.api.organization.vo.UserOrgUnitVo;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 机构客户端
 *
 **/
@FeignClient(
        contextId = "OrgUnitClient"
        , value = "${mp.org-feign.server-name:uc-server}"
        , path = "/api/orgUnit"
)
public interface OrgUnitClient {

    /**
     * Sends the ids as a JSON array body; the reply has no data payload, so callers learn only
     * whether the call went through.
     */
    @PostMapping("/enableUnit")
    ResponseResult<Void> enableUnit(@RequestBody List<Long> ids);

    @PostMapping("/disableUnit")
    ResponseResult<Void> disableUnit(@RequestBody List<Long> ids);

    /**
     * tenantId is marked not required, so callers may pass null; the new unit's id comes back in
     * the data field of the result.
     */
    @PostMapping("/createBusinessUnit")
    ResponseResult<Long> createBusinessUnit(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                            @RequestBody OrgBusinessUnitCreateDto dto);

    @GetMapping("/getExternalTrees")
    ResponseResult<List<UnitTree>> getExternalTrees(@RequestParam(name = "tenantId", required = false) Long tenantId);

    /**
     * The unit id goes in the path and the changes go in the body; business units and root units
     * use separate endpoints and separate DTO types.
     */
    @PutMapping("/modifyBusinessUnit/{id}")
    ResponseResult<Void> modifyBusinessUnit(@PathVariable("id") Long id, @RequestBody OrgBusinessUnitModifyDto dto);

    @PutMapping("/modifyRootUnit/{id}")
    ResponseResult<Void> modifyRootUnit(@PathVariable("id") Long id, @RequestBody OrgRootUnitModifyDto dto);

    /**
     * Shares OrgUnitQueryDto with pageOrgUnit below and differs only in the mapped path.
     */
    @PostMapping("/pageOrgBusinessUnit")
    ResponseResult<Page<OrgUnitVo>> pageOrgBusinessUnit(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                        @RequestBody OrgUnitQueryDto dto);

    @PostMapping("/pageOrgUnit")
    ResponseResult<Page<OrgUnitVo>> pageOrgUnit(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                @RequestBody OrgUnitQueryDto dto);

    /**
     * Unlike the tenant-optional calls, both userId and tenantId are required query parameters
     * here; the next method drops the tenant and filters by user alone.
     */
    @GetMapping("/listEnabledOrgUnitByUserId")
    ResponseResult<List<OrgUnitSimpleVo>> listEnabledOrgUnitByUserId(@RequestParam(name = "userId") Long userId,
                                                                     @RequestParam(name = "tenantId") Long tenantId);

    @GetMapping("/listEnabledOrgUnitOnlyByUserId")
    ResponseResult<List<OrgUnitSimpleVo>> listEnabledOrgUnitOnlyByUserId(@RequestParam(name = "userId")
                                                                         Long userId);

    @PostMapping("/listVoByUnitIds")
    ResponseResult<List<OrgUnitVo>> listVoByUnitIds(@RequestBody List<Long> ids);

    @GetMapping("/getBusinessTrees")
    ResponseResult<List<UnitTree>> getBusinessTrees(@RequestParam(name = "tenantId", required = false) Long tenantId);

    /**
     * Maps to the bare /{id} path, so the request is GET /api/orgUnit/{id}; it returns a single
     * unit rather than a list.
     */
    @GetMapping("/{id}")
    ResponseResult<OrgUnitVo> get(@PathVariable("id") Long id);

    /**
     * Mapped as DELETE, but the ids still travel in a JSON body rather than in the path.
     */
    @DeleteMapping("/batchDelete")
    ResponseResult<Void> batchDelete(@RequestBody List<Long> ids);

    @DeleteMapping("/deleteRoot/{id}")
    ResponseResult<Void> deleteRoot(@PathVariable("id") Long id);

    @PostMapping("/batchModifyOrderNums")
    ResponseResult<Void> batchModifyOrderNums(@RequestBody List<Long> ids);

    @PostMapping("/listEnabledUserOrgUnitIds")
    ResponseResult<Map<Long, Set<Long>>> listEnabledUserOrgUnitIds(@RequestBody UserOrgUnitIdsListDto userIds);

    /**
     * No user id appears in this signature, so any notion of the current user has to reach the
     * server outside these parameters; the same holds for the other currentUser calls.
     */
    @GetMapping("/currentUserOrgUnit")
    ResponseResult<List<Long>> currentUserOrgUnit();

    /**
     * Differs from listEnabledUserIdInEnabledOrgUnits below only in its path; both post unit ids
     * and get back a list of Long ids.
     */
    @PostMapping("/listUserIdInEnabledOrgUnits")
    ResponseResult<List<Long>> listUserIdInEnabledOrgUnits(@RequestBody List<Long> unitIds);

    @PostMapping("/listEnabledUserIdInEnabledOrgUnits")
    ResponseResult<List<Long>> listEnabledUserIdInEnabledOrgUnits(@RequestBody List<Long> unitIds);

    @GetMapping("/currentUserOrgUnitAndParent")
    ResponseResult<List<Long>> currentUserOrgUnitAndParent();

    /**
     * Accepts any Collection, which is sent as a JSON array body, so callers need not convert to a
     * List first.
     */
    @PostMapping("/listEnabledOrgUnitByEmployeeIds")
    ResponseResult<List<Long>> listEnabledOrgUnitByEmployeeIds(@RequestBody Collection<Long> ids);

    @PostMapping("/batchCreateRootUnit")
    ResponseResult<Void> batchCreateRootUnit(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                             @RequestBody List<OrgRootUnitCreateDto> dtos);

    @PostMapping("/listAllChildrenIds")
    ResponseResult<Set<Long>> listAllChildrenIds(@RequestBody List<Long> ids);

    /**
     * userId is a primitive long, so null cannot be passed, and the unit is named by its code
     * rather than its numeric id.
     */
    @GetMapping("/checkUserInOrgUnit")
    ResponseResult<Boolean> checkUserInOrgUnit(@RequestParam("userId") long userId,
                                               @RequestParam("orgUnitCode") String orgUnitCode);

    @PostMapping("/listByCodes")
    ResponseResult<List<OrgUnitSimpleVo>> listByCodes(@RequestBody Collection<String> codes);

    @GetMapping("/getUserMainOrgUnitId")
    ResponseResult<Long> getUserMainOrgUnitId(@RequestParam("userId") Long userId);

    @GetMapping("/getParentOrgUnitId")
    ResponseResult<Long> getParentOrgUnitId(@RequestParam("orgUnitId") Long orgUnitId);

    /**
     * The child unit is given by id and the parent by code, both as required query parameters.
     */
    @GetMapping("/checkOrgUnitIsSubUnit")
    ResponseResult<Boolean> checkOrgUnitIsSubUnit(@RequestParam("orgUnitId") Long orgUnitId,
                                                  @RequestParam("parentOrgUnitCode") String parentOrgUnitCode);

    @GetMapping("/currentUserOrgUnitCode")
    ResponseResult<List<String>> currentUserOrgUnitCode();

    @GetMapping("/currentUserOrgUnitAndParentCode")
    ResponseResult<List<String>> currentUserOrgUnitAndParentCode();

    @GetMapping("/currentUserOrgUnitAndChildren")
    ResponseResult<List<Long>> currentUserOrgUnitAndChildren();

    @GetMapping("/currentUserOrgUnitAndChildrenCode")
    ResponseResult<List<String>> currentUserOrgUnitAndChildrenCode();

    @PostMapping("/modifyOrgSyncUnit")
    ResponseResult<Void> modifyOrgSyncUnit(@RequestBody OrgUnitSyncEditDto dto);

    /**
     * The source unit ids go in the body, and the single target id goes in the targetOrgUnitId
     * query parameter.
     */
    @PutMapping("/mergeOrganization/")
    ResponseResult<Void> mergeOrganization(@RequestBody List<Long> source, @RequestParam("targetOrgUnitId") Long targetOrgUnitId);

    /**
     * The Java method name differs from the mapped path, so search for the path
     * listEnabledUserByOrgUnitsAndUserIds when tracing the server endpoint.
     */
    @PostMapping("/listEnabledUserByOrgUnitsAndUserIds")
    ResponseResult<List<UserOrgUnitVo>> listEnabledUserIdsByOrgUnitsAndUserIds(@RequestBody OrgUnitUserQueryDto dto);
}
