/*
 * Coordinates persistence for hierarchical admins and the data attached to them: the orgs each
 * admin manages, the app instances assigned to an admin, and the menu resources granted per admin
 * and app instance. Each method delegates to one of four injected repositories, which are the only
 * state and are set once in the constructor. Existence checks count rows and compare the count
 * with zero. The two delete methods walk this hierarchy by hand, clearing each level before the
 * row it belongs to.
 */
package com.renrelin.mp.user.domain.hierarchical.service;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalAdmin;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalAppInstance;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalMenuResource;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalOrg;
import com.renrelin.mp.user.domain.hierarchical.repository.HierarchicalAdminRepository;
import com.renrelin.mp.user.domain.hierarchical.repository.HierarchicalAppInstanceRepository;
import com.renrelin.mp.user.domain.hierarchical.repository.HierarchicalMenuResourceRepository;
import com.renrelin.mp.user.domain.hierarchical.repository.HierarchicalOrgRepository;
import com.renrelin.mp.user.domain.hierarchical.repository.query.HierarchicalAdminWithUserQuery;
import com.renrelin.mp.user.domain.hierarchical.repository.result.HierarchicalAdminWithUser;

import java.util.Collection;
import java.util.List;

public class HierarchicalService {

    private final HierarchicalAdminRepository hierarchicalAdminRepository;
    private final HierarchicalOrgRepository hierarchicalOrgRepository;

    private final HierarchicalAppInstanceRepository hierarchicalAppInstanceRepository;

    private final HierarchicalMenuResourceRepository hierarchicalMenuResourceRepository;

    public HierarchicalService(HierarchicalAdminRepository hierarchicalAdminRepository, HierarchicalOrgRepository hierarchicalOrgRepository,
                               HierarchicalAppInstanceRepository hierarchicalAppInstanceRepository,
                               HierarchicalMenuResourceRepository hierarchicalMenuResourceRepository) {
        this.hierarchicalAdminRepository = hierarchicalAdminRepository;
        this.hierarchicalOrgRepository = hierarchicalOrgRepository;
        this.hierarchicalAppInstanceRepository = hierarchicalAppInstanceRepository;
        this.hierarchicalMenuResourceRepository = hierarchicalMenuResourceRepository;
    }

    /**
     * True when at least one admin row exists for the user in the tenant; a count of 0 gives
     * false.
     */
    public boolean checkAdminExisted(long userId, long tenantId) {
        return this.hierarchicalAdminRepository.countByUserIdAndTenantId(userId, tenantId) > 0;
    }

    public void createHierarchicalAdmin(HierarchicalAdmin hierarchicalAdmin) {
        this.hierarchicalAdminRepository.save(hierarchicalAdmin);
    }

    public void modifyHierarchicalAdmin(HierarchicalAdmin hierarchicalAdmin) {
        // The row key is read from the entity itself, so its id has to be populated before the
        // call.
        this.hierarchicalAdminRepository.updateById(hierarchicalAdmin, hierarchicalAdmin.getId());
    }

    public HierarchicalAdmin getHierarchicalAdmin(long id) {
        return this.hierarchicalAdminRepository.findOne(id);
    }

    public HierarchicalAdmin getHierarchicalAdmin(long userId, long tenantId) {
        return this.hierarchicalAdminRepository.findByUserIdAndTenantId(userId, tenantId);
    }

    /**
     * Takes the same query object as pageQueryHierarchicalAdmin, so one query can feed both the
     * total and a page of rows.
     */
    public long countHierarchicalAdmin(HierarchicalAdminWithUserQuery query) {
        return this.hierarchicalAdminRepository.countWithUser(query);
    }

    public List<HierarchicalAdminWithUser> pageQueryHierarchicalAdmin(HierarchicalAdminWithUserQuery query, PageParam pageParam) {
        return this.hierarchicalAdminRepository.searchWithUser(query, pageParam);
    }

    /**
     * Reuses the join query with only the id set, leaving every other filter and the sort null;
     * returns the first match, or null when the id has no row.
     */
    public HierarchicalAdminWithUser getHierarchicalAdminWithUser(long id) {
        HierarchicalAdminWithUserQuery query = new HierarchicalAdminWithUserQuery();
        query.setId(id);
        List<HierarchicalAdminWithUser> list = this.hierarchicalAdminRepository.searchWithUserNoPage(query);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Deletes an admin and everything keyed by its id, in this order: managed orgs, menu
     * resources, assigned app instances, and the admin row last. Each child delete runs only after
     * a count shows rows to remove, and is skipped when the count is zero. For admin 5 with two
     * org rows and nothing else, the org rows are deleted and then admin 5.
     */
    public void deleteHierarchicalAdmin(long id) {
        if (hasHierarchicalOrg(id)) {
            cleanHierarchicalOrg(id);

        }
        if (this.hierarchicalMenuResourceRepository.countByAdminId(id) > 0) {
            this.hierarchicalMenuResourceRepository.deleteByAdminId(id);
        }
        if (this.hierarchicalAppInstanceRepository.countByAdminId(id) > 0) {
            this.hierarchicalAppInstanceRepository.deleteByAdminId(id);
        }
        this.hierarchicalAdminRepository.delete(id);
    }

    public void batchCreateHierarchicalOrg(Collection<HierarchicalOrg> hierarchicalOrgList) {
        this.hierarchicalOrgRepository.batchInsert(hierarchicalOrgList);
    }

    public boolean hasHierarchicalOrg(long adminId) {
        return this.hierarchicalOrgRepository.countByAdminId(adminId) > 0;
    }

    public void cleanHierarchicalOrg(long adminId) {
        this.hierarchicalOrgRepository.deletedByAdminId(adminId);
    }

    public List<HierarchicalOrg> listHierarchicalOrg(long adminId) {
        return this.hierarchicalOrgRepository.findByAdminId(adminId);
    }

    public void createHierarchicalAppInstance(HierarchicalAppInstance hierarchicalAppInstance) {
        this.hierarchicalAppInstanceRepository.save(hierarchicalAppInstance);
    }

    public boolean checkHierarchicalAppInstanceExisted(long adminId, long appInstanceId) {
        return this.hierarchicalAppInstanceRepository.countByAdminIdAndAppInstanceId(adminId, appInstanceId) > 0;
    }

    public List<HierarchicalAppInstance> listHierarchicalAppInstance(long adminId) {
        return this.hierarchicalAppInstanceRepository.findByAdminId(adminId);
    }

    public HierarchicalAppInstance getHierarchicalAppInstance(long id) {
        return this.hierarchicalAppInstanceRepository.findOne(id);
    }

    /**
     * Looks the row up first because menu resources are keyed by admin id and app instance id, not
     * by this row's id. A missing row makes the call a silent no-op. For row 7 with admin 3 and
     * app instance 12, the menu resources for (3, 12) are deleted first, then row 7.
     */
    public void deleteHierarchicalAppInstance(long id) {
        HierarchicalAppInstance hierarchicalAppInstance = this.hierarchicalAppInstanceRepository.findOne(id);
        if (hierarchicalAppInstance == null) {
            return;
        }
        if (hasHierarchicalMenuResource(hierarchicalAppInstance.getAdminId(), hierarchicalAppInstance.getAppInstanceId())) {
            cleanHierarchicalMenuResource(hierarchicalAppInstance.getAdminId(), hierarchicalAppInstance.getAppInstanceId());
        }
        this.hierarchicalAppInstanceRepository.delete(id);
    }

    /**
     * Menu resources are scoped to an admin and app instance pair, and this check and the calls
     * below all use that pair.
     */
    public boolean hasHierarchicalMenuResource(long adminId, long appInstanceId) {
        return this.hierarchicalMenuResourceRepository.countByAdminIdAndAppInstanceId(adminId, appInstanceId) > 0;
    }

    public void cleanHierarchicalMenuResource(long adminId, long appInstanceId) {
        this.hierarchicalMenuResourceRepository.deleteByAdminIdAndAppInstanceId(adminId, appInstanceId);
    }

    public void batchCreateHierarchicalMenuResource(List<HierarchicalMenuResource> hierarchicalMenuResourceList) {
        this.hierarchicalMenuResourceRepository.batchInsert(hierarchicalMenuResourceList);
    }

    public List<HierarchicalMenuResource> listHierarchicalMenuResource(long adminId, long appInstanceId) {
        return this.hierarchicalMenuResourceRepository.findByAdminIdAndAppInstanceId(adminId, appInstanceId);
    }
}
