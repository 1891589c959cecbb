package com.renrelin.mp.bbc.code.generator.gen;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 生成工程的路径解析：以基础路径（默认当前工作目录）为根，生成的工程位于 基础路径/工程名，
 * 各模块位于 基础路径/工程名/工程名-模块后缀。
 */
public class ProjectPathResolver {

    private String baseProjectPath = System.getProperty("user.dir");

    /**
     * 更换基础路径
     *
     * @param baseProjectPath 基础路径
     */
    public void refreshBaseProjectPath(@NotNull String baseProjectPath) {
        this.baseProjectPath = baseProjectPath;
    }

    /**
     * 生成代码的输出根目录，即基础路径
     */
    public String getSourcePath() {
        return baseProjectPath;
    }

    /**
     * 工程（父 pom）目录
     *
     * @param projectName 工程名
     */
    public String getProjectPath(@NotNull String projectName) {
        return getSourcePath() + File.separator + projectName;
    }

    /**
     * 模块目录，如工程 order、后缀 -api 得到 基础路径/order/order-api
     *
     * @param projectName  工程名
     * @param moduleSuffix 模块后缀
     */
    public String getModulePath(@NotNull String projectName, @NotNull String moduleSuffix) {
        return getProjectPath(projectName) + File.separator + projectName + moduleSuffix;
    }
}
