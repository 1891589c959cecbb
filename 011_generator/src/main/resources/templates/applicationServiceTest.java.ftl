<#import "/templates/common.ftl" as c>
package ${package.ApplicationServiceTest};

import ${package.CreateDto}.${entity.createDtoName};
import ${package.Entity}.${entityName};
import ${package.Service}.${entity.serviceName};

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;

<@c.classDoc title="${entity.applicationServiceName} 测试"/>
class ${entity.applicationServiceTestName} {

    private final ${entity.serviceName} service = Mockito.mock(${entity.serviceName}.class);

    private final ${entity.applicationServiceName} applicationService = new ${entity.applicationServiceName}(service);

    @Test
    void createSavesEntity() {
        applicationService.create(new ${entity.createDtoName}());
        Mockito.verify(service).save(Mockito.any(${entityName}.class));
    }

    @Test
    void getReturnsNullWhenMissing() {
        Assertions.assertNull(applicationService.get(1L));
    }
}
