/*
 * Holds the settings bound under the mp.bc.repeated-submit-intercept prefix: the proxy style and,
 * for each bean name, a list of method rules. Each rule gives a method name, a key generator class
 * and a window length. For example, interceptor-configs.orderService[0].method-name=submit adds
 * one rule for the bean orderService.
 */
package com.renrelin.mp.bc.common.interceptor;

import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("mp.bc.repeated-submit-intercept")
public class RepeatedSubmitInterceptorProperties {

    /**
     * Bound from use-jdk-proxy. When false, the creator builds class-based proxies.
     */
    private boolean useJdkProxy = false;

    /**
     * bean name -> interceptor config
     */
    private Map<String, List<InterceptorConfig>> interceptorConfigs;

    public Map<String, List<InterceptorConfig>> getInterceptorConfigs() {
        return interceptorConfigs;
    }

    public void setInterceptorConfigs(Map<String, List<InterceptorConfig>> interceptorConfigs) {
        this.interceptorConfigs = interceptorConfigs;
    }

    public boolean isUseJdkProxy() {
        return useJdkProxy;
    }

    public void setUseJdkProxy(boolean useJdkProxy) {
        this.useJdkProxy = useJdkProxy;
    }

    /**
     * One rule for one method name. Its window is measured in milliseconds and defaults to 1000.
     */
    public static class InterceptorConfig {

        private String methodName;

        /**
         * A fully qualified class name that is loaded by reflection. A blank value falls back to
         * SimpleKeyGenerator in the interceptor.
         */
        private String keyGenerator = "com.renrelin.mp.bc.common.interceptor.SimpleKeyGenerator";

        /**
         * 单位时间
         */
        private int unitMilliseconds = 1000;

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public String getKeyGenerator() {
            return keyGenerator;
        }

        public void setKeyGenerator(String keyGenerator) {
            this.keyGenerator = keyGenerator;
        }

        public int getUnitMilliseconds() {
            return unitMilliseconds;
        }

        public void setUnitMilliseconds(int unitMilliseconds) {
            this.unitMilliseconds = unitMilliseconds;
        }
    }

}
