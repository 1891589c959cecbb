/*
 * Holds the parameters for one extra generated file, its name, template path, package, target path
 * and whether an existing file may be overwritten, filled in only through the nested Builder. The
 * class has getters but no setters, so after build its values change only if the same Builder is
 * used again.
 */
package com.renrelin.mp.bbc.code.generator.config.builder;

import com.renrelin.mp.bbc.code.generator.config.IConfigBuilder;

/**
 * 自定义模板文件参数
 */
public class CustomFile {

    private String fileName;

    private String templatePath;

    private String packageName;

    private String filePath;

    /**
     * False unless enableFileOverride is called, and the Builder offers no way back to false.
     */
    private boolean fileOverride;

    public boolean isFileOverride() {
        return fileOverride;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 自定义模板文件参数构建器
     *
     */
    public static class Builder implements IConfigBuilder<CustomFile> {

        /**
         * 自定义模板文件参数
         */
        private final CustomFile customFile;

        /**
         * Every string field starts as null and fileOverride as false until a setter is called.
         */
        public Builder() {
            this.customFile = new CustomFile();
        }

        /**
         * 设置文件名称
         *
         * @param fileName 文件名称
         * @return Builder
         */
        public Builder fileName(String fileName) {
            // No check is made, so a null or empty name is stored as given; the other setters
            // behave the same.
            customFile.fileName = fileName;
            return this;
        }

        /**
         * 设置模板路径
         *
         * @param templatePath 模板路径
         * @return Builder
         */
        public Builder templatePath(String templatePath) {
            customFile.templatePath = templatePath;
            return this;
        }

        /**
         * 设置包名
         *
         * @param packageName 包名
         * @return Builder
         */
        public Builder packageName(String packageName) {
            customFile.packageName = packageName;
            return this;
        }

        /**
         * 设置文件路径
         *
         * @param filePath 文件路径
         * @return Builder
         */
        public Builder filePath(String filePath) {
            customFile.filePath = filePath;
            return this;
        }

        /**
         * 允许文件覆盖
         *
         * @return Builder
         */
        public Builder enableFileOverride() {
            customFile.fileOverride = true;
            return this;
        }

        @Override
        public CustomFile build() {
            // Returns the instance the setters wrote into, so later setter calls on this Builder
            // also change it.
            return this.customFile;
        }
    }
}
