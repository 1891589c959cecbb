/*
 * Keeps request-scoped values for the current thread in a map with lower-cased keys, and mirrors
 * writes made through the attachment setters into a MicroServiceContext that is created by
 * reflection the first time it is needed. Callers obtain the instance with getContext. The typed
 * getters read the local map first and, only on a null, fall back to that context's attachment
 * under the key as written. They convert numeric fields to Long and the retry flag to Boolean. The
 * local map and the attachment context are separate stores: set and the map form of setAttachment
 * touch only the local one, and getAttachments reads only the other. At the end of a request,
 * removeAttachmentContext must run before removeContext, because once the thread-local is removed
 * the next getContext builds a fresh instance whose attachment context is not yet loaded.
 */
package com.renrelin.mp.bc.common.context;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.renrelin.mp.bc.common.context.micorservice.MicroServiceContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class ServiceContext implements ServiceConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceContext.class);

    /**
     * TransmittableThreadLocal, from the Alibaba TTL library, lets the value follow into child
     * threads and into pool tasks wrapped by that library; initialValue makes the first getContext
     * on a thread create an empty context instead of returning null.
     */
    private static final ThreadLocal<ServiceContext> LOCAL = new TransmittableThreadLocal<ServiceContext>() {
        @Override
        protected ServiceContext initialValue() {
            return new ServiceContext();
        }
    };

    /**
     * Local store, keyed through convertKey, so "appId" and "APPID" are the same entry;
     * ConcurrentHashMap accepts no null keys or values, which is why set turns a null value into a
     * removal.
     */
    private final Map<String, Object> mapValue;
    /**
     * Stays null until an attachment method needs it, then is created once by
     * getMicroServiceContext and kept for the life of this context.
     */
    private final AtomicReference<MicroServiceContext> microServiceContext = new AtomicReference<>();

    private ServiceContext() {
        mapValue = new ConcurrentHashMap<>();
    }

    public static ServiceContext getContext() {
        return LOCAL.get();
    }

    /**
     * Drops only this thread's instance; the attachment context it holds is not cleared here,
     * which is what removeAttachmentContext is for.
     */
    public static void removeContext() {
        LOCAL.remove();
    }

    private MicroServiceContext getMicroServiceContext() {
        if (microServiceContext.get() == null) {
            // The implementation is loaded by name. On any failure the error is logged, the field
            // stays null, and the next call tries the load again.
            String className = "com.renrelin.mp.bc.common.context.micorservice.SpringCloudMicroServiceContext";
            try {
                microServiceContext.set((MicroServiceContext) Class.forName(className).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
        return microServiceContext.get();
    }

    public void removeAttachmentContext() {
        // Clears only a context that was already loaded; it never triggers the reflective load.
        if (microServiceContext.get() != null) {
            microServiceContext.get().removeContext();
        }
    }

    private String convertKey(String key) {
        // Lower-cases with the default locale; a null key stays null and then makes the concurrent
        // map throw NullPointerException.
        return key == null ? null : key.toLowerCase();
    }

    public void set(String key, Object value) {
        // A null value means removal, since the concurrent map cannot hold null.
        if (value == null) {
            mapValue.remove(convertKey(key));
        } else {
            mapValue.put(convertKey(key), value);
        }
    }

    public void remove(String key) {
        mapValue.remove(convertKey(key));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // Unchecked cast: the type is only checked where the caller assigns the result, so a
        // mismatch surfaces there as ClassCastException.
        return (T) mapValue.get(convertKey(key));
    }

    public Map<String, Object> getKeys() {
        // Returns the live map, not a copy; entries put through it bypass convertKey, so a
        // mixed-case key put here is not found by get.
        return mapValue;
    }

    public void setAttachment(String key, String attachment) {
        set(key, attachment);
        // The local copy goes under the lower-cased key, the attachment under the key exactly as
        // given; for example, "req.traceId" is stored locally as "req.traceid" and remotely as
        // "req.traceId".
        getMicroServiceContext().setAttachment(key, attachment);
    }

    public void setAttachment(String key, Object attachment) {
        set(key, attachment);
        // Same as the String overload; Java picks this one when the argument's static type is not
        // String.
        getMicroServiceContext().setAttachment(key, attachment);
    }

    public void setAttachment(Map<String, Object> attachmentMap) {
        if (attachmentMap == null || attachmentMap.isEmpty()) {
            return;
        }
        // Writes only to the local map through set, so null values remove entries and nothing
        // reaches the attachment context.
        attachmentMap.forEach(this::set);
    }

    public String getAttachment(String key) {
        // The local value wins, and the attachment is read only when the local entry is absent; a
        // non-String value under the key fails this cast.
        String value = (String) get(key);
        if (value == null){
            value = (String) getMicroServiceContext().getAttachment(key);
        }
        return value;
    }

    public void removeAttachment(String key) {
        remove(key);
        getMicroServiceContext().removeAttachment(key);
    }

    public Map<String, Object> getAttachments() {
        // Returns only the attachment context's map; values added with set or with the map form of
        // setAttachment are not in it.
        return getMicroServiceContext().getAttachments();
    }

    public String getAppId() {
        String value = (String)get("appId");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("appId");
        }
        return value;
    }

    public void setAppId(String appId) {
        set("appId", appId);
        getMicroServiceContext().setAttachment("appId", appId);
    }

    public String getAppSecret() {
        String value = (String)get("appSecret");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("appSecret");
        }
        return value;
    }

    /**
     * The local write uses both "golden.appSecret" and "appSecret". A value set here is therefore
     * read back locally by getAppSecret.
     */
    public void setAppSecret(String appSecret) {
        set("golden.appSecret", appSecret);
        set("appSecret", appSecret);
        // Only "appSecret" is mirrored as an attachment; "golden.appSecret" stays in the local
        // map.
        getMicroServiceContext().setAttachment("appSecret", appSecret);
    }

    public Long getRequestApplicationId() {
        String applicationId = (String) get("req.applicationId");
        if (applicationId == null){
            applicationId = (String) getMicroServiceContext().getAttachment("req.applicationId");
        }
        // Missing or empty gives null; otherwise the text must parse as a long. For example, "42"
        // gives 42L and "abc" throws NumberFormatException.
        return StringUtils.isEmpty(applicationId) ? null : Long.valueOf(applicationId);
    }

    public String getRequestTraceId() {
        String value = (String) get("req.traceId");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.traceId");
        }
        return value;
    }

    public Long getRequestUserId() {
        String userId = (String) get("req.userId");
        if (userId == null){
            userId = (String) getMicroServiceContext().getAttachment("req.userId");
        }
        // Same parsing rule as getRequestApplicationId: empty or missing is null, and non-numeric
        // text throws.
        return StringUtils.isEmpty(userId) ? null : Long.valueOf(userId);
    }

    public String getRequestUserName() {
        String userName = (String) get("req.userName");
        if (userName == null){
            userName = (String) getMicroServiceContext().getAttachment("req.userName");
        }
        return userName != null ? userName : null;
    }

    public String getRequestUserLoginName() {
        String loginName = (String) get("req.user.loginName");
        if (loginName == null){
            loginName = (String) getMicroServiceContext().getAttachment("req.user.loginName");
        }
        return loginName != null ? loginName : null;
    }

    public String getRequestUserRealName() {
        String userRealName = (String) get("req.user.name");
        if (userRealName == null){
            userRealName = (String) getMicroServiceContext().getAttachment("req.user.name");
        }
        return userRealName != null ? userRealName : null;
    }

    public String getRequestUserCode() {
        String value = (String) get("req.userCode");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.userCode");
        }
        return value;
    }

    public String getRequestMobile() {
        String value = (String) get("req.mobile");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.mobile");
        }
        return value;
    }

    public String getRequestOpenId() {
        String value = (String) get("req.openId");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.openId");
        }
        return value;
    }

    public Long getRequestTenantId() {
        String tenantId = (String) get("req.tenantId");
        if (tenantId == null){
            tenantId = (String) getMicroServiceContext().getAttachment("req.tenantId");
        }
        // Same empty-to-null and Long parsing rule as the other numeric getters.
        return StringUtils.isEmpty(tenantId) ? null : Long.valueOf(tenantId);
    }

    public Long getRequestAppInstanceId() {
        String appInstanceId = (String) get("req.appInstanceId");
        if (appInstanceId == null){
            appInstanceId = (String) getMicroServiceContext().getAttachment("req.appInstanceId");
        }
        return StringUtils.isEmpty(appInstanceId) ? null : Long.valueOf(appInstanceId);
    }

    public Long getRequestBusinessZoneId() {
        String value = (String) get("req.businessZoneId");
        if (value == null){
            value = (String) getMicroServiceContext().getAttachment("req.businessZoneId");
        }
        return StringUtils.isEmpty(value) ? null : Long.valueOf(value);
    }

    public String getRequestBackUrl() {
        String value = (String) get("req.backUrl");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.backUrl");
        }
        return value;
    }

    public String getRequestFrontView() {
        String value = (String) get("req.frontView");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.frontView");
        }
        return value;
    }

    public String getRequestFrontMenu() {
        String value = (String) get("req.frontMenu");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.frontMenu");
        }
        return value;
    }

    public String getRequestFrontRoute() {
        String value = (String) get("req.frontRoute");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.frontRoute");
        }
        return value;
    }

    public String getRequestId() {
        String reqId = (String) get("req.requestId");
        if (reqId == null){
            reqId = (String) getMicroServiceContext().getAttachment("req.requestId");
        }
        return reqId;
    }

    public void setRequestId(String requestId) {
        set("req.requestId", requestId);
        getMicroServiceContext().setAttachment("req.requestId", requestId);
        // Also puts the id into SLF4J's per-thread MDC under the same key so log patterns can
        // print it; removeContext does not clear this MDC entry.
        MDC.put("req.requestId", requestId);
    }

    public String getRemoteIp() {
        String value = (String) get("req.remoteIp");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.remoteIp");
        }
        return value;
    }

    public String getDeviceId() {
        String value = (String) get("req.deviceId");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.deviceId");
        }
        return value;
    }

    public String getRequestToken() {
        String value = (String) get("req.token");
        if (value == null){
            value = (String)getMicroServiceContext().getAttachment("req.token");
        }
        return value;
    }

    public String getRequestLang() {
        String value = (String) get("req.lang");
        if (value == null){
            value = (String) getMicroServiceContext().getAttachment("req.lang");
        }
        return value;
    }

    public String getAppKey() {
        String value = (String) get("auth-app-key");
        if (value == null){
            value = (String) getMicroServiceContext().getAttachment("auth-app-key");
        }
        return value;
    }

    public Boolean getRetryFlag() {
        String value = (String) get("req.retryFlag");
        if (value == null) {
            value = (String) getMicroServiceContext().getAttachment("req.retryFlag");
        }
        // parseBoolean gives true only for "true" in any letter case; null or any other text gives
        // false, so this never returns null.
        return Boolean.parseBoolean(value);
    }
}
