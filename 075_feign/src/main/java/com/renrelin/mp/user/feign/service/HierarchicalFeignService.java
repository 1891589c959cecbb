/*
 * Implements the hierarchical administrator API by forwarding each call to a HierarchicalClient.
 * The calls cover admin records, the app instances bound to an admin, and menu configuration
 * trees. Value-returning methods hand back the data of the client's result, with create and bind
 * returning it as a primitive long id. Void methods drop the client's result. The class keeps only
 * the client, so the calls are independent of one another.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.hierarchical.HierarchicalApi;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminAppInstanceBindDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminAppInstanceModifyDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminCreateDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminModifyDto;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminPageDto;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminAppInstanceListVo;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminInfoVo;
import com.renrelin.mp.user.api.hierarchical.vo.HierarchicalAdminPageVo;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;
import com.renrelin.mp.user.feign.client.HierarchicalClient;

import java.util.List;

/**
 * 分级管理员管理的rpc实现
 */
public class HierarchicalFeignService implements HierarchicalApi {

    /**
     * Client that all calls delegate to; it is assigned once.
     */
    private final HierarchicalClient hierarchicalClient;

    public HierarchicalFeignService(HierarchicalClient hierarchicalClient) {
        this.hierarchicalClient = hierarchicalClient;
    }

    @Override
    public long createHierarchicalAdmin(HierarchicalAdminCreateDto dto) {
        return hierarchicalClient.createHierarchicalAdmin(dto).getData();
    }

    @Override
    public void modifyHierarchicalAdmin(HierarchicalAdminModifyDto dto) {
        // Unlike the instance and template services, this sends the whole dto without pulling its
        // id out as a separate argument.
        hierarchicalClient.modifyHierarchicalAdmin(dto);
    }

    @Override
    public void deleteHierarchicalAdmin(long id) {
        hierarchicalClient.deleteHierarchicalAdmin(id);
    }

    @Override
    public Page<HierarchicalAdminPageVo> queryHierarchicalAdmin(HierarchicalAdminPageDto dto) {
        return hierarchicalClient.queryHierarchicalAdmin(dto).getData();
    }

    @Override
    public HierarchicalAdminInfoVo getHierarchicalAdminInfo(long id) {
        return hierarchicalClient.getHierarchicalAdminInfo(id).getData();
    }

    @Override
    public List<Long> getHierarchicalOrgIds() {
        return hierarchicalClient.getHierarchicalOrgIds().getData();
    }

    @Override
    public long bindAppInstance(HierarchicalAdminAppInstanceBindDto dto) {
        // Returns the client data as a primitive long; bindAppInstanceDelete later takes a long id
        // of the same kind of binding.
        return hierarchicalClient.bindAppInstance(dto).getData();
    }

    @Override
    public void bindAppInstanceModify(HierarchicalAdminAppInstanceModifyDto dto) {
        hierarchicalClient.bindAppInstanceModify(dto);
    }

    @Override
    public void bindAppInstanceDelete(long id) {
        hierarchicalClient.bindAppInstanceDelete(id);
    }

    @Override
    public List<HierarchicalAdminAppInstanceListVo> bindAppInstanceList(long adminId) {
        // Lists bindings by admin id, not by the binding id that bindAppInstanceModify and
        // bindAppInstanceDelete work on.
        return hierarchicalClient.bindAppInstanceList(adminId).getData();
    }

    @Override
    public List<RoleMenuConfigTreeVo> getAdminMenuConfigTree(long appInstanceId) {
        return hierarchicalClient.getAdminMenuConfigTree(appInstanceId).getData();
    }

    /**
     * Returns the same tree type as getAdminMenuConfigTree, but sends the admin id along with the
     * app instance id, in that order.
     */
    @Override
    public List<RoleMenuConfigTreeVo> getAdminMenuConfigTreeForAdmin(long adminId, long appInstanceId) {
        return hierarchicalClient.getAdminMenuConfigTreeForAdmin(adminId, appInstanceId).getData();
    }

    @Override
    public List<IdNameVo> listSelectableAppInstances() {
        return hierarchicalClient.listSelectableAppInstances().getData();
    }
}
