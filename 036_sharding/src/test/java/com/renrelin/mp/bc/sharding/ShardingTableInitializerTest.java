package com.renrelin.mp.bc.sharding;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bc.sharding.config.ShardingConfiguration;
import com.renrelin.mp.bc.sharding.config.ShardingDatasourceHolder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnSingleCandidate;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Sharding as a server part uses it: the sharded data source built from config/sharding-config.yaml
 * on MariaDB is the program's one DataSource beside Boot's DataSource auto-configuration, the missing
 * shard tables are created at start, rows are routed by user_id.
 */
@SpringBootTest(classes = ShardingTableInitializerTest.Config.class, properties = {
    "sharding.auto-create-table.enabled=true",
    "spring.datasource.url=jdbc:mariadb://localhost:3306/mp",
    "spring.datasource.username=mp",
    "spring.datasource.password=mp",
    "test.db.user=mp",
    "test.db.password=mp"})
class ShardingTableInitializerTest {

    @SpringBootConfiguration
    @ImportAutoConfiguration({PropertyPlaceholderAutoConfiguration.class, DataSourceAutoConfiguration.class,
        ShardingConfiguration.class, DataSourceUser.class})
    static class Config {
    }

    /**
     * A part that uses the DataSource after Boot's DataSource auto-configuration, as the program's MyBatis parts do.
     * Its name sorts before ShardingConfiguration's, so it pulls Boot's DataSource auto-configuration ahead of
     * every auto-configuration not ordered before it.
     */
    @AutoConfiguration(after = DataSourceAutoConfiguration.class)
    static class DataSourceUser {
        @Bean
        @ConditionalOnSingleCandidate(DataSource.class)
        JdbcTemplate shardedJdbcTemplate(DataSource dataSource) {
            return new JdbcTemplate(dataSource);
        }
    }

    private static final String URL = "jdbc:mariadb://localhost:3306/mp";

    @Autowired
    private ApplicationContext context;
    @Autowired
    private JdbcTemplate sharded;
    @Autowired
    private ShardingDatasourceHolder shardingDatasourceHolder;

    /**
     * Before start the logic table (as Liquibase leaves it) and the first shard exist; the second
     * shard is missing. ShardingSphere reads the table metadata from the first shard when the data
     * source is built, before the initializer runs.
     */
    @BeforeAll
    static void logicTableOnly() throws SQLException {
        try (Connection connection = DriverManager.getConnection(URL, "mp", "mp");
             Statement statement = connection.createStatement()) {
            statement.execute("drop table if exists shard_test_order_0");
            statement.execute("drop table if exists shard_test_order_1");
            statement.execute("drop table if exists shard_test_order");
            statement.execute("create table shard_test_order (id bigint primary key, user_id bigint not null, "
                + "name varchar(50), index idx_shard_test_order_user (user_id))");
            statement.execute("create table shard_test_order_0 like shard_test_order");
        }
    }

    @Test
    void missingShardTablesAreCreatedAndRowsLandInTheirShard() {
        assertThat(context.getBeanNamesForType(DataSource.class)).containsExactly("shardingDataSource");
        JdbcTemplate physical = new JdbcTemplate(shardingDatasourceHolder.getDataSource("default"));
        assertThat(physical.queryForList("show index from shard_test_order_1 where Key_name = 'idx_shard_test_order_user'"))
            .isNotEmpty();

        sharded.update("insert into shard_test_order (id, user_id, name) values (?, ?, ?)", 1L, 1L, "odd");
        sharded.update("insert into shard_test_order (id, user_id, name) values (?, ?, ?)", 2L, 2L, "even");

        assertThat(physical.queryForList("select name from shard_test_order_1", String.class)).isEqualTo(List.of("odd"));
        assertThat(physical.queryForList("select name from shard_test_order_0", String.class)).isEqualTo(List.of("even"));
        assertThat(physical.queryForObject("select count(*) from shard_test_order", Integer.class)).isZero();
        assertThat(sharded.queryForObject("select name from shard_test_order where user_id = ?", String.class, 1L)).isEqualTo("odd");
    }
}
