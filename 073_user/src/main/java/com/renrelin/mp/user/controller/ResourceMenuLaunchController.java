/*
 * Moves the resource and menu configuration in and out of the system as XML through
 * ResourceMenuLaunchApi. generateCurrentContent serializes the service's current content for the
 * given app instance codes to XML. updateFromConfigFile reads XML from an upload or, when none is
 * sent, from a classpath file. It parses that XML into ResourceMenuContent and applies it under
 * three flags. The remaining endpoints pass a frontend-scan import and a route-alias refresh
 * straight to the service.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.launch.ResourceMenuContent;
import com.renrelin.mp.user.api.launch.ResourceMenuLaunchApi;
import com.renrelin.mp.user.api.launch.dto.PageResourceImportDto;
import com.renrelin.mp.user.util.XmlUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/resourceMenuLaunch")
@Tag(name = "resourceMenuLaunch")
public class ResourceMenuLaunchController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final ResourceMenuLaunchApi api;

    /**
     * Resolved as a classpath location when no file is uploaded; without the property it defaults
     * to resource-menu-config.xml.
     */
    @Value("${mp.uc.resource-menu-config-file-path:resource-menu-config.xml}")
    private String resourceMenuConfigFilePath;

    public ResourceMenuLaunchController(ResourceMenuLaunchApi api) {
        this.api = api;
    }

    @Operation(summary = "生成当前资源菜单内容")
    @PostMapping("/generateCurrentContent")
    public String generateCurrentContent(@RequestBody List<String> appInstanceCodes) {
        // Returns the raw XML string rather than a ResponseResult, so the output can be saved
        // directly as a config file.
        return XmlUtil.beanToXml(api.generateCurrentContent(appInstanceCodes));
    }

    @PostMapping("/updateFromConfigFile")
    @Operation(summary = "从配置文件中更新资源菜单")
    public ResponseResult<Void> updateFromConfigFile(@RequestParam(name = "file", required = false) MultipartFile file,
            @RequestParam(name = "deleteResourceNotInConfig", required = false, defaultValue = "false") boolean deleteResourceNotInConfig, // 删除配置文件中不存在的资源
            @RequestParam(name = "deleteMenuNotInConfig", required = false, defaultValue = "false") boolean deleteMenuNotInConfig, // 删除配置文件中不存在的菜单
            @RequestParam(name = "skipMissingAppInstance", required = false, defaultValue = "true") boolean skipMissingAppInstance // 跳过缺失应用实例
                                             ) throws IOException {
        // Declared outside the try so the finally block can close it whichever branch opened it;
        // it stays null if opening throws first, hence the null check.
        InputStream inputStream = null;
        try {
            // 从配置文件加载
            if( null == file){
                logger.info("没有上传配置文件，使用默认的配置文件:{}", resourceMenuConfigFilePath);
                ClassPathResource classpathResource = new ClassPathResource(resourceMenuConfigFilePath);
                inputStream = classpathResource.getInputStream();
            }else{
                inputStream = file.getInputStream();
            }

            // The whole document is parsed before anything is applied, so an XML error propagates
            // and the service is never called.
            final ResourceMenuContent content = XmlUtil.xmlToBean(inputStream, ResourceMenuContent.class);
            // With default flags nothing absent from the file is deleted (both delete flags
            // false), and app instances missing from the system are skipped
            // (skipMissingAppInstance true).
            api.updateByResourceMenuContent(content, deleteResourceNotInConfig, deleteMenuNotInConfig, skipMissingAppInstance);
        }finally {
            if( null != inputStream){
                inputStream.close();
            }
        }
        return ResponseResult.successResult();
    }

    @PostMapping("/importByFrontendScan")
    @Operation(summary = "通过前端扫描内容导入")
    public ResponseResult<Void> importByFrontendScan(@RequestBody List<PageResourceImportDto> dtoList) {
        api.importByFrontendScan(null, dtoList);
        return ResponseResult.successResult();
    }

    @Operation(summary = "读取网关路由的别名配置刷新接口资源的绑定接口编码")
    @GetMapping("/refreshApiCodeRouteAlias")
    public ResponseResult<Void> refreshApiCodeRouteAlias() {
        api.refreshApiCodeRouteAlias();
        return ResponseResult.successResult();
    }


}
