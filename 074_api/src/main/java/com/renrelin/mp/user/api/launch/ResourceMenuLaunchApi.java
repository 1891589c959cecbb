/*
 * Launch contract that exports the current resource and menu state as ResourceMenuContent and
 * applies such content back, with flags choosing what to sync or delete. It also imports page
 * resources scanned from a frontend.
 */
package com.renrelin.mp.user.api.launch;

import com.renrelin.mp.user.api.launch.dto.PageResourceImportDto;

import jakarta.validation.Valid;

import java.util.List;

public interface ResourceMenuLaunchApi {

    ResourceMenuContent generateCurrentContent(List<String> sharedUserInstanceCodes);

    void updateByResourceMenuContent(@Valid ResourceMenuContent content, boolean syncResourceTree, boolean syncMenuItem, boolean deleteUnnecessaryAppInstance);

    List<String> importByFrontendScan(Boolean syncResourceTree, @Valid List<PageResourceImportDto> pageResources);

    void refreshApiCodeRouteAlias();
}
