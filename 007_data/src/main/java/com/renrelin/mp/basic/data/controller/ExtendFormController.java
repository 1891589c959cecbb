/*
 * Serves /api/extendForm requests for extend forms, turning each into a single FormMetadataApi
 * call and wrapping the return in a ResponseResult. Reads address a form by the pair
 * businessObjectCode and entityCode taken from the path, while modification uses a numeric id, so
 * callers need both kinds of key. Spring registers the controller only while mp.basic-data.enabled
 * is "true" or unset.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.metadata.FormMetadataApi;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.ExtendFormModifyDto;
import com.renrelin.mp.basic.data.api.metadata.vo.ExtendFormEditVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FormVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 扩展表单管理
 */
@RestController
@RequestMapping("/api/extendForm")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "extendForm")
public class ExtendFormController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Holds the injected FormMetadataApi. The constructor parameter and the field have different
     * names but refer to the same object.
     */
    private final FormMetadataApi metadataApi;

    public ExtendFormController(FormMetadataApi formMetadataApi) {
        this.metadataApi = formMetadataApi;
    }

    /**
     * Mapped to "/" under the class path, so the create URL ends with a slash, and the Long
     * returned by the API is sent back as the payload.
     */
    @PostMapping("/")
    @Operation(summary = "创建扩展表单")
    public ResponseResult<Long> createExtendForm(@RequestBody ExtendFormCreateDto dto) {
        return ResponseResult.successResult(this.metadataApi.createExtendForm(dto));
    }

    /**
     * Both path segments are required and are passed in the order businessObjectCode, then
     * entityCode. The detail route below takes the same pair but returns a FormVo instead of an
     * edit view.
     */
    @GetMapping("/editView/{businessObjectCode}/{entityCode}")
    @Operation(summary = "获取扩展表单编辑视图")
    public ResponseResult<ExtendFormEditVo> getExtendFormEditView(@PathVariable("businessObjectCode") String businessObjectCode,
                                                                  @PathVariable("entityCode") String entityCode) {
        return ResponseResult.successResult(this.metadataApi.getExtendFormEditView(businessObjectCode, entityCode));
    }

    @GetMapping("/detail/{businessObjectCode}/{entityCode}")
    @Operation(summary = "获取扩展表单详情")
    public ResponseResult<FormVo> getExtendFormDetail(@PathVariable("businessObjectCode") String businessObjectCode,
                                                      @PathVariable("entityCode") String entityCode) {
        return ResponseResult.successResult(this.metadataApi.getExtendFormDetail(businessObjectCode, entityCode));
    }

    /**
     * The path id and the body are passed to the API as separate arguments, id first, and the Void
     * result carries no payload.
     */
    @PutMapping("/{id}")
    @Operation(summary = "扩展表单修改")
    public ResponseResult<Void> modifyExtendForm(@PathVariable("id") Long id, @RequestBody ExtendFormModifyDto dto) {
        this.metadataApi.modifyExtendForm(id, dto);
        return ResponseResult.successResult();
    }
}
