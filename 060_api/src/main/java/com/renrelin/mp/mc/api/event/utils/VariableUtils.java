/*
 * Renders text by treating it as a FreeMarker template and filling it from a map of variables,
 * using one statically configured Configuration shared by all calls. On empty input, or on any
 * parse or render failure, the original text is returned unchanged.
 */
package com.renrelin.mp.mc.api.event.utils;

import freemarker.core.TemplateClassResolver;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 变量解析工具类
 */
public class VariableUtils {
    private VariableUtils() {
        throw new IllegalStateException("Utility class");
    }

    private final static Logger logger = LoggerFactory.getLogger(VariableUtils.class);

    private final static String FREEMARKER_TEMPLATE_NAME = "VARIABLE_LOCAL_NAME";

    /**
     * Public and shared by every call, so changing its settings elsewhere alters how all later
     * templates render.
     */
    public final static Configuration CONFIGURATION = new Configuration(Configuration.VERSION_2_3_0);

    static {
        // Classic-compatible mode renders missing or null variables as empty text instead of
        // failing the render.
        CONFIGURATION.setClassicCompatible(true);
        // Numbers print with the pattern #, so 1234567 renders without grouping separators and
        // 12.6 renders as 13.
        CONFIGURATION.setNumberFormat("#");
        // 禁止模板通过 ?new 实例化任意类
        CONFIGURATION.setNewBuiltinClassResolver(TemplateClassResolver.ALLOWS_NOTHING_RESOLVER);
    }

    /**
     * 变量替换
     *
     * @param content 原内容
     * @param params  变量参数
     * @return 结果
     */
    public static String replaceVariable(String content, Map<String, Object> params) {
        // Returns the input untouched, even when it is null, if there are no variables to
        // substitute or no text to render.
        if (CollectionUtils.isEmpty(params) || StringUtils.isBlank(content)) {
            return content;
        }
        StringWriter result = new StringWriter();
        try {
            // Parses the template anew from the content string on every call; nothing is cached.
            Template template = new Template(FREEMARKER_TEMPLATE_NAME, new StringReader(content), CONFIGURATION);
            template.process(params, result);
        } catch (IOException | TemplateException e) {
            logger.error("替换变量结果error, message={}", e.getMessage());
            // Logs only the exception message and returns the raw, unrendered content, so
            // placeholders stay visible in the result.
            return content;
        }
        return result.toString();
    }
}
