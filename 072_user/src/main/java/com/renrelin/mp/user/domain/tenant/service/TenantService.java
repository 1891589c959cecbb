/*
 * Domain service for tenants and the data tied to them: tenants, user memberships, app-template
 * assignments and tenant init-job records. The four repositories arrive through the constructor,
 * and nearly every method hands work to exactly one of them. Guard methods check existence, the
 * system-protected flag, the init status or a duplicate code before writing, and reject bad input
 * with a BaseI18nException carrying a UserErrorCode. Enabling and disabling a tenant share one
 * pre-check. The disable paths for app templates take the acting user from the current
 * ServiceContext.
 */
package com.renrelin.mp.user.domain.tenant.service;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.tenant.dto.TenantPageDto;
import com.renrelin.mp.user.api.tenant.enums.TenantAppTemplateStatus;
import com.renrelin.mp.user.api.tenant.enums.TenantStatus;
import com.renrelin.mp.user.domain.tenant.entity.Tenant;
import com.renrelin.mp.user.domain.tenant.entity.TenantAppTemplate;
import com.renrelin.mp.user.domain.tenant.entity.TenantAppTemplateFullInfo;
import com.renrelin.mp.user.domain.tenant.entity.TenantInitJob;
import com.renrelin.mp.user.domain.tenant.entity.TenantUserMember;
import com.renrelin.mp.user.domain.tenant.repository.TenantAppTemplateRepository;
import com.renrelin.mp.user.domain.tenant.repository.TenantInitJobRepository;
import com.renrelin.mp.user.domain.tenant.repository.TenantRepository;
import com.renrelin.mp.user.domain.tenant.repository.TenantUserMemberRepository;
import com.renrelin.mp.user.domain.tenant.repository.query.TenantAppTemplateFullInfoQuery;
import com.renrelin.mp.user.domain.tenant.repository.query.TenantQuery;
import com.renrelin.mp.user.domain.tenant.repository.query.TenantUserQuery;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.infra.constant.UserConstant;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class TenantService {

    private final TenantRepository tenantRepository;

    private final TenantUserMemberRepository tenantUserMemberRepository;

    private final TenantAppTemplateRepository tenantAppTemplateRepository;

    private final TenantInitJobRepository tenantInitJobRepository;

    public TenantService(TenantRepository tenantRepository, TenantUserMemberRepository tenantUserMemberRepository,
                         TenantAppTemplateRepository tenantAppTemplateRepository, TenantInitJobRepository tenantInitJobRepository) {
        this.tenantRepository = tenantRepository;
        this.tenantUserMemberRepository = tenantUserMemberRepository;
        this.tenantAppTemplateRepository = tenantAppTemplateRepository;
        this.tenantInitJobRepository = tenantInitJobRepository;
    }

    public void createTenant(Tenant tenant) {
        // A count above zero means the code name is already taken, so the tenant is rejected with
        // TENANT_CODE_ALREADY_EXISTED and nothing is saved.
        if (tenantRepository.countByCodeName(tenant.getCodeName()) > 0L) {
            throw new BaseI18nException(UserErrorCode.TENANT_CODE_ALREADY_EXISTED);
        }
        tenantRepository.save(tenant);
    }

    public void modifyTenant(Tenant tenant) {
        // Writes the given tenant over the row with its own id and runs none of the checks that
        // enable, disable or delete apply.
        tenantRepository.updateById(tenant, tenant.getId());
    }

    /**
     * Callers in this class treat a null result as a missing tenant.
     */
    public Tenant getTenant(long id) {
        return tenantRepository.findOne(id);
    }

    public List<Tenant> pageQueryTenant(TenantPageDto dto) {
        // The same dto is used twice: it is turned into a TenantQuery for filtering and is also
        // passed as the second argument to the search.
        return tenantRepository.searchTenant(TenantQuery.fromTenantPageDto(dto), dto);
    }

    public long countTenant(TenantQuery tenantQuery) {
        return tenantRepository.countTenant(tenantQuery);
    }

    /**
     * The checks run in a fixed order: missing, then protected, then initializing. A protected
     * tenant that is still in INIT status therefore gets TENANT_PROTECTED. Boolean.TRUE.equals
     * treats a null systemProtected as not protected.
     */
    private void checkTenantForChangeStatus(long id) {
        Tenant tenant = getTenant(id);
        if (tenant == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ID_NOT_EXISTED);
        }
        if (Boolean.TRUE.equals(tenant.getSystemProtected())) {
            throw new BaseI18nException(UserErrorCode.TENANT_PROTECTED);
        }
        if (TenantStatus.INIT.equals(tenant.getStatus())) {
            throw new BaseI18nException(UserErrorCode.TENANT_INITIALIZING);
        }
    }

    public void enableTenant(long id) {
        checkTenantForChangeStatus(id);
        // The status is written only after every check passes. Enabling a tenant that is already
        // ENABLED is not rejected.
        tenantRepository.updateTenantStatus(id, TenantStatus.ENABLED);
    }

    public void disableTenant(long id) {
        checkTenantForChangeStatus(id);
        // As with enable, disabling an already DISABLED tenant simply writes the same status
        // again.
        tenantRepository.updateTenantStatus(id, TenantStatus.DISABLED);
    }

    /**
     * Writes any status with no checks. This is the only method here that can set or clear INIT,
     * which enable and disable refuse to touch.
     */
    public void changeInitStatus(long id, TenantStatus status) {
        tenantRepository.updateTenantStatus(id, status);
    }

    /**
     * Unlike the status-change guard, this one does not reject a tenant in INIT status, so a
     * tenant that is still initializing can be deleted.
     */
    public void deleteTenant(long id) {
        Tenant tenant = getTenant(id);
        if (tenant == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_ID_NOT_EXISTED);
        }
        if (Boolean.TRUE.equals(tenant.getSystemProtected())) {
            throw new BaseI18nException(UserErrorCode.TENANT_PROTECTED);
        }
        tenantRepository.delete(id);
    }

    public TenantUserMember addTenantUserMember(Tenant tenant, User user) {
        return addTenantUserMember(tenant.getId(), user.getId());
    }

    /**
     * Saves a new membership without looking for an existing one. addUserToTenantIfNotExisted is
     * the method that avoids duplicates. The same entity that was saved is returned.
     */
    public TenantUserMember addTenantUserMember(long tenantId, long userId) {
        TenantUserMember tenantUserMember = new TenantUserMember();
        tenantUserMember.setTenantId(tenantId);
        tenantUserMember.setUserId(userId);
        tenantUserMemberRepository.save(tenantUserMember);
        return tenantUserMember;
    }

    public void removeTenantUserMember(long tenantId, long userId) {
        // The repository takes userId first, the reverse of this method's parameter order.
        tenantUserMemberRepository.deleteByUserIdAndTenantId(userId, tenantId);
    }

    public void cleanTenantUserMemberByUserId(long userId) {
        tenantUserMemberRepository.deleteByUserId(userId);
    }

    public List<Tenant> getUserEnableTenants(Long userId, Long tenantId, String tenantCode) {
        // Only ENABLED tenants are returned. The three other criteria go to the repository
        // unchanged.
        TenantUserQuery tenantUserQuery = new TenantUserQuery(userId, tenantId, tenantCode, TenantStatus.ENABLED);
        return tenantRepository.searchByTenantUser(tenantUserQuery);
    }

    public void addUserToTenantIfNotExisted(Long userId, Long tenantId) {
        // A count below 1 means the user has no membership in this tenant yet, so a row is
        // inserted only in that case.
        if (tenantUserMemberRepository.countByUserIdAndTenantId(userId, tenantId) < 1L) {
            TenantUserMember tenantUserMember = new TenantUserMember();
            tenantUserMember.setUserId(userId);
            tenantUserMember.setTenantId(tenantId);
            tenantUserMemberRepository.save(tenantUserMember);
        }
    }

    public Tenant getTenantByCode(String codeName) {
        List<Tenant> list = tenantRepository.findByCodeName(codeName);
        // Returns the first match if several tenants share the code name, and null when none do.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Tenant> listEnabledTenant() {
        return tenantRepository.listEnabledTenant();
    }

    public List<Tenant> listEnabledTenantForUser(long userId) {
        return tenantRepository.listEnabledTenantForUser(userId);
    }

    public void addTemplatesToTenantIfNotExisted(Long tenantId, Collection<Long> templateIds) {
        // Loads the rows this tenant already has for the requested templates, keeping only their
        // template ids for the lookup below.
        final Set<Long> existedTemplateIds = tenantAppTemplateRepository
                .findByTenantIdAndAppTemplateIdIn(tenantId, templateIds)
                .stream()
                .map(TenantAppTemplate::getAppTemplateId)
                .collect(Collectors.toSet());
        // Example: the request holds templates {1, 2, 3} and the tenant already has 2, so rows are
        // built for 1 and 3 only. Each new row starts ENABLED with instanceNum 0 and
        // lastDisabledTime set to UserConstant.EMPTY_MAX_TIME.
        List<TenantAppTemplate> addList = templateIds.stream()
                .filter((Long templateId) -> !existedTemplateIds.contains(templateId))
                .map((Long templateId) -> {
                    TenantAppTemplate tenantAppTemplate = new TenantAppTemplate();
                    tenantAppTemplate.setAppTemplateId(templateId);
                    tenantAppTemplate.setInstanceNum(0);
                    tenantAppTemplate.setTenantId(tenantId);
                    tenantAppTemplate.setStatus(TenantAppTemplateStatus.ENABLED);
                    tenantAppTemplate.setLastDisabledTime(UserConstant.EMPTY_MAX_TIME);
                    return tenantAppTemplate;
                })
                .collect(Collectors.toList());
        // Skips the batch insert entirely when every requested template is already assigned.
        if (!addList.isEmpty()) {
            tenantAppTemplateRepository.batchInsert(addList);
        }
    }

    /**
     * Inserts an assignment that starts out DISABLED, stamped with the current time, the
     * requesting user from ServiceContext and the reason. It does not look for an existing row
     * first.
     */
    public void addDisabledTenantAppTemplate(long tenantId, long appTemplateId, String reason) {
        TenantAppTemplate tenantAppTemplate = new TenantAppTemplate();
        tenantAppTemplate.setAppTemplateId(appTemplateId);
        tenantAppTemplate.setInstanceNum(0);
        tenantAppTemplate.setTenantId(tenantId);
        tenantAppTemplate.setStatus(TenantAppTemplateStatus.DISABLED);
        tenantAppTemplate.setLastDisabledTime(new Date());
        tenantAppTemplate.setLastDisabledUserId(ServiceContext.getContext().getRequestUserId());
        tenantAppTemplate.setLastDisabledUserName(ServiceContext.getContext().getRequestUserName());
        tenantAppTemplate.setLastDisabledReason(reason);
        tenantAppTemplateRepository.save(tenantAppTemplate);
    }

    /**
     * Unpaged variant. pageQueryAppTemplateFullInfo and countAppTemplateFullInfo take the same
     * query, so a page and its total can be fetched together.
     */
    public List<TenantAppTemplateFullInfo> queryAppTemplateFullInfo(TenantAppTemplateFullInfoQuery query) {
        return tenantAppTemplateRepository.searchFullInfoNoPage(query);
    }

    public List<TenantAppTemplateFullInfo> pageQueryAppTemplateFullInfo(TenantAppTemplateFullInfoQuery query, PageParam pageParam) {
        return tenantAppTemplateRepository.searchFullInfo(query, pageParam);
    }

    public long countAppTemplateFullInfo(TenantAppTemplateFullInfoQuery query) {
        return tenantAppTemplateRepository.countFullInfo(query);
    }

    /**
     * Rejects a missing id or an assignment that is already DISABLED. Otherwise it records when,
     * why and by whom the assignment was disabled, then writes the whole entity back.
     */
    public void disableAppTemplate(long id, String reason) {
        TenantAppTemplate tenantAppTemplate = tenantAppTemplateRepository.findOne(id);
        if (tenantAppTemplate == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_APP_TEMPLATE_ID_NOT_EXISTED);
        }
        if (TenantAppTemplateStatus.DISABLED.equals(tenantAppTemplate.getStatus())) {
            throw new BaseI18nException(UserErrorCode.TENANT_APP_TEMPLATE_ALREADY_DISABLED);
        }
        tenantAppTemplate.setStatus(TenantAppTemplateStatus.DISABLED);
        tenantAppTemplate.setLastDisabledTime(new Date());
        tenantAppTemplate.setLastDisabledReason(reason);
        tenantAppTemplate.setLastDisabledUserId(ServiceContext.getContext().getRequestUserId());
        tenantAppTemplate.setLastDisabledUserName(ServiceContext.getContext().getRequestUserName());
        tenantAppTemplateRepository.updateById(tenantAppTemplate, tenantAppTemplate.getId());
    }

    /**
     * Enabling changes only the status, so the lastDisabled fields keep the details of the most
     * recent disable.
     */
    public void enableAppTemplate(long id) {
        TenantAppTemplate tenantAppTemplate = tenantAppTemplateRepository.findOne(id);
        if (tenantAppTemplate == null) {
            throw new BaseI18nException(UserErrorCode.TENANT_APP_TEMPLATE_ID_NOT_EXISTED);
        }
        if (TenantAppTemplateStatus.ENABLED.equals(tenantAppTemplate.getStatus())) {
            throw new BaseI18nException(UserErrorCode.TENANT_APP_TEMPLATE_ALREADY_ENABLED);
        }
        tenantAppTemplate.setStatus(TenantAppTemplateStatus.ENABLED);
        tenantAppTemplateRepository.updateById(tenantAppTemplate, tenantAppTemplate.getId());
    }

    public List<TenantAppTemplate> listTenantAppTemplate(long tenantId) {
        return tenantAppTemplateRepository.findByTenantId(tenantId);
    }

    public void batchCreateTenantAppTemplate(Collection<TenantAppTemplate> tenantAppTemplates) {
        tenantAppTemplateRepository.batchInsert(tenantAppTemplates);
    }

    public void refreshAppTemplateInstanceNum(long tenantId, long appTemplateId) {
        // The recount itself happens in the repository. This method only passes on the tenant and
        // template pair.
        tenantAppTemplateRepository.refreshInstanceNum(tenantId, appTemplateId);
    }

    public List<Tenant> listByIds(Collection<Long> ids) {
        // CollectionUtils.isEmpty is true for both null and empty, so neither case ever reaches
        // the repository.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return tenantRepository.findByIdIn(ids);
    }

    public void cleanFailTenantInitJob(long tenantId) {
        // Deletes only job records marked not successful, and only when at least one exists.
        // Successful job records stay.
        if (tenantInitJobRepository.countByTenantIdAndSuccessJob(tenantId, false) > 0L) {
            tenantInitJobRepository.deleteByTenantIdAndSuccessJob(tenantId, false);
        }
    }

    public void batchSaveTenantInitJob(Collection<TenantInitJob> jobs) {
        // Inserts all jobs as given, with no check against records that already exist for the
        // tenant.
        tenantInitJobRepository.batchInsert(jobs);
    }

    public List<TenantInitJob> listTenantInitJob(long tenantId) {
        return tenantInitJobRepository.findByTenantId(tenantId);
    }
}
