/*
 * Spring integration test of ext fields on the ext_test_doc entity. Before each test the table is
 * emptied, the tenant context is set to tenant 7, and entity metadata is put into the entity
 * cache. That metadata has one plain field, name, and two ext fields: color, an enum of red and
 * green in column ext_color, and weight, an Integer in column ext_weight. Tests write through the
 * repository and check raw columns with JdbcTemplate, which shows the mapping from extMap keys
 * (field codes) to columns (realColName). The export test binds a mock HTTP response and reads the
 * written workbook back with POI.
 */
package com.renrelin.mp.bbc.exttest;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bbc.ext.exporter.ExtDataExporter;
import com.renrelin.mp.bbc.ext.importer.ExtImportHelper;
import com.renrelin.mp.bc.common.api.ExportParam;
import com.renrelin.mp.bc.common.api.ext.ExtFilter;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.bc.poi.exporter.annotation.EnableExport;
import com.renrelin.mp.entity.common.dto.EntityFieldDto;
import com.renrelin.mp.entity.common.dto.EntityFieldEnumDto;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * With mp.ext.enabled=true, the ext fields of an entity's released metadata are written and read
 * through a plain GenericMapper repository, and filtered by @ExtQueryFilters.
 */
@SpringBootTest(classes = ExtTestConfig.class)
class ExtFieldRepositoryTest {

    /**
     * Set both as the context's req.tenantId string and as the cached entity's tenant id.
     */
    private static final long TENANT = 7L;

    @Autowired
    private ExtTestDocRepository repository;
    @Autowired
    private EntityDataCacheService entityDataCacheService;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private ExtDataExporter extDataExporter;
    @Autowired
    private ExtImportHelper extImportHelper;

    @BeforeEach
    void setUp() {
        // Empties the table so each test's exact row assertions see only its own inserts.
        jdbcTemplate.update("delete from ext_test_doc");
        // Drops any context left on this thread before the tenant is set.
        ServiceContext.removeContext();
        ServiceContext.getContext().set("req.tenantId", String.valueOf(TENANT));
        // the released metadata of the entity, as the entity cache holds it after its preload
        EntityDto entity = new EntityDto();
        entity.setTenantId(TENANT);
        entity.setCode("ext_test_doc");
        entity.setRealTableName("ext_test_doc");
        entity.setDataManageType("SELF");
        entity.setExtendEnabled(true);
        // The name equals the code, so headers and the options sheet show "color".
        EntityFieldDto color = field("color", "ext_color", "String", true);
        color.setEnumsConfig(List.of(option("red", "红"), option("green", "绿")));
        // The order of this list fixes the ext field order color then weight, which export rows
        // follow. The field name has extendFlag false, so it stays outside extMap.
        entity.setEntityFields(List.of(field("name", "name", "String", false), color,
                field("weight", "ext_weight", "Integer", true)));
        entityDataCacheService.putCacheAndHandleVersion(entity);
    }

    @AfterEach
    void tearDown() {
        // Clears the thread-bound tenant so it does not carry into later work on the thread.
        ServiceContext.removeContext();
    }

    /**
     * Uses the code as the display name as well.
     */
    private static EntityFieldDto field(String code, String column, String dataType, boolean ext) {
        EntityFieldDto field = new EntityFieldDto();
        field.setCode(code);
        field.setName(code);
        field.setRealColName(column);
        field.setDataType(dataType);
        field.setExtendFlag(ext);
        return field;
    }

    private static EntityFieldEnumDto option(String code, String name) {
        EntityFieldEnumDto option = new EntityFieldEnumDto();
        option.setCode(code);
        option.setName(name);
        return option;
    }

    /**
     * Values can be given as String or Integer, to test type conversion on write.
     */
    private static Map<String, Object> ext(String color, Object weight) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("color", color);
        ext.put("weight", weight);
        return ext;
    }

    @Test
    void storesExtFieldsAndReadsThemBack() {
        // the weight comes as text, the way a JSON request may carry it; it is stored as the field's type
        ExtTestDoc doc = new ExtTestDoc("first", ext("red", "5"));
        // The query below relies on save having set doc's id.
        repository.save(doc);

        // The text "5" is read back as the integer 5, showing it was stored under the field's
        // Integer type.
        assertThat(jdbcTemplate.queryForMap("select ext_color, ext_weight from ext_test_doc where id = ?", doc.getId()))
                .containsEntry("ext_color", "red").containsEntry("ext_weight", 5);
        ExtTestDoc read = repository.findOne(doc.getId());
        assertThat(read.getName()).isEqualTo("first");
        // Read back keyed by field code, not by column name.
        assertThat(read.getExtMap()).containsEntry("color", "red").containsEntry("weight", 5);

        // The whole map is replaced; both ext columns change on update.
        read.setExtMap(ext("blue", 8));
        repository.updateById(read, read.getId());
        assertThat(repository.findOne(doc.getId()).getExtMap()).containsEntry("color", "blue").containsEntry("weight", 8);
    }

    @Test
    void batchInsertStoresEachRowsExtFields() {
        // One call inserts both rows, each with its own ext values.
        repository.batchInsert(List.of(new ExtTestDoc("a", ext("red", 1)), new ExtTestDoc("b", ext("green", 2))));

        // Ordering by name makes containsExactly deterministic. Each row is flattened to
        // "name:color:weight".
        assertThat(jdbcTemplate.queryForList("select name, ext_color, ext_weight from ext_test_doc order by name"))
                .extracting(row -> row.get("name") + ":" + row.get("ext_color") + ":" + row.get("ext_weight"))
                .containsExactly("a:red:1", "b:green:2");
    }

    @Test
    void batchUpdateWritesEachEntitysExtFields() {
        ExtTestDoc a = new ExtTestDoc("a", ext("red", 1));
        ExtTestDoc b = new ExtTestDoc("b", ext("green", 2));
        repository.batchInsert(List.of(a, b));
        a.setExtMap(ext("blue", 10));
        b.setExtMap(ext("black", 20));
        // Updates rows found through the ids that batchInsert gave a and b.
        repository.batchUpdate(List.of(a, b));

        assertThat(jdbcTemplate.queryForList("select name, ext_color, ext_weight from ext_test_doc order by name"))
                .extracting(row -> row.get("name") + ":" + row.get("ext_color") + ":" + row.get("ext_weight"))
                .containsExactly("a:blue:10", "b:black:20");
    }

    @Test
    void extFiltersSelectRowsByExtFields() {
        repository.batchInsert(List.of(new ExtTestDoc("a", ext("red", 1)), new ExtTestDoc("b", ext("green", 2)),
                new ExtTestDoc("c", ext("red", 3))));

        // Rows a(red,1), b(green,2) and c(red,3): color=red keeps a and c, then weight>1 keeps
        // only c. The null name adds no condition.
        List<ExtTestDoc> found = repository.searchByQueryBean(new ExtTestDocQuery(null, List.of(
                new ExtFilter("color", ExtFilter.Operation.Eq, "red"),
                new ExtFilter("weight", ExtFilter.Operation.GreaterThan, 1))));
        assertThat(found).extracting(ExtTestDoc::getName).containsExactly("c");

        // weight in [1,2] matches a and b, and the name condition "b" narrows the result to b, so
        // plain and ext conditions both apply.
        List<ExtTestDoc> inList = repository.searchByQueryBean(new ExtTestDocQuery("b", List.of(
                new ExtFilter("weight", ExtFilter.Operation.InList, List.of(1, 2)))));
        assertThat(inList).extracting(ExtTestDoc::getName).containsExactly("b");
    }

    @Test
    @EnableExport(entityCode = "ext_test_doc", dataExporter = ExtDataExporter.class)
    void exportAddsASheetOfTheExtFieldOptions(TestInfo testInfo) throws Exception {
        // The annotation is read off this test method and handed to the exporter directly.
        EnableExport enableExport = testInfo.getTestMethod().orElseThrow().getAnnotation(EnableExport.class);
        ExportParam exportParam = new ExportParam();
        exportParam.setExportName("docs");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The exporter writes into this response. The finally block unbinds it even when an
        // assertion fails.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(), response));
        try {
            List<Object> extCells = extImportHelper.extMap2ObjectList("ext_test_doc", ext("green", 2));
            // green becomes its enum name 绿, and weight 2 passes through unchanged.
            assertThat(extCells).containsExactly("绿", 2);
            extDataExporter.exportData(List.of("name", "color", "weight"), List.of(List.of("a", "绿", 2)), exportParam, enableExport);
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }

        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()))) {
            // Sheet 0, row 1, cell 1 is the first data row's color cell.
            assertThat(workbook.getSheetAt(0).getRow(1).getCell(1).getStringCellValue()).isEqualTo("绿");
            // This name is the default of ExtEntityTemplateProperties.
            Sheet options = workbook.getSheet("扩展字段选项");
            assertThat(options).isNotNull();
            // The zero-based last row 2 means a header plus two options, red and green. weight has
            // no options, so it adds no rows.
            assertThat(options.getLastRowNum()).isEqualTo(2);
            // Row 1 is red because enum options keep their configured order.
            Row red = options.getRow(1);
            assertThat(List.of(red.getCell(0).getStringCellValue(), red.getCell(1).getStringCellValue(), red.getCell(2).getStringCellValue()))
                    .containsExactly("color", "red", "红");
        }
    }
}
