/*
 * MyBatis mapper for sync config rows. Both queries are addressed by the same three values: sync
 * type, external source type and external app id.
 */
package com.renrelin.mp.org.domain.datasync.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.domain.datasync.entity.DataSyncConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DataSyncConfigRepository extends GenericMapper<DataSyncConfig,Long> {

    void deleteByDataSyncTypeAndExternalSourceTypeAndExternalAppId(@Param("dataSyncType")DataSyncType dataSyncType,@Param("externalSourceType")ExternalSourceType externalSourceType,@Param("externalAppId")String externalAppId);

    List<DataSyncConfig> findByDataSyncTypeAndExternalSourceTypeAndExternalAppId(@Param("dataSyncType")DataSyncType dataSyncType,@Param("externalSourceType")ExternalSourceType externalSourceType,@Param("externalAppId")String externalAppId);

}
