package com.renrelin.mp.flow.flowable.util;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.autoconfigure.ContextProperties;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.project.dto.CustomApiParamValueDto;
import com.renrelin.mp.flow.api.project.dto.CustomHttpActionConfigDto;
import com.renrelin.mp.flow.api.project.dto.InternalHttpActionConfigDto;
import com.renrelin.mp.flow.api.project.dto.ServiceNodeConfigDto;
import com.renrelin.mp.flow.api.project.enums.BodyParamType;
import com.renrelin.mp.flow.api.project.enums.HttpActionHttpMethod;
import com.jayway.jsonpath.JsonPath;

import feign.Client;
import feign.Request;
import feign.RequestTemplate;
import feign.Response;

import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public class CustomApiUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomApiUtils.class);

    /**
     * One OkHttpClient per "connectTimeout,readTimeout" key, filled lazily by getOkHttpClient and
     * never cleared, so each distinct timeout pair keeps its own client for the life of the class.
     */
    private static final Map<String, OkHttpClient> OK_HTTP_CLIENT_MAP = new LinkedHashMap<>();

    /**
     * Chosen by BodyParamType: JSON and RAW map to their own types, and every other value,
     * including null, falls back to the form type, both for OkHttp bodies and for the Feign
     * Content-Type header.
     */
    public static final MediaType FORM_MEDIA_TYPE = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    public static final MediaType RAW_MEDIA_TYPE = MediaType.get("text/plain; charset=utf-8");

    /**
     * Inserted between the service host and the API path when the configured path does not already
     * start with it.
     */
    private static final String API_PATH_SPLIT = "/";

    private CustomApiUtils() {
    }

    /**
     * Unpacks the action config into the private builder; the service id becomes the host of the
     * Feign URL and contextProperties decides which copied context headers get URL-encoded.
     */
    public static Request createInternalApiRequest(CustomHttpActionConfigDto actionConfig,
                                                   Map<String, Object> variables,
                                                   ContextProperties contextProperties) {
        return createInternalApiRequest(actionConfig.getServiceId(), actionConfig.getApiPath(),
                actionConfig.getPathParams(), actionConfig.getUrlParams(), actionConfig.getBodyParamType(),
                actionConfig.getBodyTemplate(), actionConfig.getBodyParams(), actionConfig.getHeaders(),
                actionConfig.getHttpMethod(), variables, contextProperties);
    }

    /**
     * Same unpacking as the action-config overload, for a service node.
     */
    public static Request createInternalApiRequest(ServiceNodeConfigDto serviceNodeConfig,
                                                   Map<String, Object> variables,
                                                   ContextProperties contextProperties) {
        return createInternalApiRequest(serviceNodeConfig.getServiceId(), serviceNodeConfig.getApiPath(),
                serviceNodeConfig.getPathParams(), serviceNodeConfig.getUrlParams(),
                serviceNodeConfig.getBodyParamType(), serviceNodeConfig.getBodyTemplate(),
                serviceNodeConfig.getBodyParams(), serviceNodeConfig.getHeaders(),
                serviceNodeConfig.getHttpMethod(), variables, contextProperties);
    }

    /**
     * No service id here: the configured apiPath must already be a full URL that OkHttp can parse,
     * otherwise the builder throws API_PATH_FORMAT_ERROR.
     */
    public static okhttp3.Request createExternalApiRequest(CustomHttpActionConfigDto actionConfig,
                                                           Map<String, Object> variables) {
        return createExternalApiRequest(actionConfig.getApiPath(), actionConfig.getPathParams(),
                actionConfig.getUrlParams(), actionConfig.getBodyParamType(), actionConfig.getBodyTemplate(),
                actionConfig.getBodyParams(), actionConfig.getHeaders(), actionConfig.getHttpMethod(), variables);
    }

    /**
     * Same unpacking as the action-config overload, for a service node.
     */
    public static okhttp3.Request createExternalApiRequest(ServiceNodeConfigDto serviceNodeConfi,
                                                           Map<String, Object> variables) {
        return createExternalApiRequest(serviceNodeConfi.getApiPath(), serviceNodeConfi.getPathParams(),
                serviceNodeConfi.getUrlParams(), serviceNodeConfi.getBodyParamType(), serviceNodeConfi.getBodyTemplate(),
                serviceNodeConfi.getBodyParams(), serviceNodeConfi.getHeaders(), serviceNodeConfi.getHttpMethod(), variables);
    }

    /**
     * Both timeouts are in milliseconds; for example (3000, 10000) gives the key "3000,10000", and
     * every later call with the same pair gets the same client instance back.
     */
    public static OkHttpClient getOkHttpClient(long connectionTimeout, long readTimeout) {
        String key = connectionTimeout + "," + readTimeout;
        return OK_HTTP_CLIENT_MAP.computeIfAbsent(key, k -> new OkHttpClient.Builder().connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build());
    }

    /**
     * Only PUT, POST, PATCH and DELETE are mapped; any other value throws UNKNOWN_ERROR, and a
     * null argument fails in the switch itself with a NullPointerException.
     */
    public static Request.HttpMethod toMethod(HttpActionHttpMethod httpMethod) {
        switch (httpMethod) {
            case PUT:
                return Request.HttpMethod.PUT;
            case POST:
                return Request.HttpMethod.POST;
            case PATCH:
                return Request.HttpMethod.PATCH;
            case DELETE:
                return Request.HttpMethod.DELETE;
            default:
                throw new BaseI18nException(FlowErrorCode.UNKNOWN_ERROR);
        }
    }

    public static String formatInternalApiPath(InternalHttpActionConfigDto actionConfig) {
        return formatInternalApiPath(actionConfig.getServiceName(), actionConfig.getApiPath());
    }

    /**
     * Copies every key of the current ServiceContext into the outgoing headers so the caller's
     * context travels with the internal call. Accept*, Content*, X-Forwarded-For*, Host and Origin
     * are skipped because they describe the incoming request, not the new one. Names listed in the
     * need-encode configuration are URL-encoded. Any failure while reading the context is logged
     * and whatever headers were copied so far are kept.
     */
    public static Map<String, Collection<String>> buildInternalApiHeaders(Request.Body body, String contentType,
                                                                          ContextProperties contextProperties) {
        // Capacity 16 is only an initial size; the map grows with the number of context keys.
        Map<String, Collection<String>> headers = new HashMap<>(16);
        try {
            Map<String, Object> attachments = ServiceContext.getContext().getKeys();
            attachments.forEach((headerName, headerValue) -> {
                // Lower-casing is only for the skip checks; the header is stored under its
                // original spelling.
                String lowerCaseHeaderName = headerName.toLowerCase();
                if (lowerCaseHeaderName.startsWith("accept")
                        || lowerCaseHeaderName.startsWith("content")
                        || lowerCaseHeaderName.startsWith("x-forwarded-for")
                        || lowerCaseHeaderName.equals("host")
                        || lowerCaseHeaderName.equals("origin")) {
                    return;
                }
                // A null context value would throw here; the exception leaves the forEach and is
                // logged by the catch below, so the remaining keys are not copied.
                String encodeHeaderValue = checkNeedEncodeHeader(headerName, contextProperties) ?
                        UrlCoderUtil.encoder(headerValue.toString()) : headerValue.toString();
                headers.put(headerName, Collections.singleton(encodeHeaderValue));
            });
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        // Added after the try block so the content headers are present even when copying the
        // context fails.
        headers.put("Content-Type", Collections.singleton(contentType));
        // A missing body gives "0"; otherwise the body's own length is written as a decimal
        // string.
        headers.put("Content-Length", Collections
                .singleton((body == null ? 0 : body.length()) + ""));
        return headers;
    }

    /**
     * Matches the header name against the configured list ignoring case; returns false when the
     * properties, their header section or the list is null.
     */
    private static boolean checkNeedEncodeHeader(String headerName, ContextProperties contextProperties) {
        if (contextProperties == null || contextProperties.getHeader() == null
                || contextProperties.getHeader().getNeedEncode() == null) {
            return false;
        }
        return contextProperties.getHeader().getNeedEncode().stream()
                .anyMatch(h -> h.equalsIgnoreCase(headerName));
    }

    /**
     * Without an error-message path a failure can only raise CALL_API_FAILED, never the
     * message-carrying variant.
     */
    public static void callFeignApi(Client feignClient, Request request, Request.Options options, boolean throwException) {
        callFeignApi(feignClient, request, options, throwException, null);
    }

    /**
     * On a non-2xx status or an IOException the failure is always logged; it is thrown only when
     * throwException is true, otherwise the method returns normally and the caller cannot tell the
     * call failed.
     */
    public static void callFeignApi(Client feignClient, Request request, Request.Options options,
                                    boolean throwException, String errorMsgPath) {
        try {
            Response response = feignClient.execute(request, options);
            // Accepts 200 up to 299: for example 204 passes, while 302 or 500 count as failures.
            if (response.status() < HttpStatus.OK.value() || response.status() >= HttpStatus.MULTIPLE_CHOICES.value()) {
                LOGGER.error("Call internal api fail, request[{}], response: [{}]", request, response);
                if (throwException) {
                    // May throw CALL_API_FAILED_WITH_MSG with the message read from the body, in
                    // which case the generic exception on the next line is not reached.
                    tryExtraErrorMsg(response, errorMsgPath);
                    throw new BaseI18nException(FlowErrorCode.CALL_API_FAILED);
                }
            }
        } catch (IOException e) {
            LOGGER.error("Call internal api fail, request[{}]", request, e);
            if (throwException) {
                throw new BaseI18nException(FlowErrorCode.CALL_API_FAILED);
            }
        }
    }

    /**
     * 从返回的响应体中提取错误消息
     */
    public static void tryExtraErrorMsg(Response response, String errorMsgPath) {
        // A blank path means no extraction, so the body is never read.
        if (StringUtils.isBlank(errorMsgPath)) {
            return;
        }
        String bodyText = null;
        try {
            Response.Body body = response.body();
            if (body == null) {
                return;
            }
            // Read as UTF-8, and the reader is closed by try-with-resources; if reading fails the
            // error is logged and bodyText stays null, so the string overload returns without
            // throwing.
            try (Reader reader = body.asReader(StandardCharsets.UTF_8)) {
                bodyText = IOUtils.toString(reader);
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        tryExtraErrorMsg(bodyText, errorMsgPath);
    }

    /**
     * OkHttp counterpart of callFeignApi, without an error-message path.
     */
    public static void callWebApi(OkHttpClient okHttpClient, okhttp3.Request request, boolean throwException) {
        callWebApi(okHttpClient, request, throwException, null);
    }

    /**
     * OkHttp's isSuccessful covers codes 200 to 299, the same range callFeignApi checks; failure
     * handling and throwException follow the same rules.
     */
    public static void callWebApi(OkHttpClient okHttpClient, okhttp3.Request request, boolean throwException,
                                  String errorMsgPath) {
        try {
            okhttp3.Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                LOGGER.error("Call external api fail, request[{}], response: [{}]", request, response);
                if (throwException) {
                    tryExtraErrorMsg(response, errorMsgPath);
                    throw new BaseI18nException(FlowErrorCode.CALL_API_FAILED);
                }
            }
        } catch (IOException e) {
            LOGGER.error("Call external api fail, request[{}]", request, e);
            if (throwException) {
                throw new BaseI18nException(FlowErrorCode.CALL_API_FAILED);
            }
        }
    }

    /**
     * 从返回的响应体中提取错误消息
     */
    public static void tryExtraErrorMsg(okhttp3.Response response, String errorMsgPath) {
        // A blank path means the body is left unread.
        if (StringUtils.isBlank(errorMsgPath)) {
            return;
        }
        String bodyText = null;
        try {
            ResponseBody body = response.body();
            if (body == null) {
                return;
            }
            // OkHttp's string() reads the whole body and closes it; a read failure is logged and
            // leaves bodyText null.
            bodyText = body.string();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        tryExtraErrorMsg(bodyText, errorMsgPath);
    }

    /**
     * 从返回的响应体中提取错误消息
     */
    public static void tryExtraErrorMsg(String bodyText, String errorMsgPath) {
        // Throws only when a non-blank message is found; every other outcome, including a missing
        // path, an unparsable body or a non-string result, is logged or ignored and returns
        // quietly.
        String errorMsg;
        try {
            if (StringUtils.isBlank(bodyText)) {
                return;
            }
            // The generic result is assigned to a String, so a path that resolves to a number or
            // object fails with a ClassCastException that the catch below swallows. Example: body
            // {"error":{"msg":"quota exceeded"}} with path "$.error.msg" yields "quota exceeded".
            errorMsg = JsonPath.read(bodyText, errorMsgPath);
            if (StringUtils.isBlank(errorMsg)) {
                return;
            }
        } catch (Exception e) {
            // 这里获取错误消息异常时，不抛异常
            LOGGER.error(e.getMessage(), e);
            return;
        }
        // The throw sits outside the try block so the catch for extraction errors cannot swallow
        // it.
        if (StringUtils.isNotBlank(errorMsg)) {
            throw new BaseI18nException(FlowErrorCode.CALL_API_FAILED_WITH_MSG, errorMsg);
        }
    }


    /**
     * Resolves the URL, builds the body, then sends the enum name unchanged as the HTTP method.
     * OkHttp's builder rejects a null body for methods such as POST, PUT and PATCH, so those need
     * a body template or at least one non-blank form value.
     */
    private static okhttp3.Request createExternalApiRequest(String apiPath,
                                                            List<CustomApiParamValueDto> pathParams,
                                                            List<CustomApiParamValueDto> urlParams,
                                                            BodyParamType bodyParamType,
                                                            String bodyTemplate,
                                                            List<CustomApiParamValueDto> bodyParams,
                                                            List<CustomApiParamValueDto> headerParams,
                                                            HttpActionHttpMethod httpMethod,
                                                            Map<String, Object> variables) {
        apiPath = formatExternalApiPath(apiPath, pathParams, urlParams, variables);
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL,
        // such as a path without a scheme, and that becomes API_PATH_FORMAT_ERROR.
        HttpUrl url = HttpUrl.parse(apiPath);
        if (url == null) {
            throw new BaseI18nException(FlowErrorCode.API_PATH_FORMAT_ERROR, apiPath);
        }
        RequestBody body = createExternalApiBody(bodyParamType, bodyTemplate, bodyParams, variables);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .method(httpMethod.name(), body);
        if (headerParams != null && !headerParams.isEmpty()) {
            for (CustomApiParamValueDto headerParam : headerParams) {
                // A variable found under the value source wins; otherwise the default is used,
                // with a null default read as "". Blank results are skipped, and addHeader keeps
                // earlier values of the same name.
                String paramValue = ObjectUtils.defaultIfNull(variables.get(headerParam.getValueSource()),
                        StringUtils.defaultString(headerParam.getDefaultValue())).toString();
                if (StringUtils.isNotBlank(paramValue)) {
                    builder.addHeader(headerParam.getName(), paramValue);
                }
            }
        }
        return builder.url(url).build();
    }

    /**
     * Builds the Feign request in this order: URL, then body, then headers, because the headers
     * need the finished body for Content-Length. The body is null when createCustomBody produces
     * nothing. A fresh RequestTemplate is attached because Request.create expects one.
     */
    private static Request createInternalApiRequest(String serviceId,
                                                    String apiPath,
                                                    List<CustomApiParamValueDto> pathParams,
                                                    List<CustomApiParamValueDto> urlParams,
                                                    BodyParamType bodyParamType,
                                                    String bodyTemplate,
                                                    List<CustomApiParamValueDto> bodyParams,
                                                    List<CustomApiParamValueDto> headerParams,
                                                    HttpActionHttpMethod httpMethod,
                                                    Map<String, Object> variables,
                                                    ContextProperties contextProperties) {
        String url = formatInternalApiPath(serviceId, apiPath, pathParams, urlParams, variables);
        String bodyString = createCustomBody(bodyParamType, bodyTemplate, bodyParams, variables);
        Request.Body body = bodyString == null ? null :
                Request.Body.create(bodyString, StandardCharsets.UTF_8);
        Map<String, Collection<String>> headers = createInternalApiHeaders(bodyParamType, headerParams, body,
                variables, contextProperties);
        return Request.create(CustomApiUtils.toMethod(httpMethod), url, headers, body, new RequestTemplate());
    }

    private static String formatInternalApiPath(String serviceName, String apiPath) {
        // Passing null parameter lists skips both handlers, so the null variables map is never
        // read.
        return formatInternalApiPath(serviceName, apiPath, null, null, null);
    }

    private static String formatInternalApiPath(String serviceName, String apiPath,
                                                List<CustomApiParamValueDto> pathParams,
                                                List<CustomApiParamValueDto> urlParams,
                                                Map<String, Object> variables) {
        if (StringUtils.isBlank(apiPath)) {
            throw new BaseI18nException(FlowErrorCode.API_PATH_FORMAT_ERROR, apiPath);
        }
        StringBuilder path = new StringBuilder();
        path.append("http://").append(serviceName);
        // The regex matches runs of backslashes, so each run, however long, becomes a single "/".
        apiPath = apiPath.replaceAll("\\\\+", "/");
        if (!apiPath.startsWith(API_PATH_SPLIT)) {
            path.append(API_PATH_SPLIT);
        }
        path.append(apiPath);
        String url = path.toString();
        // Path placeholders are filled before query parameters are appended, so a query value can
        // never be taken for a placeholder.
        if (pathParams != null) {
            url = handlePathParam(url, pathParams, variables);
        }
        if (urlParams != null) {
            url = handleUrlParam(url, urlParams, variables);
        }
        return url;
    }

    /**
     * Unlike the internal variant, no host is prefixed and no slashes are normalized; the
     * configured path is used as given.
     */
    private static String formatExternalApiPath(String apiPath,
                                                List<CustomApiParamValueDto> pathParams,
                                                List<CustomApiParamValueDto> urlParams,
                                                Map<String, Object> variables) {
        if (StringUtils.isBlank(apiPath)) {
            throw new BaseI18nException(FlowErrorCode.API_PATH_FORMAT_ERROR, apiPath);
        }
        if (pathParams != null) {
            apiPath = handlePathParam(apiPath, pathParams, variables);
        }
        if (urlParams != null) {
            apiPath = handleUrlParam(apiPath, urlParams, variables);
        }
        return apiPath;
    }

    /**
     * Wraps the text from createCustomBody with the media type of the body kind; no text means a
     * null RequestBody.
     */
    private static RequestBody createExternalApiBody(BodyParamType bodyParamType, String bodyTemplate,
                                                     List<CustomApiParamValueDto> bodyParams, Map<String, Object> variables) {
        String bodyString = createCustomBody(bodyParamType, bodyTemplate, bodyParams, variables);
        final MediaType mediaType;
        if (BodyParamType.JSON.equals(bodyParamType)) {
            mediaType = JSON_MEDIA_TYPE;
        } else if (BodyParamType.RAW.equals(bodyParamType)) {
            mediaType = RAW_MEDIA_TYPE;
        } else {
            mediaType = FORM_MEDIA_TYPE;
        }
        return bodyString == null ? null : RequestBody.create(bodyString, mediaType);
    }

    /**
     * The Content-Type follows the body kind, the context headers come from
     * buildInternalApiHeaders, and the custom headers are applied last, so a custom header
     * replaces any existing entry with exactly the same name.
     */
    private static Map<String, Collection<String>> createInternalApiHeaders(BodyParamType bodyParamType,
                                                                            List<CustomApiParamValueDto> headerParams,
                                                                            Request.Body body,
                                                                            Map<String, Object> variables,
                                                                            ContextProperties contextProperties) {
        final String contentType;
        if (BodyParamType.JSON.equals(bodyParamType)) {
            contentType = JSON_MEDIA_TYPE.toString();
        } else if (BodyParamType.RAW.equals(bodyParamType)) {
            contentType = RAW_MEDIA_TYPE.toString();
        } else {
            contentType = FORM_MEDIA_TYPE.toString();
        }
        Map<String, Collection<String>> headers = CustomApiUtils.buildInternalApiHeaders(body, contentType,
                contextProperties);
        if (headerParams != null) {
            handleCustomHeader(headers, headerParams, variables);
        }
        return headers;
    }

    /**
     * Replaces every occurrence of "{name}" with the URL-encoded value; placeholders with no
     * matching parameter stay in the URL. URLEncoder uses form encoding, so for id = "a b/c" the
     * placeholder "{id}" becomes "a+b%2Fc". A missing variable with no default replaces the
     * placeholder with an empty string.
     */
    private static String handlePathParam(String url, List<CustomApiParamValueDto> pathParams, Map<String, Object> variables) {
        for (CustomApiParamValueDto pathParam : pathParams) {
            String paramValue = ObjectUtils.defaultIfNull(variables.get(pathParam.getValueSource()),
                    StringUtils.defaultString(pathParam.getDefaultValue())).toString();
            url = url.replace("{" + pathParam.getName() + "}", URLEncoder.encode(paramValue, StandardCharsets.UTF_8));
        }
        return url;
    }

    private static String handleUrlParam(String url, List<CustomApiParamValueDto> urlParams, Map<String, Object> variables) {
        boolean alreadyHasParam = url.contains("?");
        StringBuilder sb = new StringBuilder(url);
        for (CustomApiParamValueDto urlParam : urlParams) {
            String paramValue = ObjectUtils.defaultIfNull(variables.get(urlParam.getValueSource()),
                    StringUtils.defaultString(urlParam.getDefaultValue())).toString();
            if (StringUtils.isNotBlank(paramValue)) {
                sb.append(alreadyHasParam ? "&" : "?").append(urlParam.getName()).append("=")
                        .append(URLEncoder.encode(paramValue, StandardCharsets.UTF_8));
                alreadyHasParam = true;
            }
        }
        return sb.toString();
    }

    /**
     * FORM bodies ignore the template. Other kinds need a non-blank template, or the result is
     * null. Each "{name}" in the template is replaced with the raw value, without JSON or other
     * escaping. A null parameter list returns the template with its placeholders untouched.
     */
    private static String createCustomBody(BodyParamType bodyParamType, String bodyTemplate,
                                           List<CustomApiParamValueDto> bodyParams, Map<String, Object> variables) {
        if (BodyParamType.FORM.equals(bodyParamType)) {
            return createCustomFormBody(bodyParams, variables);
        } else if (StringUtils.isBlank(bodyTemplate)) {
            return null;
        }
        String bodyString = bodyTemplate;
        if (bodyParams == null) {
            return bodyString;
        }
        for (CustomApiParamValueDto bodyParam : bodyParams) {
            String paramValue = ObjectUtils.defaultIfNull(variables.get(bodyParam.getValueSource()),
                    StringUtils.defaultString(bodyParam.getDefaultValue())).toString();
            bodyString = bodyString.replace("{" + bodyParam.getName() + "}", paramValue);
        }
        return bodyString;
    }

    /**
     * Both names and values are URL-encoded and blank values are skipped. Example: a = "x y" and b
     * = "" give "a=x+y". If nothing is left, the result is null, so no body is sent.
     */
    private static String createCustomFormBody(List<CustomApiParamValueDto> bodyParams, Map<String, Object> variables) {
        if (bodyParams == null || bodyParams.isEmpty()) {
            return null;
        }
        StringBuilder bodyString = new StringBuilder();
        for (CustomApiParamValueDto bodyParam : bodyParams) {
            String paramValue = ObjectUtils.defaultIfNull(variables.get(bodyParam.getValueSource()),
                    StringUtils.defaultString(bodyParam.getDefaultValue())).toString();
            if (StringUtils.isNotBlank(paramValue)) {
                if (bodyString.length() > 0) {
                    bodyString.append("&");
                }
                bodyString.append(URLEncoder.encode(bodyParam.getName(), StandardCharsets.UTF_8))
                        .append("=").append(URLEncoder.encode(paramValue, StandardCharsets.UTF_8));
            }
        }
        return bodyString.length() > 0 ? bodyString.toString() : null;
    }

    /**
     * Each non-blank value becomes a one-element list that replaces any existing entry of the same
     * name; blank values leave the existing entry in place.
     */
    private static void handleCustomHeader(Map<String, Collection<String>> headers,
                                           List<CustomApiParamValueDto> headerParams, Map<String, Object> variables) {
        for (CustomApiParamValueDto headerParam : headerParams) {
            String paramValue = ObjectUtils.defaultIfNull(variables.get(headerParam.getValueSource()),
                    StringUtils.defaultString(headerParam.getDefaultValue())).toString();
            if (StringUtils.isNotBlank(paramValue)) {
                List<String> values = new ArrayList<>();
                values.add(paramValue);
                headers.put(headerParam.getName(), values);
            }
        }
    }

}
