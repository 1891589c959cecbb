package com.renrelin.mp.org.domain.datasync.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.org.api.datasync.DataSyncStatus;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.datasync.dto.DataSyncLogQueryDto;

import io.swagger.v3.oas.annotations.media.Schema;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

/**
 * @Description: 数据同步日志查询bean类
 */
@Predicate(tableName = "org_data_sync_log", dynamic = true)
public class DataSyncLogQueryBean {

    /**
     * Default sort, newest last modification first. This one shared instance is handed to every
     * bean built without an order field, so it must not be changed in place.
     */
    private static final OrderFragment DEFAULT_ORDER = new OrderFragment("last_modified_time", "DESC");

    @Schema(title = "数据同步类型")
    private DataSyncType dataSyncType;

    @Schema(title = "数据同步状态")
    private DataSyncStatus dataSyncStatus;

    @Schema(title = "外部源类型")
    private ExternalSourceType externalSourceType;

    @OrderByField
    private OrderFragment orderFragment;

    /**
     * 查询参数转换
     * @param dto
     * @return
     */
    public static DataSyncLogQueryBean fromQueryDto(DataSyncLogQueryDto dto) {
        DataSyncLogQueryBean queryBean = new DataSyncLogQueryBean();
        // Only properties whose name and type match are copied; others stay null. Spring rejects a
        // null dto here. Any order value copied now is replaced by the branch below.
        BeanUtils.copyProperties(dto, queryBean);
        // Null and empty order fields both fall back to the default order.
        if(StringUtils.hasLength(dto.getOrderField())) {
            queryBean.setOrderFragment(OrderFragment.fromOrderPageParam(dto));
        }else{
            queryBean.setOrderFragment(DEFAULT_ORDER);
        }
        return queryBean;
    }

    /**
     * Gets get data sync type
     *
     * @return Value of get data sync type
     */
    public DataSyncType getDataSyncType() {
        return dataSyncType;
    }

    /**
     * Sets set data sync type
     *
     * @param dataSyncType Value of set data sync type
     */
    public void setDataSyncType(DataSyncType dataSyncType) {
        this.dataSyncType = dataSyncType;
    }

    /**
     * Gets get data sync status
     *
     * @return Value of get data sync status
     */
    public DataSyncStatus getDataSyncStatus() {
        return dataSyncStatus;
    }

    /**
     * Sets set data sync status
     *
     * @param dataSyncStatus Value of set data sync status
     */
    public void setDataSyncStatus(DataSyncStatus dataSyncStatus) {
        this.dataSyncStatus = dataSyncStatus;
    }

    /**
     * Gets get external source type
     *
     * @return Value of get external source type
     */
    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    /**
     * Sets set external source type
     *
     * @param externalSourceType Value of set external source type
     */
    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    /**
     * Gets get order fragment
     *
     * @return Value of get order fragment
     */
    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    /**
     * Sets set order fragment
     *
     * @param orderFragment Value of set order fragment
     */
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
