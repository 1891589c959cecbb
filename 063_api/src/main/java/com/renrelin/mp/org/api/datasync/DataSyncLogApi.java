package com.renrelin.mp.org.api.datasync;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.common.vo.KeyNameVo;
import com.renrelin.mp.org.api.datasync.dto.DataSyncLogModifyDto;
import com.renrelin.mp.org.api.datasync.dto.DataSyncLogQueryDto;
import com.renrelin.mp.org.api.datasync.vo.DataSyncLogVo;

import java.util.List;

/**
 * 数据同步日志服务接口定义
 */
public interface DataSyncLogApi {

    /**
     * 创建同步日志（同步中）
     *
     * @param externalSourceType 外部源类型
     * @param dataSyncType       数据同步类型
     * @param externalAppId      外部应用ID
     * @return 日志ID
     */
    long createLog(ExternalSourceType externalSourceType, DataSyncType dataSyncType, String externalAppId);

    /**
     * 同步成功
     *
     * @param dto 同步结果
     */
    void success(DataSyncLogModifyDto dto);

    /**
     * 同步失败
     *
     * @param dto 同步结果
     */
    void error(DataSyncLogModifyDto dto);

    /**
     * 分页查询
     *
     * @param dto 查询参数
     * @return 同步日志分页列表
     */
    Page<DataSyncLogVo> page(DataSyncLogQueryDto dto);

    /**
     * 获取数据同步状态列表
     *
     * @return 状态列表
     */
    List<KeyNameVo> getDataSyncStatusList();

    /**
     * 获取数据同步类型列表
     *
     * @return 类型列表
     */
    List<KeyNameVo> getDataSyncTypeList();

    /**
     * 获取外部源类型列表（不含NONE）
     *
     * @return 外部源类型列表
     */
    List<KeyNameVo> getExternalSourceTypeList();
}
