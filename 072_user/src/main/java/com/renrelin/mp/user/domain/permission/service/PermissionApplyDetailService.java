/*
 * Thin service over the detail mapper that saves a batch of detail rows and lists or deletes the
 * rows of one application. An empty batch and a null apply id for listing return early without
 * reaching the database, while deleteByApplyId hands its argument straight to the mapper.
 */
package com.renrelin.mp.user.domain.permission.service;

import com.renrelin.mp.user.domain.permission.entity.PermissionApplyDetail;
import com.renrelin.mp.user.domain.permission.repository.PermissionApplyDetailRepository;

import java.util.Collections;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class PermissionApplyDetailService {

    private final PermissionApplyDetailRepository permissionApplyDetailRepository;

    public PermissionApplyDetailService(PermissionApplyDetailRepository permissionApplyDetailRepository) {
        this.permissionApplyDetailRepository = permissionApplyDetailRepository;
    }

    public void batchSave(List<PermissionApplyDetail> permissionApplyDetails) {
        // A null or empty list returns here, so the mapper is never asked for a batch insert with
        // no rows.
        if (CollectionUtils.isEmpty(permissionApplyDetails)) {
            return;
        }

        permissionApplyDetailRepository.batchInsert(permissionApplyDetails);
    }

    public void deleteByApplyId(Long applyId) {
        permissionApplyDetailRepository.deleteByApplyId(applyId);
    }

    public List<PermissionApplyDetail> listByApplyId(Long applyId) {
        // A null id gives an immutable empty list, so callers can iterate without a null check but
        // must not add to the result.
        if (null == applyId) {
            return Collections.emptyList();
        }

        return permissionApplyDetailRepository.findByApplyId(applyId);
    }
}
