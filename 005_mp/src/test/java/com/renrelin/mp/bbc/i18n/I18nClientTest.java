/*
 * Integration test that boots a minimal Spring context against a local MariaDB and Redis and
 * checks the translation client end to end. It covers reading system translations from the Redis
 * hash by request language, translating exception messages with a fallback, saved translations
 * reaching Redis through the refresh event, and the business translation aspect on a sample menu
 * service. Each test starts with request language en and afterwards clears the context, the Redis
 * fields and the table rows it used, so each run starts from the same state.
 */
package com.renrelin.mp.bbc.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renrelin.mp.bbc.i18n.api.ISystemInfoI18nApi;
import com.renrelin.mp.bbc.i18n.api.SystemInfoI18nErrorCode;
import com.renrelin.mp.bbc.i18n.api.annotation.EnableI18nCreate;
import com.renrelin.mp.bbc.i18n.api.annotation.EnableI18nQuery;
import com.renrelin.mp.bbc.i18n.api.annotation.I18nParam;
import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nColumnDto;
import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nValueDto;
import com.renrelin.mp.bbc.i18n.api.dto.req.SystemInfoI18nCreateReqDto;
import com.renrelin.mp.bbc.i18n.api.utils.SystemInfoI18nUtil;
import com.renrelin.mp.bbc.i18n.infra.repository.redis.RedisSystemInfoI18nRepository;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.event.anotation.EnableFrameworkEvent;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The datasource and Redis point at localhost, so both must be running for these tests.
 */
@SpringBootTest(classes = I18nClientTest.Config.class, properties = {
        "spring.datasource.url=jdbc:mariadb://localhost:3306/mp", "spring.datasource.username=mp", "spring.datasource.password=mp",
        "spring.data.redis.host=localhost", "spring.data.redis.port=6379", "framework.event.type=spring"})
class I18nClientTest {

    // Code used only by these tests; clean removes everything stored under it.
    private static final String CODE = "I18N_TEST_0001";

    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    private ISystemInfoI18nApi systemInfoI18nApi;
    @Autowired
    private MenuService menuService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void setLang() {
        // req.lang is the context key that the request language is read from.
        ServiceContext.getContext().set("req.lang", "en");
    }

    @AfterEach
    void clean() {
        // Removing the context keeps the language from leaking into the next test on the same
        // thread.
        ServiceContext.removeContext();
        // Hash fields are the code followed by the language, for example I18N_TEST_0001en.
        stringRedisTemplate.opsForHash().delete(RedisSystemInfoI18nRepository.CACHE_KEY, CODE + "en", CODE + "zh");
        jdbcTemplate.update("DELETE FROM bbc_system_info_i18n WHERE code = ?", CODE);
        jdbcTemplate.update("DELETE FROM bbc_business_i18n WHERE table_name = ?", "i18n_test_menu");
    }

    @Test
    void translationInRedisIsReadForRequestLanguage() {
        stringRedisTemplate.opsForHash().put(RedisSystemInfoI18nRepository.CACHE_KEY, CODE + "en", "Name is required");
        stringRedisTemplate.opsForHash().put(RedisSystemInfoI18nRepository.CACHE_KEY, CODE + "zh", "名称必填");
        // With req.lang set to en the en field is read; switching to zh reads the zh field.
        assertEquals("Name is required", SystemInfoI18nUtil.getSystemInfoValue(CODE));
        ServiceContext.getContext().set("req.lang", "zh");
        assertEquals("名称必填", SystemInfoI18nUtil.getSystemInfoValue(CODE));
    }

    @Test
    void exceptionMessageIsTranslatedOrFallsBack() {
        stringRedisTemplate.opsForHash().put(RedisSystemInfoI18nRepository.CACHE_KEY, CODE + "en", "Parameter {0} is empty");
        // The en translation's {0} is filled with the argument, giving Parameter name is empty.
        BaseI18nException translated = new BaseI18nException(new SystemInfoI18nErrorCode(CODE, "参数{0}不能为空"), "name");
        assertEquals(CODE, translated.getCode());
        assertEquals("Parameter name is empty", translated.getMessage());
        // The assertion expects the default text with the argument substituted, which is the
        // fallback when no en translation is found for this error code.
        assertEquals("参数name不能为空", new BaseI18nException(SystemInfoI18nErrorCode.EMPTY_VALUE, "name").getMessage());
    }

    @Test
    void savedTranslationsReachRedisThroughRefreshEvent() {
        SystemInfoI18nCreateReqDto reqDto = new SystemInfoI18nCreateReqDto();
        reqDto.setDomain("test");
        reqDto.setCode(CODE);
        reqDto.setLang("en");
        reqDto.setValue("Saved");
        systemInfoI18nApi.batchCreate(List.of(reqDto));
        // Expects the value in Redis right after batchCreate, which relies on the refresh event
        // being handled before batchCreate returns.
        assertEquals("Saved", SystemInfoI18nUtil.getSystemInfoValue(CODE));
        reqDto.setValue("Changed");
        systemInfoI18nApi.batchCreate(List.of(reqDto));
        assertEquals("Changed", SystemInfoI18nUtil.getSystemInfoValue(CODE));
        // Saving the same domain, code and language again replaces the value instead of adding a
        // row, and detail returns one entry.
        assertEquals(1, systemInfoI18nApi.detail(CODE).size());
    }

    @Test
    void businessTranslationsAreSavedAndAppliedForRequestLanguage() {
        // save returns 7 as the id, so the aspect stores en Users and zh 用户 for row 7, column
        // name, of i18n_test_menu.
        menuService.save(7L, List.of(new BusinessI18nColumnDto("name",
                List.of(new BusinessI18nValueDto("en", "Users"), new BusinessI18nValueDto("zh", "用户")))));
        // The request language is en, so get(7) gets Users; row 8 has no translation and keeps 菜单.
        assertEquals("Users", menuService.get(7L).getName());
        assertEquals("菜单", menuService.get(8L).getName());
    }

    // Auto-configuration supplies the datasource, JdbcTemplate and Redis beans, framework events
    // are enabled, and MenuService is a bean so Spring can proxy its annotated methods.
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @EnableFrameworkEvent
    static class Config {
        @Bean
        MenuService menuService() {
            return new MenuService();
        }
    }

    /**
     * 按业务代码的写法标注多语言注解的菜单服务
     */
    static class MenuService {
        @EnableI18nCreate
        public Long save(Long id, @I18nParam(tableName = "i18n_test_menu") List<BusinessI18nColumnDto> i18nList) {
            return id;
        }

        /**
         * primaryKey is not set, so the annotation's default decides which Menu property holds the
         * id.
         */
        @EnableI18nQuery(tableName = "i18n_test_menu", columnNames = "name", entityClass = Menu.class)
        public Menu get(Long id) {
            Menu menu = new Menu();
            menu.setId(id);
            menu.setName("菜单");
            return menu;
        }
    }

    // Public, with getters and setters, so BeanWrapper can read id and set name.
    public static class Menu {
        private Long id;
        private String name;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
