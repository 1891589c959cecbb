/*
 * Stand-in for com.renrelin.dp.gov.api.datasource.DsDatasourceApi of the data platform product (dp),
 * which is not part of this code: the contract through which the basic-data centre (006_data) mirrors
 * a data centre's database as a datasource of that product. No implementation is here; the centre
 * takes it as an optional bean and skips the sync without one.
 */
package com.renrelin.dp.gov.api.datasource;

import com.renrelin.dp.gov.api.datasource.dto.CenterSyncDto;

/**
 * 数据源同步
 */
public interface DsDatasourceApi {

    /**
     * 为数据中心创建数据源，返回数据源ID
     */
    int createCenterDsDatasource(CenterSyncDto dto);

    /**
     * 修改数据中心的数据源
     */
    void modifyCenterDsDatasource(Integer dsDatasourceId, CenterSyncDto dto);

    /**
     * 删除数据源
     */
    void deleteDsDatasource(Integer dsDatasourceId);
}
