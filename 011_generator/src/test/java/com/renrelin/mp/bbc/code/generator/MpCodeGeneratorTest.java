/*
 * Integration test that needs a reachable local MariaDB database. It recreates two tables before
 * the tests and runs the generator once into a temporary directory, with only gen_demo_item
 * included and the gen_ prefix stripped. It then reads back the generated files to check their
 * content, and drops both tables afterwards.
 */
package com.renrelin.mp.bbc.code.generator;

import com.renrelin.mp.bbc.code.generator.config.MpCodeGenConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs the generator against a table created in the local MariaDB and checks the generated skeleton.
 */
class MpCodeGeneratorTest {

    private static final String URL = "jdbc:mariadb://localhost:3306/mp";
    private static final String USER = "mp";
    private static final String PASSWORD = "mp";

    @BeforeAll
    static void createTables() throws Exception {
        try (Connection conn = DriverManager.getConnection(URL, USER, PASSWORD); Statement st = conn.createStatement()) {
            // Dropping first lets a rerun start clean after an aborted earlier run.
            st.execute("DROP TABLE IF EXISTS gen_demo_item");
            st.execute("DROP TABLE IF EXISTS gen_other");
            // Besides its business columns, this table carries the created, modified, tenant and
            // deleted columns whose absence from the entity is asserted below.
            st.execute("CREATE TABLE gen_demo_item ("
                    + "id BIGINT NOT NULL PRIMARY KEY,"
                    + "code VARCHAR(64) NOT NULL COMMENT '编码',"
                    + "item_name VARCHAR(128) COMMENT '名称',"
                    + "price DECIMAL(18,2),"
                    + "created_user_id BIGINT, created_user_name VARCHAR(64), created_time DATETIME,"
                    + "last_modified_user_id BIGINT, last_modified_user_name VARCHAR(64), last_modified_time DATETIME,"
                    + "tenant_id BIGINT, deleted TINYINT(1) DEFAULT 0"
                    + ") COMMENT '演示物料'");
            // Exists only so the test can show that a table outside the include list produces no
            // files.
            st.execute("CREATE TABLE gen_other (id BIGINT NOT NULL PRIMARY KEY)");
        }
    }

    @AfterAll
    static void dropTables() throws Exception {
        try (Connection conn = DriverManager.getConnection(URL, USER, PASSWORD); Statement st = conn.createStatement()) {
            st.execute("DROP TABLE IF EXISTS gen_demo_item");
            st.execute("DROP TABLE IF EXISTS gen_other");
        }
    }

    @Test
    void generatesSkeletonForIncludedTable(@TempDir Path dir) throws Exception {
        // tablePrefix gen_ turns gen_demo_item into DemoItem. With projectName demo, the paths
        // checked below put the modules under dir/demo as demo-context, demo-api and demo-starter.
        MpCodeGenerator.execute(MpCodeGenConfig.builder()
                .jdbcUrl(URL).userName(USER).password(PASSWORD)
                .basePackage("com.example.demo").projectName("demo")
                .baseProjectPath(dir.toString()).fileOverride(true).author("test")
                .tablePrefix("gen_").includeTables("gen_demo_item")
                .build());

        // The domain package name is the entity name lower-cased without separators, so DemoItem
        // gives demoitem.
        Path context = dir.resolve("demo/demo-context/src/main/java/com/example/demo/domain/demoitem");
        String entity = read(context.resolve("entity/DemoItem.java"));
        assertTrue(entity.contains("@Table(name = \"gen_demo_item\")"), entity);
        assertTrue(entity.contains("public class DemoItem extends BusinessEntityWithTenant"), entity);
        // item_name becomes itemName, and DECIMAL(18,2) becomes BigDecimal.
        assertTrue(entity.contains("private String itemName;"), entity);
        assertTrue(entity.contains("private BigDecimal price;"), entity);
        // columns of the base entity classes stay out of the generated entity
        assertFalse(entity.contains("tenantId"), entity);
        assertFalse(entity.contains("createdTime"), entity);

        String mapper = read(context.resolve("repository/DemoItemRepository.java"));
        // Long is the key type here because the BIGINT id column is the primary key.
        assertTrue(mapper.contains("interface DemoItemRepository extends GenericMapper<DemoItem, Long>"), mapper);
        String xml = read(context.resolve("repository/DemoItemRepository.xml"));
        // The query XML compares the column against the camel-case property of the query object.
        assertTrue(xml.contains("item_name = #{query.itemName}"), xml);

        // The column comment 编码 becomes the DTO's schema title.
        assertTrue(read(dir.resolve("demo/demo-api/src/main/java/com/example/demo/api/demoitem/dto/DemoItemCreateDto.java"))
                .contains("@Schema(title = \"编码\")"));
        assertTrue(read(dir.resolve("demo/demo-starter/src/main/java/com/example/demo/controller/DemoItemController.java"))
                .contains("@RequestMapping(\"/api/demoItem\")"));
        assertTrue(read(dir.resolve("demo/demo-context/src/main/java/com/example/demo/infra/DemoContextBeanConfiguration.java"))
                .contains("public DemoItemApi demoItemApplicationService(DemoItemService demoItemService)"));
        // The changelog keeps the column's type with its size, and its comment as remarks.
        assertTrue(read(dir.resolve("demo/demo-context/src/main/resources/liquibase/00001.xml"))
                .contains("<column name=\"code\" type=\"VARCHAR(64)\" remarks=\"编码\">"));
        // The parent pom lists the feign starter module as well.
        assertTrue(read(dir.resolve("demo/pom.xml")).contains("<module>demo-feign-starter</module>"));
        // the table outside the include list gets no files
        assertFalse(Files.exists(dir.resolve("demo/demo-context/src/main/java/com/example/demo/domain/other")));
    }

    /**
     * Files are decoded as UTF-8 so the Chinese text in the assertions matches.
     */
    private static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
