/*
 * Exposes application and application-version management over REST under /api/application. Each
 * handler binds its path, query or JSON body input, makes one call on the injected ApplicationApi
 * and wraps the return value in ResponseResult.successResult. Handlers whose api call returns
 * nothing send an empty success result. Exceptions from the api are not caught here, so a success
 * wrapper is produced only when the call returns normally. genCode is the one handler outside the
 * wrapping: it hands the raw servlet response to the api.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.app.ApplicationApi;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationCreateDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationModifyDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationQueryDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionCreateDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionModifyDto;
import com.renrelin.mp.basic.data.api.app.dto.ApplicationVersionQueryDto;
import com.renrelin.mp.basic.data.api.app.vo.ApplicationVersionVo;
import com.renrelin.mp.basic.data.api.app.vo.ApplicationVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import jakarta.servlet.http.HttpServletResponse;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 应用管理
 * </p>
 *
 */
@RestController
@RequestMapping("/api/application")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name ="应用管理")
public class ApplicationController {

    /**
     * Sole collaborator; every handler delegates to it.
     */
    private final ApplicationApi api;

    public ApplicationController(ApplicationApi api) {
        this.api = api;
    }

    /**
     * Mapped to /api/application/ with a trailing slash, because the class prefix and "/" are
     * joined as written.
     */
    @PostMapping("/")
    @Operation(summary = "创建应用")
    public ResponseResult<ApplicationVo> create(@RequestBody ApplicationCreateDto dto) {
        return ResponseResult.successResult(api.create(dto));
    }

    /**
     * A literal path such as /modifyVersion is matched more specifically than /{id}, so PUT
     * /modifyVersion reaches modifyVersion rather than being parsed as an id here.
     */
    @PutMapping("/{id}")
    @Operation(summary = "修改应用")
    public ResponseResult<Void> modify(@PathVariable("id") Long id, @RequestBody ApplicationModifyDto dto) {
        api.modify(id, dto);
        return ResponseResult.successResult();
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "删除应用")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        api.delete(id);
        return ResponseResult.successResult();
    }

    /**
     * Literal GET paths like /getDetailByCodeAndVersion take precedence over this pattern. A
     * non-numeric id fails Long conversion before the api is called.
     */
    @GetMapping("/{id}")
    @Operation(summary = "通过主键获取详情")
    public ResponseResult<ApplicationVo> getDetailById(@PathVariable("id") Long id) {
        return ResponseResult.successResult(api.getDetailById(id));
    }

    /**
     * Both query parameters are required; a request missing either one is rejected by Spring
     * without calling the api.
     */
    @GetMapping("/getDetailByCodeAndVersion")
    @Operation(summary = "通过编码和版本号获取详情")
    public ResponseResult<ApplicationVo> getDetailByCodeAndVersion(@RequestParam("code") String code,
                                                                   @RequestParam("versionNo") String versionNo) {
        return ResponseResult.successResult(api.getDetailByCodeAndVersion(code, versionNo));
    }

    @PutMapping("/modifyVersion")
    @Operation(summary = "修改版本")
    public ResponseResult<Void> modifyVersion(@RequestParam("code") String code,
                                              @RequestParam("versionNo") String versionNo,
                                              @RequestBody ApplicationVersionModifyDto dto) {
        api.modifyVersion(code, versionNo, dto);
        return ResponseResult.successResult();
    }

    /**
     * Query criteria travel in a POST body rather than in query parameters. pageQuery returns a
     * Page, while listQuery below returns a plain List for the same DTO.
     */
    @PostMapping("/pageQuery")
    @Operation(summary = "分页查询应用信息")
    public ResponseResult<Page<ApplicationVo>> pageQuery(@RequestBody ApplicationQueryDto dto) {
        return ResponseResult.successResult(api.pageQuery(dto));
    }

    @PostMapping("/listQuery")
    @Operation(summary = "查询应用信息列表")
    public ResponseResult<List<ApplicationVo>> listQuery(@RequestBody ApplicationQueryDto dto) {
        return ResponseResult.successResult(api.listQuery(dto));
    }

    @PostMapping("/pageQueryVersion")
    @Operation(summary = "分页查询应用版本")
    public ResponseResult<Page<ApplicationVersionVo>> pageQueryVersion(@RequestBody ApplicationVersionQueryDto dto) {
        return ResponseResult.successResult(api.pageQueryVersion(dto));
    }

    @PostMapping("/createNewVersion")
    @Operation(summary = "创建新版本")
    public ResponseResult<ApplicationVo> createNewVersion(@RequestBody ApplicationVersionCreateDto dto) {
        return ResponseResult.successResult(api.createNewVersion(dto));
    }

    /**
     * Only the code is passed, so which version gets released is left to the api.
     */
    @PostMapping("/release")
    @Operation(summary = "发布版本")
    public ResponseResult<Void> release(@RequestParam("code") String code) {
        api.release(code);
        return ResponseResult.successResult();
    }

    /**
     * Returns void and takes the HttpServletResponse so the api writes the body itself, bypassing
     * ResponseResult. type is optional and arrives as null when omitted.
     */
    @GetMapping("/genCode/{id}")
    @Operation(summary = "生成代码")
    public void genCode(@PathVariable("id") Long id,
                                @RequestParam(name = "type", required = false) String type,
                                HttpServletResponse response) {
        api.genCode(id, type, response);
    }

}
