<#import "/templates/common.ftl" as c>
package ${package.ContextBeanConfiguration};

<#list contextBeanConfigImport as pkg>
import ${pkg};
</#list>

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

<@c.classDoc title="${projectName} 领域服务与应用服务的 Bean 配置"/>
@Configuration
@MapperScan("${mapperScan}")
public class ${capitalProjectName}ContextBeanConfiguration {
<#list contextBeanConfigDependencies as conf, params>

    @Bean
    public ${conf.returnType} ${conf.methodName}(<#list params as type, name>${type} ${name}<#sep>, </#list>) {
        return new ${conf.actualReturnType}(<#list params as type, name>${name}<#sep>, </#list>);
    }
</#list>
}
