/*
 * Builds a non-web context whose tenant mapping exists only in the spi.local.config.tenant[42]
 * properties. In that entry, function-code and code must equal Greeter's @SPIPoint attributes, and
 * val names the implementation class. The test then checks the global, tenant and list lookups on
 * one loader.
 */
package com.renrelin.mp.bbc.spi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.renrelin.mp.bbc.spi.annotation.SPIImpl;
import com.renrelin.mp.bbc.spi.annotation.SPIPoint;
import com.renrelin.mp.bbc.spi.config.SpiConfiguration;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * SPILoader picks an extension point's implementation per level from the local (properties) helper:
 * the default implementation globally, the configured one for a tenant.
 */
class SpiLoaderTest {

    /**
     * functionCode and code are the two values a tenant property entry must match to select an
     * implementation for this point.
     */
    @SPIPoint(name = "问候", code = "greeter", functionCode = "spi-test")
    public interface Greeter {
        String greet();
    }

    /**
     * defaultFlag makes this the implementation that getSPIImpl returns in this test.
     */
    @SPIImpl(name = "默认问候", defaultFlag = true)
    public static class PlainGreeter implements Greeter {
        @Override
        public String greet() {
            return "hello";
        }
    }

    /**
     * Without defaultFlag, this class is reachable only through the tenant 42 property entry.
     */
    @SPIImpl(name = "租户问候")
    public static class TenantGreeter implements Greeter {
        @Override
        public String greet() {
            return "hello tenant";
        }
    }

    @Configuration
    @EnableSPI(basePackages = "com.renrelin.mp.bbc.spi")
    @Import(SpiConfiguration.class)
    static class SpiTestConfig {
    }

    @Test
    void implementationIsPickedPerTenant() {
        // Try-with-resources closes the context after the assertions, so it does not outlive the
        // test.
        try (ConfigurableApplicationContext ignored = new SpringApplicationBuilder(SpiTestConfig.class)
                .web(WebApplicationType.NONE)
                .properties("spi.enabled=true", "spi.mode=local",
                        "spi.local.config.tenant[42][0].function-code=spi-test",
                        "spi.local.config.tenant[42][0].code=greeter",
                        "spi.local.config.tenant[42][0].val=" + TenantGreeter.class.getName())
                .run()) {
            SPILoader<Greeter> loader = SPILoader.getSPILoader(Greeter.class);
            assertThat(loader.getTenantSPIImpl(42).greet()).isEqualTo("hello tenant");
            assertThat(loader.getSPIImpl().greet()).isEqualTo("hello");
            // Local mode caches only the global default, so a tenant without an entry is not configured.
            assertThatThrownBy(() -> loader.getTenantSPIImpl(43))
                    .isInstanceOf(IllegalStateException.class).hasMessageContaining("TENANT:43");
            // In local mode, getSPIImpls is expected to refuse with IllegalCallerException rather
            // than return a list.
            assertThatThrownBy(loader::getSPIImpls).isInstanceOf(IllegalCallerException.class);
        }
    }
}
