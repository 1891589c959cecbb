/*
 * Returns the saved column layout of one custom list form, mirroring CustomListFormCreateDto
 * without any validation. Each CustomListFormFieldVo can hold child columns, so the layout is a
 * tree of any depth.
 */
package com.renrelin.mp.basic.data.api.custom.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "自定义列表表单列")
public class CustomListFormVo {

    @Schema(title = "表单编码")
    private String formCode;

    /**
     * Top-level columns; null unless set.
     */
    @Schema(title = "列配置")
    private List<CustomListFormFieldVo> data;

    /**
     * 一列的配置，children 为其下级列。
     */
    @Schema(title = "自定义列表列")
    public static class CustomListFormFieldVo {

        /**
         * Field name the column binds to; unlike the create request, nothing here ensures it is
         * non-blank.
         */
        @Schema(title = "列字段")
        private String dataIndex;

        @Schema(title = "列标题")
        private String title;

        @Schema(title = "列宽")
        private Integer width;

        /**
         * Fixed position as a free string; width and fixed may be null.
         */
        @Schema(title = "固定位置")
        private String fixed;

        /**
         * Child columns of the same type, one level deeper each time; null rather than empty when
         * a column has no children, unless set otherwise.
         */
        @Schema(title = "下级列")
        private List<CustomListFormFieldVo> children;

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

        public List<CustomListFormFieldVo> getChildren() {
            return children;
        }

        public void setChildren(List<CustomListFormFieldVo> children) {
            this.children = children;
        }
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public List<CustomListFormFieldVo> getData() {
        return data;
    }

    public void setData(List<CustomListFormFieldVo> data) {
        this.data = data;
    }
}
