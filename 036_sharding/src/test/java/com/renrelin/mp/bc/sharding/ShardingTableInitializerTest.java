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
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Sharding as a server part uses it: the sharded data source built from config/sharding-config.yaml
 * on MariaDB, the missing shard tables created at start, rows routed by user_id.
 */
@SpringBootTest(classes = ShardingTableInitializerTest.Config.class, properties = {
    "sharding.auto-create-table.enabled=true",
    "test.db.user=mp",
    "test.db.password=mp"})
class ShardingTableInitializerTest {

    @SpringBootConfiguration
    @ImportAutoConfiguration({PropertyPlaceholderAutoConfiguration.class, ShardingConfiguration.class})
    static class Config {
    }

    private static final String URL = "jdbc:mariadb://localhost:3306/mp";

    @Autowired
    private DataSource shardingDataSource;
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
        JdbcTemplate physical = new JdbcTemplate(shardingDatasourceHolder.getDataSource("default"));
        assertThat(physical.queryForList("show index from shard_test_order_1 where Key_name = 'idx_shard_test_order_user'"))
            .isNotEmpty();

        JdbcTemplate sharded = new JdbcTemplate(shardingDataSource);
        sharded.update("insert into shard_test_order (id, user_id, name) values (?, ?, ?)", 1L, 1L, "odd");
        sharded.update("insert into shard_test_order (id, user_id, name) values (?, ?, ?)", 2L, 2L, "even");

        assertThat(physical.queryForList("select name from shard_test_order_1", String.class)).isEqualTo(List.of("odd"));
        assertThat(physical.queryForList("select name from shard_test_order_0", String.class)).isEqualTo(List.of("even"));
        assertThat(physical.queryForObject("select count(*) from shard_test_order", Integer.class)).isZero();
        assertThat(sharded.queryForObject("select name from shard_test_order where user_id = ?", String.class, 1L)).isEqualTo("odd");
    }
}
