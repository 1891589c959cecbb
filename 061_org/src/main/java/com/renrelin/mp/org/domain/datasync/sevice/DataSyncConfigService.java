/*
 * Stores a parameter object as key/value rows for one (sync type, source type, app id) triple and
 * rebuilds it on demand. saveSyncConfig serializes the object to JSON, deletes the triple's
 * existing rows, then inserts one row per top-level key. getParam reads the rows back into a JSON
 * object and deserializes it into the requested class.
 */
package com.renrelin.mp.org.domain.datasync.sevice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.domain.datasync.entity.DataSyncConfig;
import com.renrelin.mp.org.domain.datasync.repository.DataSyncConfigRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class DataSyncConfigService {

    private final DataSyncConfigRepository repository;

    public DataSyncConfigService(DataSyncConfigRepository repository) {
        this.repository = repository;
    }

    /**
     * A null param returns before the delete, so stored rows stay untouched. Otherwise the
     * triple's rows are replaced wholesale, not merged, and keys missing from the new param
     * disappear.
     */
    public <P> void saveSyncConfig(P param, DataSyncType supportDataType, ExternalSourceType supportSourceType, String externalAppId) {
        if (null != param) {
            deleteConfig(supportDataType, supportSourceType, externalAppId);
            List<DataSyncConfig> configList = new ArrayList<>();
            // Only top-level keys become rows; a nested object or list is stored as its JSON text
            // via getString.
            JSONObject jsonObject = JSON.parseObject(JsonUtils.toJson(param));
            for (String key : jsonObject.keySet()) {
                DataSyncConfig config = new DataSyncConfig();
                config.setConfigKey(key);
                String val = jsonObject.getString(key);
                // Long values are cut to their first 65535 characters; a 70000-character value
                // keeps 65535.
                if (null != val && val.length() > 65535) {
                    val = val.substring(0, 65535);
                }
                config.setConfigValue(val);
                config.setExternalAppId(externalAppId);
                config.setDataSyncType(supportDataType);
                config.setExternalSourceType(supportSourceType);
                configList.add(config);
            }
            // If the param serializes to an empty object, nothing is inserted, so after the delete
            // the triple has no rows.
            if (CollectionUtils.isNotEmpty(configList)) {
                repository.batchInsert(configList);
            }
        }
    }


    /**
     * 数据同步配置参数 根据数据同步类型与外部源类型与应用标识 从数据同步配置中获取参数对象
     *
     * @param dataSyncType        数据同步类型
     * @param externalSourceType  外部源类型
     * @param externalAppId       外部应用标识
     * @param clazz               参数类对象
     * @param <T>
     * @return
     */
    public <T> T getParam(DataSyncType dataSyncType, ExternalSourceType externalSourceType, String externalAppId, Class<T> clazz) {
        // With no rows the JSON is "{}". Every value is put back as the stored string, and
        // JsonUtils.toObject converts it to the field type. If two rows share a key, the later one
        // wins.
        List<DataSyncConfig> dataSyncConfigList = repository.findByDataSyncTypeAndExternalSourceTypeAndExternalAppId(dataSyncType, externalSourceType, externalAppId);
        JSONObject jsonObject = new JSONObject();
        for (DataSyncConfig config : dataSyncConfigList) {
            jsonObject.put(config.getConfigKey(), config.getConfigValue());
        }
        return JsonUtils.toObject(jsonObject.toJSONString(), clazz);
    }

    private void deleteConfig(DataSyncType dataSyncType, ExternalSourceType externalSourceType, String externalAppId) {
        repository.deleteByDataSyncTypeAndExternalSourceTypeAndExternalAppId(dataSyncType, externalSourceType, externalAppId);
    }
}
