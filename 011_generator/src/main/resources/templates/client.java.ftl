<#import "/templates/common.ftl" as c>
package ${package.Client};

<#list clientImport as pkg>
import ${pkg};
</#list>

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

<@c.classDoc title="${c.text(entity.comment, entityName)} Feign 客户端"/>
@FeignClient(name = "${r"${"}${projectName}.server-name:${projectName}-server${r"}"}", contextId = "${ordinaryClientName}", path = "/api/${entityName?uncap_first}")
public interface ${entity.clientName} {

    @PostMapping
    Long create(@RequestBody ${entity.createDtoName} dto);

    @PutMapping("/{id}")
    void modify(@PathVariable("id") Long id, @RequestBody ${entity.modifyDtoName} dto);

    @DeleteMapping("/{id}")
    void delete(@PathVariable("id") Long id);

    @GetMapping("/{id}")
    ${entity.voName} get(@PathVariable("id") Long id);

    @PostMapping("/list")
    List<${entity.listVoName}> list(@RequestBody ${entity.pageDtoName} dto);
}
