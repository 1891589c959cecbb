<#import "/templates/common.ftl" as c>
package ${package.Controller};

<#list controllerImport as pkg>
import ${pkg};
</#list>
<#if springdoc>
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;
</#if>

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

<@c.classDoc title="${c.text(entity.comment, entityName)} 控制器"/>
<#if springdoc>
@Tag(name = "${c.text(entity.comment, entityName)?j_string}")
</#if>
@RestController
@RequestMapping("${controllerMapping}")
public class ${entity.controllerName} {

    private final ${entity.apiName} ${ordinaryApiName};

    public ${entity.controllerName}(${entity.apiName} ${ordinaryApiName}) {
        this.${ordinaryApiName} = ${ordinaryApiName};
    }

<#if springdoc>
    @Operation(summary = "新增")
</#if>
    @PostMapping
    public Long create(@RequestBody ${entity.createDtoName} dto) {
        return ${ordinaryApiName}.create(dto);
    }

<#if springdoc>
    @Operation(summary = "修改")
</#if>
    @PutMapping("/{id}")
    public void modify(@PathVariable("id") Long id, @RequestBody ${entity.modifyDtoName} dto) {
        ${ordinaryApiName}.modify(id, dto);
    }

<#if springdoc>
    @Operation(summary = "删除")
</#if>
    @DeleteMapping("/{id}")
    public void delete(@PathVariable("id") Long id) {
        ${ordinaryApiName}.delete(id);
    }

<#if springdoc>
    @Operation(summary = "详情")
</#if>
    @GetMapping("/{id}")
    public ${entity.voName} get(@PathVariable("id") Long id) {
        return ${ordinaryApiName}.get(id);
    }

<#if springdoc>
    @Operation(summary = "列表")
</#if>
    @PostMapping("/list")
    public List<${entity.listVoName}> list(@RequestBody ${entity.pageDtoName} dto) {
        return ${ordinaryApiName}.list(dto);
    }
}
