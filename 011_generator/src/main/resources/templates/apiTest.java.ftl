<#import "/templates/common.ftl" as c>
package ${package.ApiTest};

import ${package.CreateDto}.${entity.createDtoName};
import ${package.ModifyDto}.${entity.modifyDtoName};

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

<@c.classDoc title="${entityName} 接口参数测试"/>
class ${entity.apiTestName} {

    @Test
    void createAndModifyDtoCarryValues() {
        ${entity.createDtoName} createDto = new ${entity.createDtoName}();
        ${entity.modifyDtoName} modifyDto = new ${entity.modifyDtoName}();
<#list entity.fields as field>
        createDto.set${field.capitalName}(${field.columnType.testCreateValue});
        modifyDto.set${field.capitalName}(${field.columnType.testModifyValue});
        Assertions.assertEquals(${field.columnType.testCreateValue}, createDto.get${field.capitalName}());
        Assertions.assertEquals(${field.columnType.testModifyValue}, modifyDto.get${field.capitalName}());
</#list>
    }
}
