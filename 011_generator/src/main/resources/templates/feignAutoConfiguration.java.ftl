<#import "/templates/common.ftl" as c>
package ${package.FeignAutoConfiguration};

<#list feignAutoConfigImport as pkg>
import ${pkg};
</#list>

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

<@c.classDoc title="${projectName} Feign 客户端自动配置"/>
@Configuration
@EnableFeignClients(clients = {<#list feignAutoConfigDependencies as conf, params><#list params as type, name>${type}.class</#list><#sep>, </#list>})
public class ${capitalProjectName}FeignAutoConfiguration {
<#list feignAutoConfigDependencies as conf, params>

    @Bean
    public ${conf.returnType} ${conf.methodName}(<#list params as type, name>${type} ${name}<#sep>, </#list>) {
        return new ${conf.actualReturnType}(<#list params as type, name>${name}<#sep>, </#list>);
    }
</#list>
}
