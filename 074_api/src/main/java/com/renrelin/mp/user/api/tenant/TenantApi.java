/*
 * Declares tenant management operations as method signatures over request DTOs and response VOs,
 * with no behavior of its own. Multi-field requests are marked @Valid, so a caller or proxy doing
 * Bean Validation checks their constraints before an implementation runs. Single ids travel as
 * primitive long and can never be null. Queries take a page DTO and return a Page of VOs, while
 * lookups by id return one VO.
 */
package com.renrelin.mp.user.api.tenant;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceListInfoVo;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminAddDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminCreateDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminModifyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminPageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppInstancePageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateAddDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateDisableDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateEnableDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateFullInfoManagerPageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateFullInfoPageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantCopyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantCreateDto;
import com.renrelin.mp.user.api.tenant.dto.TenantHierarchicalAuthCloseDto;
import com.renrelin.mp.user.api.tenant.dto.TenantHierarchicalAuthOpenDto;
import com.renrelin.mp.user.api.tenant.dto.TenantManageModifyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantModifyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantPageDto;
import com.renrelin.mp.user.api.tenant.vo.TenantAdminInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantAdminRoleInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantAppTemplateFullInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantCreatedVo;
import com.renrelin.mp.user.api.tenant.vo.TenantInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantInitJobVo;
import com.renrelin.mp.user.api.tenant.vo.TenantShortNameVo;

import jakarta.validation.Valid;

import java.util.List;

public interface TenantApi {
    @Deprecated(since = "1.6.0")
    TenantCreatedVo createTenant(@Valid TenantCreateDto dto);

    TenantCreatedVo createTenantWithAppInstance(@Valid TenantCreateDto dto);

    /**
     * Only the instance DTO is validated; tenantId is a primitive, so unboxing a null Long at the
     * call site throws NullPointerException.
     */
    void addAppInstanceToTenant(long tenantId, @Valid AppInstanceCreateDto dto);

    TenantCreatedVo copyTenant(@Valid TenantCopyDto dto);

    List<TenantInitJobVo> listTenantInitJob(long id);

    /**
     * Both flags are primitive, so a caller must choose each value explicitly.
     */
    void reInitTenant(long tenantId, boolean forceMode, boolean checkJobStatus);

    /**
     * TenantModifyDto.fromTenantModifyBaseDto builds this argument from a separate id and a base
     * DTO.
     */
    void modifyTenant(@Valid TenantModifyDto dto);

    TenantInfoVo getTenant(long id);

    TenantInfoVo getLoginTenant();

    Page<TenantInfoVo> queryTenant(@Valid TenantPageDto dto);

    void enableTenant(long id);

    void disableTenant(long id);

    long createTenantAdmin(@Valid TenantAdminCreateDto dto);

    void modifyTenantAdmin(@Valid TenantAdminModifyDto dto);

    void enableTenantAdmin(long id, String jobNotes);

    void disableTenantAdmin(long id, String jobNotes);

    TenantAdminInfoVo getTenantAdmin(long id);

    Page<TenantAdminInfoVo> queryTenantAdmin(@Valid TenantAdminPageDto dto);

    void deleteTenantAdmin(long id);

    Page<AppInstanceListInfoVo> queryTenantAppInstance(@Valid TenantAppInstancePageDto dto);

    void enableTenantAppInstance(long id);

    void disableTenantAppInstance(long id);

    /**
     * The argument can be built with TenantManageModifyDto.fromTenantManageModifyBaseDto from an
     * id and a base DTO.
     */
    void modifyManageTenant(@Valid TenantManageModifyDto dto);

    List<IdNameVo> listEnabledTenant();

    List<TenantShortNameVo> listMyTenant();

    void addAppTemplateToTenant(@Valid TenantAppTemplateAddDto dto);

    Page<TenantAppTemplateFullInfoVo> queryAppTemplateFullInfo(@Valid TenantAppTemplateFullInfoPageDto dto);

    /**
     * Returns the same VO type as queryAppTemplateFullInfo but takes the manager-specific page
     * DTO.
     */
    Page<TenantAppTemplateFullInfoVo> managerQueryAppTemplateFullInfo(@Valid TenantAppTemplateFullInfoManagerPageDto dto);

    void disableTenantAppTemplate(@Valid TenantAppTemplateDisableDto dto);

    void enableTenantAppTemplate(@Valid TenantAppTemplateEnableDto dto);

    List<IdNameVo> listSelectableAppTemplate();

    /**
     * The open DTO extends the close DTO, so it carries every close-request field plus a required
     * default role org id.
     */
    void openHierarchicalAuth(@Valid TenantHierarchicalAuthOpenDto dto);

    void closeHierarchicalAuth(@Valid TenantHierarchicalAuthCloseDto dto);

    TenantAdminRoleInfoVo getTenantAdminRole(long id);

    void addTenantAdmin(@Valid TenantAdminAddDto dto);
}
