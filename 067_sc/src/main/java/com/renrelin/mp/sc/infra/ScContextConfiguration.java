/*
 * Registers JobApplicationService as the JobApi bean, built from the container's XxlJobService and
 * XxlJobInfoDao, and imports the Liquibase configuration so schema setup is registered alongside.
 */
package com.renrelin.mp.sc.infra;

import com.renrelin.mp.sc.admin.dao.XxlJobInfoDao;
import com.renrelin.mp.sc.admin.service.XxlJobService;
import com.renrelin.mp.sc.api.JobApi;
import com.renrelin.mp.sc.application.JobApplicationService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

@Import(ScLiquibaseConfiguration.class)
public class ScContextConfiguration {

    @Bean
    public JobApi jobApplicationService(XxlJobService xxlJobService, XxlJobInfoDao jobInfoDao) {
        return new JobApplicationService(xxlJobService, jobInfoDao);
    }
}
