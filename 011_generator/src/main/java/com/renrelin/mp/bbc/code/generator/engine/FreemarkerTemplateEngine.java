/*
 * Renders generator output with FreeMarker. init stores the config builder and creates a
 * configuration that reads UTF-8 templates from the classpath root. templateFilePath turns a
 * template path into its .ftl resource name, and writer merges a data map into one template and
 * writes the result to a file. init must run before writer, because the configuration is only
 * created there.
 */
package com.renrelin.mp.bbc.code.generator.engine;

import com.renrelin.mp.bbc.code.generator.config.ConstVal;
import com.renrelin.mp.bbc.code.generator.config.builder.ConfigBuilder;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Freemarker 模板引擎：模板从 classpath 读取，路径为配置的模板路径加 .ftl，如 /templates/entity.java.ftl
 */
public class FreemarkerTemplateEngine extends AbstractTemplateEngine {

    private Configuration configuration;

    @Override
    public @NotNull FreemarkerTemplateEngine init(@NotNull ConfigBuilder configBuilder) {
        setConfigBuilder(configBuilder);
        configuration = new Configuration(Configuration.VERSION_2_3_32);
        configuration.setDefaultEncoding(ConstVal.UTF8);
        configuration.setClassForTemplateLoading(FreemarkerTemplateEngine.class, "/");
        return this;
    }

    @Override
    public void writer(@NotNull Map<String, Object> objectMap, @NotNull String templatePath, @NotNull File outputFile)
            throws IOException, TemplateException {
        Template template = configuration.getTemplate(templatePath);
        // FileOutputStream truncates an existing file, so each call replaces earlier output. The
        // writer encodes as UTF-8 and is closed even if template processing fails.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(outputFile), StandardCharsets.UTF_8)) {
            template.process(objectMap, writer);
        }
        logger.debug("模板:{};  文件:{}", templatePath, outputFile);
    }

    @Override
    public @NotNull String templateFilePath(@NotNull String templatePath) {
        return templatePath + ".ftl";
    }
}
