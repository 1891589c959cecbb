/*
 * Base for handlers that pull data from WeChat Work (WxCp) through a WxCpService built from three
 * tenant configuration entries: corp id, corp secret and agent id. The constructor builds that
 * service once, right after the superclass constructor returns, so it reads configMap as the
 * superclass has set it up by then. enable() turns the handler on only when the configured source
 * type names WECHAT_CP. Two helpers flatten a WxCpUser's main and extra departments, and main and
 * extra positions, into string sets that subclasses can use when syncing employees.
 */
package com.renrelin.mp.org.infra.sync;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncConfigService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import me.chanjar.weixin.cp.api.WxCpService;
import me.chanjar.weixin.cp.api.impl.WxCpServiceImpl;
import me.chanjar.weixin.cp.bean.WxCpUser;
import me.chanjar.weixin.cp.config.impl.WxCpDefaultConfigImpl;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractWeChatCpDataSyncHandler<P, D> extends AbstractDataSyncHandler<P, D> {

    public static final String KEY_WX_CP_DATA_SYNC_CORP_ID = "wx_cp_data_sync_corp_id";
    public static final String KEY_WX_CP_DATA_SYNC_CORP_SECRET = "wx_cp_data_sync_corp_secret";
    public static final String KEY_WX_CP_DATA_SYNC_AGENT_ID = "wx_cp_data_sync_agent_id";
    /**
     * Built once in the constructor from configMap and replaceable through setWxCpService, for
     * example to inject a prepared client.
     */
    private WxCpService wxCpService;

    protected AbstractWeChatCpDataSyncHandler(final ExecutorService executorService, final DataSyncLogApi dataSyncLogApi,
                                              final ConfigurationApi configurationApi, final DataSyncConfigService dataSyncConfigService) {
        super(executorService, dataSyncConfigService, dataSyncLogApi, configurationApi);
        this.wxCpService = initWxCpService();
    }

    @Override
    Set<String> configKeys() {
        // The three WeChat Work keys this handler needs on top of whatever the superclass loads;
        // Set.of returns an unmodifiable set.
        return Set.of(KEY_WX_CP_DATA_SYNC_CORP_ID, KEY_WX_CP_DATA_SYNC_CORP_SECRET, KEY_WX_CP_DATA_SYNC_AGENT_ID);
    }

    @Override
    public boolean enable() {
        // A missing source-type entry gives false, because the enum name is the receiver of equals
        // and the null map value is only the argument.
        return supportSourceType().name().equals(configMap.get(KEY_DATA_SYNC_SOURCE_TYPE));
    }

    @Override
    public String getExternalAppId() {
        return (String) configMap.get(KEY_WX_CP_DATA_SYNC_CORP_ID);
    }

    private WxCpService initWxCpService() {
        final WxCpDefaultConfigImpl wxCpConfig = new WxCpDefaultConfigImpl();
        // The stored agent id must be an Integer or null; any other stored type makes this cast
        // throw ClassCastException and the constructor fail.
        wxCpConfig.setAgentId((Integer) configMap.get(KEY_WX_CP_DATA_SYNC_AGENT_ID));
        wxCpConfig.setCorpId((String) configMap.get(KEY_WX_CP_DATA_SYNC_CORP_ID));
        wxCpConfig.setCorpSecret((String) configMap.get(KEY_WX_CP_DATA_SYNC_CORP_SECRET));
        final WxCpService init = new WxCpServiceImpl();
        init.setWxCpConfigStorage(wxCpConfig);
        return init;
    }

    @Override
    public ExternalSourceType supportSourceType() {
        return ExternalSourceType.WECHAT_CP;
    }

    public void setWxCpService(final WxCpService wxCpService) {
        this.wxCpService = wxCpService;
    }

    public WxCpService getWxCpService() {
        return wxCpService;
    }

    /**
     * 获取所有部门外部id
     */
    protected Set<String> getAllExternalOrgUnitIds(final WxCpUser wxCpUser) {
        if (null == wxCpUser) {
            return Collections.emptySet();
        }
        // The main department is kept as a string, while getDepartIds gives Longs that are turned
        // into strings so both sources fit one set.
        final String mainExternalOrgUnitId = wxCpUser.getMainDepartment();
        final Long[] externalOrgUnitIds = wxCpUser.getDepartIds();
        // The HashSet removes duplicates: main "3" with ids [3, 5] gives {"3", "5"}.
        final Set<String> allExternalOrgUnitIds = new HashSet<>();
        if (StringUtils.isNotBlank(mainExternalOrgUnitId)) {
            allExternalOrgUnitIds.add(mainExternalOrgUnitId);
        }
        if (null != externalOrgUnitIds) {
            for (final Long departmentId : externalOrgUnitIds) {
                allExternalOrgUnitIds.add(String.valueOf(departmentId));
            }
        }
        return allExternalOrgUnitIds;
    }

    /**
     * 获取岗位名称
     */
    protected Set<String> getAllDutyNames(final WxCpUser wxCpUser) {
        if (null == wxCpUser) {
            return Collections.emptySet();
        }
        final String mainDutyName = wxCpUser.getPosition();
        final String[] dutyNameArr = wxCpUser.getPositions();
        final Set<String> allDutyNames = new HashSet<>();
        // Only the main position is checked for blanks; entries from getPositions are added as
        // they come.
        if (StringUtils.isNotBlank(mainDutyName)) {
            allDutyNames.add(mainDutyName);
        }
        if (null != dutyNameArr) {
            allDutyNames.addAll(Arrays.asList(dutyNameArr));
        }
        return allDutyNames;
    }

}
