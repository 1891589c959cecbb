package com.renrelin.mp.bc.retry.autoconfigure;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * @Description AutoConfigure
 */
@Configuration
@ComponentScan({
        "com.renrelin.mp.bc.retry"
})
public class RetryAutoConfiguration {

}
