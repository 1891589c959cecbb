/*
 * Drives the FruitController page endpoint through MockMvc. With exportName in the body the
 * response is an xlsx attachment, parsed back with PoiTestSupport; without it the usual JSON page
 * comes back.
 */
package com.renrelin.mp.bc.poitest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * A page query marked with @EnableExport answers with an xlsx when the request names an export file.
 */
@SpringBootTest(classes = PoiTestConfig.class)
class EnableExportTest {

    @Autowired
    private WebApplicationContext context;

    private MockMvc mvc;

    @BeforeEach
    void setUp() {
        // A fresh MockMvc per test, built from the full application context so its configured web
        // components apply.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    @Test
    void aRequestWithAnExportNameGetsThePageAsAnXlsx() throws Exception {
        // timeFormat yyyy/MM/dd turns the Timestamp 2026-01-02 03:04:05 into the text
        // "2026/01/02", and exportName supplies the file name.
        MvcResult result = mvc.perform(post("/api/fruit/page").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"current\":0,\"pageSize\":10,\"exportName\":\"水果\",\"timeFormat\":\"yyyy/MM/dd\"}"))
                .andExpect(status().isOk())
                .andReturn();

        // The name in the header is percent-encoded and has .xlsx appended.
        assertThat(result.getResponse().getHeader("Content-Disposition")).contains("%E6%B0%B4%E6%9E%9C.xlsx");
        List<Map<Integer, String>> rows = PoiTestSupport.read(result.getResponse().getContentAsByteArray());
        // Header from the @Schema titles, else the field name; dates through the listed converter,
        // enums by name.
        assertThat(rows.get(0).values()).containsExactly("名称", "状态", "createdTime");
        assertThat(rows.get(1).values()).containsExactly("苹果", "ON", "2026/01/02");
        assertThat(rows.get(2).get(0)).isEqualTo("梨");
        // The second fruit has a null date, so its third cell reads back as null rather than as
        // text.
        assertThat(rows.get(2).get(2)).isNull();
    }

    @Test
    void aRequestWithoutAnExportNameGetsThePage() throws Exception {
        // Same endpoint and paging but no exportName: the body is plain JSON whose data.datas
        // holds the fruits.
        mvc.perform(post("/api/fruit/page").contentType(MediaType.APPLICATION_JSON).content("{\"current\":0,\"pageSize\":10}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.datas[0].name").value("苹果"));
    }
}
