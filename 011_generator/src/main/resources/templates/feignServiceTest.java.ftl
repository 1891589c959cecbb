<#import "/templates/common.ftl" as c>
package ${package.FeignServiceTest};

import ${package.Client}.${entity.clientName};

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;

<@c.classDoc title="${entity.feignServiceName} 测试"/>
class ${entity.feignServiceTestName} {

    @Test
    void deleteDelegatesToClient() {
        ${entity.clientName} client = Mockito.mock(${entity.clientName}.class);
        new ${entity.feignServiceName}(client).delete(1L);
        Mockito.verify(client).delete(1L);
    }
}
