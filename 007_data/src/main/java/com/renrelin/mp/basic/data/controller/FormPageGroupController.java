/*
 * Exposes one GET route that passes a form page group type and an app instance id to the injected
 * FormPageGroupApi and wraps the returned id-and-code list in a success ResponseResult. The
 * controller is registered only when the mp.basic-data.enabled property is "true" or is missing.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.form.FormPageGroupApi;
import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.dto.IdCodeDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 表单分组: the route 009's FormPageGroupClient calls.
 */
@RestController
@RequestMapping("/api/formPageGroup")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "formPageGroup", description = "表单分组")
public class FormPageGroupController {

    /**
     * Set once through constructor injection; the controller keeps no other state between
     * requests.
     */
    private final FormPageGroupApi formPageGroupApi;

    public FormPageGroupController(FormPageGroupApi formPageGroupApi) {
        this.formPageGroupApi = formPageGroupApi;
    }

    @Operation(summary = "查询主键和编码集合")
    @GetMapping("/listIdAndCodes")
    public ResponseResult<List<IdCodeDto>> listIdAndCodes(@RequestParam(value = "type") FormPageGroupTypeEnum type,
                                                          @RequestParam(value = "appInstanceId") Long appInstanceId) {
        // Both request parameters are required by default, so a request missing type or
        // appInstanceId fails during binding before this call runs. The type text must match an
        // enum constant name to convert.
        return ResponseResult.successResult(formPageGroupApi.listIdAndCodes(type, appInstanceId));
    }
}
