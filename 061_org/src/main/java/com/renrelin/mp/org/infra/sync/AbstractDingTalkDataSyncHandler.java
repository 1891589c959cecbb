/*
 * Specializes the sync handler for DingTalk. It loads the agent id, app key and app secret
 * settings, counts as enabled only when the tenant's data_sync_source_type names DINGTALK, and
 * uses the app key as the external app id. Subclasses get an access token from the DingTalk OAuth
 * client, cached per app key. They also get a paged user listing over a set of departments, plus
 * helpers that read each user's department ids and slash-separated title as duty names.
 */
package com.renrelin.mp.org.infra.sync;

import com.aliyun.dingtalkoauth2_1_0.models.GetAccessTokenRequest;
import com.aliyun.dingtalkoauth2_1_0.models.GetAccessTokenResponse;
import com.aliyun.teaopenapi.models.Config;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.domain.datasync.sevice.DataSyncConfigService;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiV2UserListRequest;
import com.dingtalk.api.response.OapiV2UserListResponse;
import com.dingtalk.api.response.OapiV2UserListResponse.ListUserResponse;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.taobao.api.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 钉钉人员同步抽象类
 *
 */
public abstract class AbstractDingTalkDataSyncHandler<P, D> extends AbstractDataSyncHandler<P, D> {
    /**
     * Hides the base class logger; both are named after the runtime class.
     */
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    /*===>钉钉主数据变量key<===*/

    /**
     * 人员同步应用Id
     */
    public final static String KEY_DING_TALK_DATA_SYNC_AGENT_ID = "ding_talk_data_sync_agent_id";
    /**
     * 人员同步AppKey
     */
    public final static String KEY_DING_TALK_DATA_SYNC_APP_KEY = "ding_talk_data_sync_app_key";
    /**
     * 人员同步AppSecret
     */
    public final static String KEY_DING_TALK_DATA_SYNC_APP_SECRET = "ding_talk_data_sync_app_secret";

    /**
     * access_token缓存，7000秒
     */
    protected final Cache<String, String> tokenCache = Caffeine.newBuilder().expireAfterWrite(7000, TimeUnit.SECONDS).maximumSize(1).build();

    /**
     * Supplies the protocol and region for the OAuth client.
     */
    private final DataSyncProperties dataSyncProperties;

    protected AbstractDingTalkDataSyncHandler(ExecutorService executorService,
                                              DataSyncLogApi dataSyncLogApi,
                                              ConfigurationApi configurationApi,
                                              DataSyncConfigService dataSyncConfigService,
                                              DataSyncProperties dataSyncProperties) {
        super(executorService, dataSyncConfigService, dataSyncLogApi, configurationApi);
        this.dataSyncProperties = dataSyncProperties;
    }

    @Override
    Set<String> configKeys() {
        // Uses only constants, since the base constructor calls this before dataSyncProperties is
        // assigned.
        return Set.of(KEY_DING_TALK_DATA_SYNC_AGENT_ID, KEY_DING_TALK_DATA_SYNC_APP_KEY, KEY_DING_TALK_DATA_SYNC_APP_SECRET);
    }

    @Override
    public boolean enable() {
        // A missing or non-string setting gives false, which makes handle throw NOT_ENABLE_SYNC.
        return supportSourceType().name().equals(configMap.get("data_sync_source_type"));
    }

    @Override
    public String getExternalAppId() {
        // Also serves as the token cache key; it is null when the app key is not configured.
        return (String) configMap.get(KEY_DING_TALK_DATA_SYNC_APP_KEY);
    }

    protected String getAccessToken() {
        String externalAppId = getExternalAppId();
        String token = tokenCache.getIfPresent(externalAppId);
        // The cache holds one entry for 7000 seconds after write, so a fetched token is reused at
        // most that long. Any failure while fetching is logged and rethrown as
        // DING_TALK_ACCESS_TOKEN_ERROR.
        if (StringUtils.isBlank(token)) {
            try {
                Config config = new Config();
                config.protocol = dataSyncProperties.getDingTalk().getProtocol();
                config.regionId = dataSyncProperties.getDingTalk().getRegionId();
                com.aliyun.dingtalkoauth2_1_0.Client client = new com.aliyun.dingtalkoauth2_1_0.Client(config);
                GetAccessTokenRequest getAccessTokenRequest = new GetAccessTokenRequest()
                        .setAppKey((String) this.configMap.get(KEY_DING_TALK_DATA_SYNC_APP_KEY))
                        .setAppSecret((String) this.configMap.get(KEY_DING_TALK_DATA_SYNC_APP_SECRET));
                GetAccessTokenResponse getAccessTokenResponse = client.getAccessToken(getAccessTokenRequest);
                token = getAccessTokenResponse.getBody().getAccessToken();
                tokenCache.put(externalAppId, token);
            } catch (Exception err) {
                logger.error("获取钉钉Access Token异常:{}", ExceptionUtils.getMessage(err));
                throw new BaseI18nException(OrgErrorCode.DING_TALK_ACCESS_TOKEN_ERROR);
            }
        }
        return token;
    }

    /**
     * Lists every user of each department in the map, whose keys must parse as long. The toMap
     * step keeps the first response per userid, so a user in several departments appears once, and
     * the result's order follows the map, not the departments. Example: dept 1 with u1 and u2 plus
     * dept 2 with u2 give three responses, collapsed to two.
     */
    protected List<ListUserResponse> queryAllInputUserByOrgUnit(Map<String, OrgUnit> orgUnitMapByExternalId) throws ApiException {
        List<ListUserResponse> allInputEmployees = new ArrayList<>();
        DingTalkClient client = new DefaultDingTalkClient("https://oapi.dingtalk.com/topapi/v2/user/list");
        OapiV2UserListRequest req = new OapiV2UserListRequest();
        req.setSize(100L);
        req.setLanguage("zh_CN");
        req.setContainAccessLimit(false);
        for (String deptId : orgUnitMapByExternalId.keySet()) {
            // Paging restarts at cursor 0 for each department and stops when hasMore is false or
            // the next cursor is null; the shared request keeps its page size of 100.
            Long cursor = 0L;
            Boolean hasMore = true;
            req.setDeptId(Long.parseLong(deptId));
            while (Boolean.TRUE.equals(hasMore) && null != cursor) {
                req.setCursor(cursor);
                // Asks for the token on every page; after the first fetch it normally comes from
                // the cache.
                OapiV2UserListResponse rsp = client.execute(req, getAccessToken());
                OapiV2UserListResponse.PageResult page = rsp.getResult();
                allInputEmployees.addAll(page.getList());
                hasMore = page.getHasMore();
                cursor = page.getNextCursor();
            }
        }
        return new ArrayList<>(allInputEmployees.stream().
                collect(Collectors.toMap(ListUserResponse::getUserid, i -> i, (first, second) -> first)).values());
    }

    protected List<String> getAllExternalOrgUnitIds(ListUserResponse user) {
        // The numeric ids become strings so they can be looked up in maps keyed by external id.
        return user.getDeptIdList().stream().map(String::valueOf).collect(Collectors.toList());
    }

    protected List<String> getAllDutyNames(ListUserResponse user) {
        String title = user.getTitle();
        List<String> dutyNames = new ArrayList<>();
        if (StringUtils.isNotBlank(title)) {
            // Each slash-separated part becomes one trimmed duty name, empty parts included:
            // "Sales / Lead" gives ["Sales","Lead"], and "a//b" gives ["a","","b"]; split drops
            // trailing empty parts.
            String[] split = title.split("/");
            for (String s : split) {
                dutyNames.add(s.trim());
            }
            return dutyNames;
        }
        // A blank or null title gives an immutable empty list.
        return Collections.emptyList();
    }

    @Override
    public ExternalSourceType supportSourceType() {
        return ExternalSourceType.DINGTALK;
    }

}
