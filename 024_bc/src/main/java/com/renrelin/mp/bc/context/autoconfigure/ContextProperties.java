/*
 * Binds the context.header.* settings into two header-name lists. They come from
 * classpath:config/bc-context.properties together with the rest of the Spring environment. The
 * Feign interceptors read these lists once, when they are built.
 */
package com.renrelin.mp.bc.context.autoconfigure;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@Configuration
@ConfigurationProperties(prefix = "context")
@PropertySource(value = {"classpath:config/bc-context.properties"})
public class ContextProperties {
    // Stays null when no context.header.* key is set, which is why the interceptors check it
    // before use.
    private Header header;
    public static class Header{
        /**
         * Header names whose values are run through UrlCoderUtil.encoder before being put on
         * outgoing Feign requests. Matching is case-insensitive.
         */
        private List<String> needEncode;
        /**
         * Header names whose values are run through UrlCoderUtil.decoder when read from incoming
         * requests.
         */
        private List<String> needDecode;

        public List<String> getNeedEncode() {
            return needEncode;
        }

        public void setNeedEncode(List<String> needEncode) {
            this.needEncode = needEncode;
        }

        public List<String> getNeedDecode() {
            return needDecode;
        }

        public void setNeedDecode(List<String> needDecode) {
            this.needDecode = needDecode;
        }
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }
}
