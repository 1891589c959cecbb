/*
 * Reads the DingTalk department tree and passes it, as org unit sync DTOs and together with this
 * handler, to the org unit sync application service. getData fetches department 1 and converts it
 * to the listsub item type. It then walks the children recursively through the listsub endpoint,
 * collecting every department into one list that buildDto maps in order. Sort numbers come from an
 * instance counter, so they follow traversal order. Any exception while fetching becomes the
 * DingTalk org fetch i18n error.
 */
package com.renrelin.mp.org.infra.sync.org.dingtalk;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitSyncParamDto;
import com.renrelin.mp.org.application.service.OrgUnitSyncApplicationService;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncConfigService;
import com.renrelin.mp.org.infra.sync.AbstractDingTalkDataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncProperties;
import com.renrelin.mp.org.infra.sync.DataSyncResult;
import com.renrelin.mp.org.infra.sync.org.OrgUnitSyncDto;
import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiV2DepartmentGetRequest;
import com.dingtalk.api.request.OapiV2DepartmentListsubRequest;
import com.dingtalk.api.response.OapiV2DepartmentGetResponse;
import com.dingtalk.api.response.OapiV2DepartmentListsubResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class DingTalkOrgUnitDataSyncHandler extends AbstractDingTalkDataSyncHandler<OrgUnitSyncParamDto, OrgUnitSyncDto> {

    /**
     * Only buildDto changes this, by pre-increment. The first DTO built by a new handler gets sort
     * number 1, and later ones continue from the last value.
     */
    private int counter = 0;

    private OrgUnitSyncApplicationService syncApplicationService;

    public DingTalkOrgUnitDataSyncHandler(ExecutorService executorService,
                                          DataSyncLogApi dataSyncLogApi,
                                          OrgUnitSyncApplicationService syncApplicationService,
                                          ConfigurationApi configurationApi,
                                          DataSyncConfigService dataSyncConfigService,
                                          DataSyncProperties dataSyncProperties) {
        super(executorService, dataSyncLogApi, configurationApi, dataSyncConfigService, dataSyncProperties);
        this.syncApplicationService = syncApplicationService;
    }

    @Override
    public void doSyncData(OrgUnitSyncParamDto param, DataSyncResult result, List<OrgUnitSyncDto> data) {
        syncApplicationService.syncData(result, data, this, param);
    }

    @Override
    public DataSyncType supportDataType() {
        return DataSyncType.ORG_UNIT;
    }

    @Override
    public List<OrgUnitSyncDto> getData(OrgUnitSyncParamDto param) {
        // Department 1 is taken as the root of the tree.
        Long rootId = 1L;

        try {
            DingTalkClient client = new DefaultDingTalkClient("https://oapi.dingtalk.com/topapi/v2/department/get");
            OapiV2DepartmentGetRequest req = new OapiV2DepartmentGetRequest();
            req.setDeptId(rootId);
            req.setLanguage("zh_CN");

            // The token for the request comes from getAccessToken.
            OapiV2DepartmentGetResponse rsp = client.execute(req, getAccessToken());
            // The root is converted to the listsub item type so it can sit in the same list as its
            // descendants.
            OapiV2DepartmentListsubResponse.DeptBaseResponse rootDept = deptGetResponse2DeptBaseResponse(rsp.getResult());
            DingTalkClient subDeptQueryClient = new DefaultDingTalkClient("https://oapi.dingtalk.com/topapi/v2/department/listsub");
            OapiV2DepartmentListsubRequest subDeptQueryReq = new OapiV2DepartmentListsubRequest();
            req.setLanguage("zh_CN");

            //根部门
            List<OapiV2DepartmentListsubResponse.DeptBaseResponse> allDept = new ArrayList<>(Collections.singletonList(rootDept));
            //查询子部门，子部门的子部门....直到子部门为空
            queryAllSubDept(subDeptQueryClient, subDeptQueryReq, new ArrayList<>(allDept), allDept);
            // The list holds the root first, then each parent's children followed by their
            // subtrees. For example, root 1 with children 2 and 3, and 4 under 2, gives 1, 2, 3, 4
            // and sort numbers 1 to 4 on a new handler.
            return allDept.stream().map(this::buildDto).collect(Collectors.toList());
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseI18nException(OrgErrorCode.GET_DING_TALK_ORG_ERROR);
        }
    }

    /**
     * Recurses once for each department that has children. Callers pass a copy of the list to
     * iterate, because allDept grows during the loop and iterating it directly would fail with
     * ConcurrentModificationException.
     */
    private void queryAllSubDept(DingTalkClient subDeptQueryClient, OapiV2DepartmentListsubRequest subDeptQueryReq, List<OapiV2DepartmentListsubResponse.DeptBaseResponse> parentDept, List<OapiV2DepartmentListsubResponse.DeptBaseResponse> allDept) throws Exception {
        // Stops on an empty list; the loop below only recurses with non-empty child lists.
        if (CollectionUtils.isEmpty(parentDept)) {
            return;
        }
        for (OapiV2DepartmentListsubResponse.DeptBaseResponse deptBaseResponse : parentDept) {
            Long deptId = deptBaseResponse.getDeptId();
            // One request object is reused, so its dept id is overwritten before each call, and
            // the calls run one after another.
            subDeptQueryReq.setDeptId(deptId);
            OapiV2DepartmentListsubResponse response = subDeptQueryClient.execute(subDeptQueryReq, getAccessToken());
            List<OapiV2DepartmentListsubResponse.DeptBaseResponse> subDeptList = response.getResult();
            if (CollectionUtils.isNotEmpty(subDeptList)) {
                allDept.addAll(subDeptList);
                queryAllSubDept(subDeptQueryClient, subDeptQueryReq, new ArrayList<>(subDeptList), allDept);
            }
        }
    }

    /**
     * Only the listed fields are copied; any other fields of the fetched department are not
     * carried over.
     */
    private OapiV2DepartmentListsubResponse.DeptBaseResponse deptGetResponse2DeptBaseResponse(OapiV2DepartmentGetResponse.DeptGetResponse dept) {
        OapiV2DepartmentListsubResponse.DeptBaseResponse deptBaseResponse = new OapiV2DepartmentListsubResponse.DeptBaseResponse();
        deptBaseResponse.setAutoAddUser(dept.getAutoAddUser());
        deptBaseResponse.setCreateDeptGroup(dept.getCreateDeptGroup());
        deptBaseResponse.setDeptId(dept.getDeptId());
        deptBaseResponse.setFromUnionOrg(dept.getFromUnionOrg());
        deptBaseResponse.setName(dept.getName());
        deptBaseResponse.setParentId(dept.getParentId());
        deptBaseResponse.setSourceIdentifier(dept.getSourceIdentifier());
        deptBaseResponse.setTags(dept.getTags());
        return deptBaseResponse;
    }

    private OrgUnitSyncDto buildDto(OapiV2DepartmentListsubResponse.DeptBaseResponse dept) {
        OrgUnitSyncDto orgUnitSyncDto = new OrgUnitSyncDto();
        // A missing parent id becomes "0"; for example, parent 5 gives "5" and null gives "0".
        orgUnitSyncDto.setExternalParentId(String.valueOf(dept.getParentId() == null ? 0L : dept.getParentId().longValue()));
        orgUnitSyncDto.setExternalId(String.valueOf(dept.getDeptId()));
        orgUnitSyncDto.setName(dept.getName());
        orgUnitSyncDto.setExternalSourceType(supportSourceType());
        orgUnitSyncDto.setSortNo(++counter);
        //第三方组织都默认特性为人力
        orgUnitSyncDto.setFunctionTypes(Collections.singletonList(new FunctionTypeDto("人力", "hr")));
        orgUnitSyncDto.setExternalAppId(getExternalAppId());
        // For example, app id "a1" and department 42 give "DD-a1-42".
        orgUnitSyncDto.setCode("DD-"
                + getExternalAppId() + "-"
                + dept.getDeptId());
        orgUnitSyncDto.setStatus(BasicStatus.ENABLED);
        return orgUnitSyncDto;
    }

    /**
     * Replaces the service that doSyncData delegates to.
     */
    public void setSyncApplicationService(OrgUnitSyncApplicationService syncApplicationService) {
        this.syncApplicationService = syncApplicationService;
    }
}
