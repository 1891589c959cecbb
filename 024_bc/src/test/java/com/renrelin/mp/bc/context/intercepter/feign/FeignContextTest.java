/*
 * Checks the round trip of identity headers. FeignContextParseInterceptor.preHandle reads the
 * incoming request's headers into ServiceContext, and FeignContextAssembleIntercepter.apply copies
 * the context onto an outgoing feign RequestTemplate. Only the two auto-configurations named in
 * the runner are loaded, so the assemble interceptor bean and ContextProperties must both come
 * from FeignContextAutoConfiguration.
 */
package com.renrelin.mp.bc.context.intercepter.feign;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.context.autoconfigure.ContextProperties;
import com.renrelin.mp.bc.context.autoconfigure.FeignContextAutoConfiguration;

import feign.RequestTemplate;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Identity headers of an incoming request land in ServiceContext and are sent on with feign calls;
 * the user name travels URL-encoded as config/bc-context.properties says.
 */
class FeignContextTest {

    /**
     * ConfigurationPropertiesAutoConfiguration is included so that properties binding is active
     * while FeignContextAutoConfiguration builds its beans.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner().withConfiguration(
            AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class, FeignContextAutoConfiguration.class));

    @AfterEach
    void clear() {
        // preHandle fills ServiceContext and nothing else in this test clears it, so it is removed
        // here so that later tests start with no keys.
        ServiceContext.removeContext();
    }

    @Test
    void headersParsedIntoContextAndPassedToFeign() {
        // The header carries the encoded form. The context must hold the decoded name, and the
        // outgoing feign header must carry the encoded form again.
        String encodedName = URLEncoder.encode("张三", StandardCharsets.UTF_8);
        runner.run(context -> {
            MockHttpServletRequest request = new MockHttpServletRequest();
            request.addHeader("req.tenantId", "7");
            request.addHeader("req.userId", "9");
            request.addHeader("req.userName", encodedName);
            // Content-Type is a non-identity header, added so the last assertion can show that it
            // is not forwarded.
            request.addHeader("Content-Type", "application/json");
            // The parse interceptor is built by hand and gets only its properties from Spring. The
            // handler argument is null because this check does not depend on it.
            new FeignContextParseInterceptor(context.getBean(ContextProperties.class))
                    .preHandle(request, new MockHttpServletResponse(), null);

            ServiceContext serviceContext = ServiceContext.getContext();
            // The header strings "7" and "9" come back from the context as Long values.
            assertThat(serviceContext.getRequestTenantId()).isEqualTo(7L);
            assertThat(serviceContext.getRequestUserId()).isEqualTo(9L);
            assertThat(serviceContext.getRequestUserName()).isEqualTo("张三");

            RequestTemplate template = new RequestTemplate();
            context.getBean(FeignContextAssembleIntercepter.class).apply(template);
            assertThat(template.headers().get("req.tenantId")).containsExactly("7");
            assertThat(template.headers().get("req.userId")).containsExactly("9");
            assertThat(template.headers().get("req.userName")).containsExactly(encodedName);
            // Only the context keys are copied onto the template, so Content-Type is absent.
            assertThat(template.headers()).doesNotContainKey("content-type");
        });
    }
}
