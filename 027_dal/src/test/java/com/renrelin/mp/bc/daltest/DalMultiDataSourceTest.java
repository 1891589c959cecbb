/*
 * Starts the application in multi-data-source mode with two named sources: default uses the mysql
 * dialect and, with no type set, names the Hikari pool; second is an in-memory H2 through a Druid
 * pool. The test saves through a repository bound to second and checks that the row exists only
 * there.
 */
package com.renrelin.mp.bc.daltest;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bc.dal.datasource.multi.RoutingDataSource;
import com.renrelin.mp.bc.daltest.entity.DalTestPlain;
import com.renrelin.mp.bc.daltest.repository.DalTestSecondPlainRepository;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * spring.dal.use-multi-datasource: a mapper marked @MultiDataSource runs on its own data source
 * (an in-memory H2 through a Druid pool), all others on "default" (MariaDB).
 */
@SpringBootTest(classes = DalTestConfig.class, properties = {
        "spring.dal.use-multi-datasource=true",
        "spring.sql.init.mode=never",
        "spring.dal.multi-datasource.default.url=jdbc:mariadb://localhost:3306/mp",
        "spring.dal.multi-datasource.default.username=mp",
        "spring.dal.multi-datasource.default.password=mp",
        "spring.dal.multi-datasource.default.dialect=mysql",
        "spring.dal.multi-datasource.second.type=com.alibaba.druid.pool.DruidDataSource",
        "spring.dal.multi-datasource.second.url=jdbc:h2:mem:dal_second;MODE=MySQL;DB_CLOSE_DELAY=-1",
        "spring.dal.multi-datasource.second.username=sa",
        "spring.dal.multi-datasource.second.dialect=h2"})
class DalMultiDataSourceTest {

    // The test creates this table on both sources because spring.sql.init.mode=never keeps schema
    // scripts from running, and the count on default needs the table there too; DB_CLOSE_DELAY=-1
    // in the H2 url keeps the in-memory database alive after connections close.
    private static final String CREATE_PLAIN = "create table if not exists dal_test_plain "
            + "(id bigint primary key, tenant_id bigint, name varchar(64))";

    @Autowired
    private DataSource dataSource;
    @Autowired
    private DalTestSecondPlainRepository secondRepository;

    @Test
    void annotatedMapperRunsOnItsDataSource() {
        // With use-multi-datasource on, the injected DataSource is the routing one, so the cast
        // holds; getDataSource returns each named pool, so these JdbcTemplates query one database
        // directly.
        RoutingDataSource routing = (RoutingDataSource) dataSource;
        JdbcTemplate defaultJdbc = new JdbcTemplate(routing.getDataSource("default"));
        JdbcTemplate secondJdbc = new JdbcTemplate(routing.getDataSource("second"));
        defaultJdbc.execute(CREATE_PLAIN);
        secondJdbc.execute(CREATE_PLAIN);

        // The entity is saved only through the second repository; reading it back, counting one
        // row on second and zero on default shows where it was routed.
        DalTestPlain plain = new DalTestPlain(1L, "routed");
        secondRepository.save(plain);

        assertThat(secondRepository.findOne(plain.getId()).getName()).isEqualTo("routed");
        assertThat(secondJdbc.queryForObject("select count(*) from dal_test_plain where id = ?", Long.class, plain.getId()))
                .isEqualTo(1L);
        assertThat(defaultJdbc.queryForObject("select count(*) from dal_test_plain where id = ?", Long.class, plain.getId()))
                .isZero();
    }
}
