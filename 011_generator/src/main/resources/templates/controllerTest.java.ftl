<#import "/templates/common.ftl" as c>
package ${package.ControllerTest};

import ${package.Api}.${entity.apiName};

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;

<@c.classDoc title="${entity.controllerName} 测试"/>
class ${entity.controllerTestName} {

    @Test
    void getDelegatesToApi() {
        ${entity.apiName} api = Mockito.mock(${entity.apiName}.class);
        new ${entity.controllerName}(api).get(1L);
        Mockito.verify(api).get(1L);
    }
}
