<#import "/templates/common.ftl" as c>
package ${package.StarterAutoConfiguration};

import ${package.ContextBeanConfiguration}.${capitalProjectName}ContextBeanConfiguration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

<@c.classDoc title="${projectName} 控制器自动配置"/>
@Configuration
@ComponentScan("${package.Controller}")
@Import(${capitalProjectName}ContextBeanConfiguration.class)
public class ${capitalProjectName}StarterAutoConfiguration {
}
