/*
 * Static helpers for the user module. They convert between null and the UserConstant id and time
 * values, run an action over a collection in fixed-size chunks, build an app instance access URL
 * carrying an appInstanceId query parameter, and check whether the logged-in user holds an admin
 * role type.
 */
package com.renrelin.mp.user.infra.util;

import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.infra.constant.UserConstant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang3.ObjectUtils;

public class CodeUtils {

    private CodeUtils() {
    }

    public static boolean isEmptyId(Long id) {
        return id == null || id.equals(UserConstant.EMPTY_ID_VALUE);
    }

    /**
     * Turns 0L into null, the reverse of nullableIdValue, which turns null into 0L.
     */
    public static Long formatNullableId(Long id) {
        return isEmptyId(id) ? null : id;
    }

    public static Long nullableIdValue(Long id) {
        return ObjectUtils.defaultIfNull(id, UserConstant.EMPTY_ID_VALUE);
    }


    public static boolean isEmptyMinTime(Date date) {
        return date == null || date.equals(UserConstant.EMPTY_MIN_TIME);
    }

    public static Date formatNullableMinTime(Date date) {
        return isEmptyMinTime(date) ? null : date;
    }


    public static boolean isEmptyMaxTime(Date date) {
        return date == null || date.equals(UserConstant.EMPTY_MAX_TIME);
    }

    public static Date formatNullableMaxTime(Date date) {
        return isEmptyMaxTime(date) ? null : date;
    }

    public static <T> void pageDoAction(Collection<T> elements, Consumer<Collection<T>> action) {
        // Default chunk size of 1000 elements.
        pageDoAction(elements, 1000, action);
    }

    public static <T> void pageDoAction(Collection<T> elements, int pageSize,
                                        Consumer<Collection<T>> action) {
        // Null or empty input never calls the action.
        if (elements == null || elements.isEmpty()) {
            return;
        }
        // A collection of at most pageSize elements goes to the action as-is, in one call.
        if (elements.size() <= pageSize) {
            action.accept(elements);
        } else {
            List<T> elementList;
            // A List is sliced directly through subList views; any other collection is copied once
            // into an ArrayList to get index access.
            if (elements instanceof List) {
                elementList = (List<T>) elements;
            } else {
                elementList = new ArrayList<>(elements);
            }
            // e.g. 2500 elements with pageSize 1000 give the slices [0,1000), [1000,2000) and
            // [2000,2500).
            for (int i = 0; i < elementList.size(); i += pageSize) {
                action.accept(elementList.subList(i, Math.min(elementList.size(), i + pageSize)));
            }
        }

    }

    /**
     * 组装应用接入地址
     */
    public static String buildAppInstanceAccessUrl(String host, String path,
                                                   long appInstanceId) {
        StringBuilder accessUrl = new StringBuilder();
        if (!host.startsWith(HTTP)) {
            accessUrl.append("http://");
        }
        // Backslashes become slashes before the slash checks below, so those checks also see them.
        host = host.replace("\\", PATH_SPLIT);
        path = path.replace("\\", PATH_SPLIT);
        if (host.endsWith(PATH_SPLIT)) {
            accessUrl.append(host, 0, host.length() - 1);
        } else {
            accessUrl.append(host);
        }
        if (!path.startsWith(PATH_SPLIT)) {
            accessUrl.append(PATH_SPLIT);
        }
        accessUrl.append(path);
        // A path that already has a query gets "&", otherwise "?"; e.g. path "/p?a=1" with id 7
        // ends in "/p?a=1&appInstanceId=7".
        if (path.contains(QUESTION_MARK)) {
            accessUrl.append("&");
        } else {
            accessUrl.append(QUESTION_MARK);
        }
        accessUrl.append("appInstanceId=")
            .append(appInstanceId);
        return accessUrl.toString();
    }

    /**
     * 判断登录用户是否管理员
     */
    public static boolean isAdminLogin(UserApi userApi) {
        // Passes null to listLoginUserRoles and returns true if any returned role type is
        // "tenant_admin" or "admin".
        return userApi.listLoginUserRoles(null).stream()
            .anyMatch(vo -> UserConstant.ROLE_TYPE_TENANT_ADMIN.equals(vo.getRoleType())
                || UserConstant.ROLE_TYPE_PLATFORM_ADMIN.equals(vo.getRoleType()));
    }

    private static final String HTTP = "http";

    private static final String PATH_SPLIT = "/";

    private static final String QUESTION_MARK = "?";

    /**
     * ************* map、list初始容量 *************
     */
    public static final int DEFAULT_MAP_SIZE = 16;
}
