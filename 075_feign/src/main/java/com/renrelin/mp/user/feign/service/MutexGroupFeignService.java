/*
 * Implements the mutex group API as a thin pass-through to an injected MutexGroupClient. Each
 * method makes one client call and, where a value is expected, returns the response payload from
 * getData(). The client set in the constructor is the only state.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.mutexgroup.MutexGroupApi;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupCreateDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupModifyDto;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupPageDto;
import com.renrelin.mp.user.api.mutexgroup.vo.MutexGroupInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleListInfoVo;
import com.renrelin.mp.user.feign.client.MutexGroupClient;

import java.util.List;

public class MutexGroupFeignService implements MutexGroupApi {

    private final MutexGroupClient mutexGroupClient;

    public MutexGroupFeignService(MutexGroupClient mutexGroupClient) {
        this.mutexGroupClient = mutexGroupClient;
    }

    /**
     * The new group's id is taken straight from the payload and unboxed to the primitive return
     * type.
     */
    @Override
    public long createMutexGroup(MutexGroupCreateDto config) {
        return this.mutexGroupClient.createMutexGroup(config).getData();
    }

    /**
     * The DTO's own id selects the group to modify and is passed next to the DTO itself.
     */
    @Override
    public void modifyMutexGroup(MutexGroupModifyDto config) {
        this.mutexGroupClient.modifyMutexGroup(config.getId(), config);
    }

    /**
     * Lookups by id hand back the payload as is; get, enable, disable, delete and listGroupRole
     * all pass the same id through unchanged.
     */
    @Override
    public MutexGroupInfoVo getMutexGroup(long mutexGoupId) {
        return this.mutexGroupClient.getMutexGroup(mutexGoupId).getData();
    }

    @Override
    public void enableMutexGroup(long mutexGoupId) {
        this.mutexGroupClient.enableMutexGroup(mutexGoupId);
    }

    @Override
    public void disableMutexGroup(long mutexGoupId) {
        this.mutexGroupClient.disableMutexGroup(mutexGoupId);
    }

    @Override
    public void deleteMutexGroup(long mutexGoupId) {
        this.mutexGroupClient.deleteMutexGroup(mutexGoupId);
    }

    @Override
    public Page<MutexGroupInfoVo> queryMutexGroup(MutexGroupPageDto search) {
        return this.mutexGroupClient.queryMutexGroup(search).getData();
    }

    @Override
    public List<RoleListInfoVo> listGroupRole(long mutexGoupId) {
        return this.mutexGroupClient.listGroupRole(mutexGoupId).getData();
    }

}
