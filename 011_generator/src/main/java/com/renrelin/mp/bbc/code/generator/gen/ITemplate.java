/*
 * Contract for a code template: implementations build the render data for one entity. Default
 * helpers join import segments and resolve package names that render data can use.
 */
package com.renrelin.mp.bbc.code.generator.gen;

import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public interface ITemplate {

    /**
     * 构建导包路径
     *
     * @param segment 分段
     */
    default String buildImport(String... segment) {
        // Segments are joined with dots, so ("com", "x", "Y") gives "com.x.Y".
        return StringUtils.join(segment, ".");
    }

    /**
     * 构建包信息
     */
    default String formatPackageInfo(Map<String, String> packageInfo, String packageKey,
                                     EntityInfo entityInfo, String className) {
        // packageKey must be a key of packageInfo, because the template read here is used at once
        // by contains.
        String packageTemplate = packageInfo.get(packageKey);

        StringBuilder result = new StringBuilder();
        // With a null entityInfo the placeholder stays as written in the result.
        if (packageTemplate.contains("{entityPackage}")
                && entityInfo != null) {
            // Example: template "{entityPackage}.dto" with entity package "com.demo" gives
            // "com.demo.dto".
            result.append(packageTemplate.replace("{entityPackage}", entityInfo.getPackageName()));
        } else {
            result.append(packageTemplate);
        }

        // A blank className leaves only the package; otherwise "UserDto" makes
        // "com.demo.dto.UserDto".
        if (StringUtils.isNotBlank(className)) {
            result.append(".").append(className);
        }
        return result.toString();
    }

    /**
     * 渲染数据
     *
     * @param packageInfo 包信息
     * @param entityInfo  实体信息
     */
    @NotNull
    Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo);

}
