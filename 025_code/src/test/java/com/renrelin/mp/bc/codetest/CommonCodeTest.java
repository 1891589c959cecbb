/*
 * Exercises the CodeTestApp stack against a real database. The first test drives the inherited
 * REST routes through MockMvc, and the second calls ItemService and ItemQueryService directly.
 * Before each test the item table is emptied and a user id and name are put into ServiceContext.
 * After each test the context is removed, so no identity carries over.
 */
package com.renrelin.mp.bc.codetest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.renrelin.mp.bc.codetest.CodeTestApp.Item;
import com.renrelin.mp.bc.codetest.CodeTestApp.ItemQueryService;
import com.renrelin.mp.bc.codetest.CodeTestApp.ItemReqDto;
import com.renrelin.mp.bc.codetest.CodeTestApp.ItemService;
import com.renrelin.mp.bc.commom.code.api.dto.req.Filter;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.ext.ExtFilter;
import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The generic CRUD bases over the DAL, against MariaDB: the inherited REST routes and the common
 * services with their filters.
 */
@SpringBootTest(classes = CodeTestApp.class)
@AutoConfigureMockMvc
class CommonCodeTest {

    private static final String ITEMS = "/code-test/items";

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ItemService itemService;
    @Autowired
    private ItemQueryService itemQueryService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void clean() {
        // Emptied first so that totals and code lookups count only the rows the current test
        // inserts.
        jdbcTemplate.update("delete from dal_test_code_item");
        // The services run with user 11, "alice", in the context, as an incoming request would
        // supply them.
        ServiceContext.getContext().set("req.userId", "11");
        ServiceContext.getContext().set("req.userName", "alice");
    }

    @AfterEach
    void logout() {
        ServiceContext.removeContext();
    }

    private static Item item(String code, String name, int age) {
        Item item = new Item();
        item.setCode(code);
        item.setName(name);
        item.setAge(age);
        item.setStatus(BasicStatus.ENABLED);
        return item;
    }

    private static Filter filter(String field, ExtFilter.Operation operation, Object value) {
        Filter filter = new Filter();
        filter.setField(field);
        filter.setOperation(operation);
        filter.setValue(value);
        return filter;
    }

    @Test
    void inheritedRoutesCreateReadUpdateChangeStatusAndDelete() throws Exception {
        // The route paths /create, /update, /status/{status}, /{id}, /page and DELETE /{id} come
        // from CommonController.
        String created = mockMvc.perform(post(ITEMS + "/create").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"code\":\"R1\",\"name\":\"route\",\"age\":5}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.success").value(true))
                .andReturn().getResponse().getContentAsString();
        // Takes the digits after "data": and accepts the id whether it is written as a number or
        // as a string. For example, {"success":true,"data":"42"} gives 42.
        Long id = Long.valueOf(created.replaceAll(".*\"data\":\"?(\\d+).*", "$1"));

        // The body carries only id and name. The following GET checks that the name changed.
        mockMvc.perform(put(ITEMS + "/update").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + id + ",\"name\":\"renamed\"}"))
                .andExpect(status().isOk());
        mockMvc.perform(put(ITEMS + "/status/DISABLED").contentType(MediaType.APPLICATION_JSON).content("[" + id + "]"))
                .andExpect(status().isOk());
        mockMvc.perform(get(ITEMS + "/" + id))
                .andExpect(jsonPath("$.data.name").value("renamed"))
                .andExpect(jsonPath("$.data.status").value("DISABLED"));
        // The pattern includes its own % because @Like uses the value unchanged. "ren%" matches
        // "renamed" only, so total is 1.
        mockMvc.perform(post(ITEMS + "/page").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"ren%\"}"))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.datas[0].code").value("R1"));

        mockMvc.perform(delete(ITEMS + "/" + id)).andExpect(status().isOk());
        assertThat(itemQueryService.queryById(id)).isNull();
    }

    @Test
    void servicesSaveQueryAndFilterByDynamicQuery() {
        itemService.batchSave(List.of(item("A1", "apple", 10), item("A2", "apple pie", 20), item("B1", "banana", 30)));
        Item cherry = itemService.save(item("C1", "cherry", 40));
        // Codes are unique in this data, so queryByCode returns the single row saved as cherry.
        assertThat(itemQueryService.queryByCode("C1").getId()).isEqualTo(cherry.getId());
        assertThat(itemQueryService.listByCodes(List.of("A1", "B1"))).hasSize(2);

        ItemReqDto request = new ItemReqDto();
        // Contains "a" keeps apple, apple pie and banana. Age of at least 20 then leaves apple pie
        // (20) and banana (30), so total is 2. Ordering by age descending with page size 1 puts
        // only B1 on the first page.
        request.setFilters(List.of(filter("name", ExtFilter.Operation.Contains, "a"),
                filter("age", ExtFilter.Operation.GreaterThanEq, 20)));
        request.setOrderField("age");
        request.setOrderDirection("desc");
        request.setPageSize(1);
        Page<Item> page = itemQueryService.pageByDynamicQuery(request);
        assertThat(page.getTotal()).isEqualTo(2L);
        assertThat(page.getDatas()).extracting(Item::getCode).containsExactly("B1");

        // a filter naming no entity field never reaches the SQL
        request.setFilters(List.of(filter("age; drop table x", ExtFilter.Operation.Eq, 1)));
        // The check also applies to the list path, not only to paging.
        assertThatThrownBy(() -> itemQueryService.listByDynamicQuery(request)).isInstanceOf(IllegalArgumentException.class);
    }
}
