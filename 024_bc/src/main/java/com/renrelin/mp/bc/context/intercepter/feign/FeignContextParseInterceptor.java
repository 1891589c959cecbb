/*
 * Fills the ServiceContext from the headers of each incoming MVC request and clears it once the
 * request completes. preHandle copies every header name with its value, decoding values whose
 * names are in the needDecode set. afterCompletion then calls ServiceContext.removeContext.
 */
package com.renrelin.mp.bc.context.intercepter.feign;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.UrlCoderUtil;
import com.renrelin.mp.bc.context.autoconfigure.ContextProperties;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.servlet.HandlerInterceptor;

@Order(Ordered.LOWEST_PRECEDENCE)
@ConditionalOnProperty(prefix = "feign.context", name = "isEnable", havingValue = "true")
public class FeignContextParseInterceptor implements HandlerInterceptor {
    private static final Logger logger = LoggerFactory.getLogger(FeignContextParseInterceptor.class);
    /**
     * Fixed after construction. It is empty when no needDecode list is configured, and then values
     * are stored as received.
     */
    private final Set<String> needDecodeSet;

    public FeignContextParseInterceptor(ContextProperties contextProperties) {
        needDecodeSet = new HashSet<>();
        if (null != contextProperties.getHeader() && null != contextProperties.getHeader().getNeedDecode()) {
            needDecodeSet.addAll(contextProperties.getHeader().getNeedDecode());
        }
    }


    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        try {
            // getHeader returns only the first value of a header, so the other values of a
            // repeated header are not stored.
            Enumeration<String> headerNames = request.getHeaderNames();
            while (headerNames.hasMoreElements()) {
                String headerName = headerNames.nextElement();
                String headerValue = getHttpHeaderValue(request, headerName);
                // The name is stored as the container reports it, so the outgoing Feign
                // interceptor's case-sensitive filters see that same spelling.
                ServiceContext.getContext().setAttachment(headerName, headerValue);
            }
        } catch (Exception e) {
            // Headers copied before the failure stay in the context, and the request still
            // proceeds.
            logger.error(e.getMessage(), e);
        }
        // Always returning true lets the handler run. Spring calls afterCompletion only for
        // interceptors whose preHandle returned true, so this also guarantees the context is
        // removed.
        return true;
    }



    private String getHttpHeaderValue(HttpServletRequest httpServletRequest, String headerName) {
        String value = httpServletRequest.getHeader(headerName);
        return checkNeedDecode(headerName) ? UrlCoderUtil.decoder(value) : value;
    }

    private boolean checkNeedDecode(String headerName) {
        for (String needDecodeHeader : needDecodeSet) {
            if (needDecodeHeader.equalsIgnoreCase(headerName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
            throws Exception {
        // Runs after the handler, even when it threw, so the attachments set in preHandle do not
        // outlive the request.
        ServiceContext.removeContext();
    }
}
