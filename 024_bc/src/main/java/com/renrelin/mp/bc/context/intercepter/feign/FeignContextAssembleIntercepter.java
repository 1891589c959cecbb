/*
 * Copies the entries of the current ServiceContext onto each outgoing Feign request as headers.
 * The needEncode set is captured once from ContextProperties at construction. For every context
 * key, apply skips a fixed list of transport headers and drops values that are not simple scalars.
 * It then encodes the value if the header is in the set and adds it to the template.
 */
package com.renrelin.mp.bc.context.intercepter.feign;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.autoconfigure.ContextProperties;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;

@ConditionalOnClass(RequestInterceptor.class)
@ConditionalOnProperty(prefix = "feign.context", name = "isEnable", havingValue = "true", matchIfMissing = true)
public class FeignContextAssembleIntercepter implements RequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(FeignContextAssembleIntercepter.class);

    /**
     * Fixed after construction. It is empty when the header section or its needEncode list is
     * unset, and then no value is encoded.
     */
    private final Set<String> needEncodeSet;

    public FeignContextAssembleIntercepter(ContextProperties contextProperties) {
        needEncodeSet = new HashSet<>();
        if (null != contextProperties.getHeader() && null != contextProperties.getHeader().getNeedEncode()) {
            needEncodeSet.addAll(contextProperties.getHeader().getNeedEncode());
        }
    }

    @Override
    public void apply(RequestTemplate requestTemplate) {
        try {
            // A failure to obtain the context or its keys is caught by the outer catch, and the
            // request is sent without any added headers.
            Map<String, Object> attachments = ServiceContext.getContext().getKeys();
            //添加头信息
            attachments.forEach((headerName, headerValue) -> {
                //过滤header
                if (headerName.startsWith("accept") || headerName.startsWith("Accept")) {
                    return;
                }
                if (headerName.startsWith("content") || headerName.startsWith("Content")) {
                    return;
                }
                // Only the all-lowercase prefix is matched, so "X-Forwarded-For" is still copied.
                if (headerName.startsWith("x-forwarded-for")) {
                    return;
                }
                // Host and origin are matched exactly, so "Host" is skipped but "host-id" is
                // copied.
                if (headerName.equals("host") || headerName.equals("Host")) {
                    return;
                }
                if (headerName.equals("origin") || headerName.equals("Origin")) {
                    return;
                }
                // A null value fails every instanceof check and is dropped. So are maps, lists and
                // other objects.
                if (isBaseType(headerValue)) {
                    // This inner catch means a failure on one header is logged and the remaining
                    // headers are still added.
                    try {
                        requestTemplate.header(headerName, checkNeedEncode(headerName) ? UrlCoderUtil.encoder(headerValue.toString()) : headerValue.toString());
                    } catch (Exception e1) {
                        log.error("头信息添加异常| e: {}", e1.getMessage(), e1);
                    }
                }
            });
        } catch (Exception e) {
            log.error("用户信息添加到上下文异常| e: {}", e.getMessage(), e);
        }
    }

    private boolean isBaseType(Object headerValue) {
        return headerValue instanceof String
                || headerValue instanceof Integer
                || headerValue instanceof Long
                || headerValue instanceof Float
                || headerValue instanceof Double
                || headerValue instanceof Boolean;
    }

    /**
     * Linear, case-insensitive scan. With "userName" configured, the header "USERNAME" matches and
     * returns true.
     */
    private boolean checkNeedEncode(String headerName) {
        for (String needEncodeHeader : needEncodeSet) {
            if (needEncodeHeader.equalsIgnoreCase(headerName)) {
                return true;
            }
        }
        return false;
    }

}
