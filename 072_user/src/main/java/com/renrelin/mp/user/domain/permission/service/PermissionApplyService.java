/*
 * Thin service over the application mapper. create and modify delegate to the generic save and
 * update-by-id and return the entity's id. The two queries return null for a null key instead of
 * running a query.
 */
package com.renrelin.mp.user.domain.permission.service;

import com.renrelin.mp.user.domain.permission.entity.PermissionApply;
import com.renrelin.mp.user.domain.permission.repository.PermissionApplyRepository;

public class PermissionApplyService {
    private final PermissionApplyRepository permissionApplyRepository;

    public PermissionApplyService(PermissionApplyRepository permissionApplyRepository) {
        this.permissionApplyRepository = permissionApplyRepository;
    }

    public Long create(PermissionApply permissionApply) {
        permissionApplyRepository.save(permissionApply);
        // The id is read after save, so create returns whatever id the entity holds once the
        // mapper has run.
        return permissionApply.getId();
    }

    public Long modify(PermissionApply permissionApply) {
        // The entity's own id selects the row to update, so it must be set before modify is
        // called.
        permissionApplyRepository.updateById(permissionApply, permissionApply.getId());
        return permissionApply.getId();
    }

    public PermissionApply queryById(Long id) {
        if (null == id) {
            return null;
        }

        return permissionApplyRepository.findOne(id);
    }

    public PermissionApply queryByFlowInstanceId(Long flowInstanceId) {
        if (null == flowInstanceId) {
            return null;
        }

        return permissionApplyRepository.findByFlowInstanceId(flowInstanceId);
    }
}
