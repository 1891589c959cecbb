/*
 * Stand-in for the calendar service of basic data (bdc-server, the service behind CalendarApi), which is
 * not part of this code. Registers WorkdayCalendarApi only when the program has no other CalendarApi.
 */
package com.renrelin.mp.bdc.stub;

import com.renrelin.mp.basic.data.api.calendar.CalendarApi;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Runs after the basic-data feign part's configuration, so a program that reaches a real calendar
 * service keeps its client.
 */
@AutoConfiguration(afterName = "com.renrelin.mp.basic.data.feign.autoconfigure.BasicDataFeignAutoConfiguration")
public class CalendarStubAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(CalendarApi.class)
    public CalendarApi workdayCalendarApi() {
        return new WorkdayCalendarApi();
    }
}
