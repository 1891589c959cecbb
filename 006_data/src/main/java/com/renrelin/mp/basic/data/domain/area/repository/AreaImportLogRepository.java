/*
 * Generic mapper for import log rows. It is used with the tenant filter switched off.
 */
package com.renrelin.mp.basic.data.domain.area.repository;

import com.renrelin.mp.basic.data.domain.area.entity.AreaImportLog;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

@IgnoreTenantFilter
public interface AreaImportLogRepository extends GenericMapper<AreaImportLog, Long> {


}
