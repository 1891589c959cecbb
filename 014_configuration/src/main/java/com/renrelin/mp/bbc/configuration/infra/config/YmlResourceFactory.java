/*
 * PropertySourceFactory that loads a YAML resource with Spring Boot's YamlPropertySourceLoader. It
 * returns the only document's source directly, and otherwise returns a composite of all documents
 * under one name.
 */
package com.renrelin.mp.bbc.configuration.infra.config;

import java.io.IOException;
import java.util.List;

import org.springframework.boot.env.YamlPropertySourceLoader;
import org.springframework.core.env.CompositePropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertySourceFactory;

/**
 * 让 {@link org.springframework.context.annotation.PropertySource} 读取 yml 文件。
 * 这些属性源的优先级低于 application.yml，应用可在自己的配置中覆盖同名键。
 */
public class YmlResourceFactory implements PropertySourceFactory {

    @Override
    public PropertySource<?> createPropertySource(String name, EncodedResource resource) throws IOException {
        // Without an explicit name, the resource description names the source.
        String sourceName = name != null ? name : resource.getResource().getDescription();
        List<PropertySource<?>> sources = new YamlPropertySourceLoader().load(sourceName, resource.getResource());
        // Exactly one document is returned as is. An empty file yields an empty composite rather
        // than an error.
        if (sources.size() == 1) {
            return sources.get(0);
        }
        // 多文档 yml 合并为一个属性源，靠前的文档优先
        CompositePropertySource composite = new CompositePropertySource(sourceName);
        sources.forEach(composite::addPropertySource);
        return composite;
    }
}
