/*
 * Request body that saves the column layout of one custom list form. Columns form a tree: each
 * CustomListFormFieldDto may hold child columns of the same type. Only formCode and each column's
 * dataIndex are required. The nested @Valid marks carry validation down through data and every
 * level of children.
 */
package com.renrelin.mp.basic.data.api.custom.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import java.util.List;

@Schema(title = "自定义列表表单列保存参数")
public class CustomListFormCreateDto {

    @Schema(title = "表单编码")
    @NotBlank
    private String formCode;

    @Schema(title = "列配置")
    @Valid
    private List<CustomListFormFieldDto> data;

    /**
     * 一列的配置，children 为其下级列。
     */
    @Schema(title = "自定义列表列配置")
    public static class CustomListFormFieldDto {

        @Schema(title = "列字段")
        @NotBlank
        private String dataIndex;

        @Schema(title = "列标题")
        private String title;

        /**
         * Width as an Integer, so null means no width was given; no range is enforced, so 0 or
         * negative values pass.
         */
        @Schema(title = "列宽")
        private Integer width;

        /**
         * Fixed position as a free string with no allowed set enforced here.
         */
        @Schema(title = "固定位置")
        private String fixed;

        @Schema(title = "下级列")
        @Valid
        private List<CustomListFormFieldDto> children;

        public String getDataIndex() {
            return dataIndex;
        }

        public void setDataIndex(String dataIndex) {
            this.dataIndex = dataIndex;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getWidth() {
            return width;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public String getFixed() {
            return fixed;
        }

        public void setFixed(String fixed) {
            this.fixed = fixed;
        }

        public List<CustomListFormFieldDto> getChildren() {
            return children;
        }

        public void setChildren(List<CustomListFormFieldDto> children) {
            this.children = children;
        }
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public List<CustomListFormFieldDto> getData() {
        return data;
    }

    public void setData(List<CustomListFormFieldDto> data) {
        this.data = data;
    }
}
