package com.renrelin.mp.file.api.watermark.dto;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;

import java.util.List;

/**
 * 文字水印参数
 */
public class FontWaterMarkParamDto extends WaterMarkParamDto {

    /**
     * 水印文字，Base64编码(Text of the watermark, Base64 encoded)
     */
    @NotBlank
    private String text;

    /**
     * 水印文字字体，Base64编码(Font of the watermark text, Base64 encoded) e.g wqy-zenhei
     */
    private String type = "d3F5LXplbmhlaQ==";

    /**
     * 水印文字颜色，十六进制RGB(Color of the watermark text) e.g 000000
     */
    private String color = "000000";

    /**
     * 水印文字大小(Size of the watermark text (px))
     */
    @Min(1)
    @Max(1000)
    private int markSize = 40;

    /**
     * 水印文字阴影透明度，0表示无阴影(Opacity of the text shadow (%))
     */
    @Min(0)
    @Max(100)
    private int shadow = 0;

    /**
     * 水印文字顺时针旋转角度(Clockwise rotation of the text (degrees))
     */
    @Min(0)
    @Max(360)
    private int rotate = 0;

    /**
     * Each entry containing "text" starts a new watermark.
     */
    public static List<FontWaterMarkParamDto> toParamDtoList(String[] paramArr) {
        return WaterMarkParamDto.toParamDtoList(paramArr, "text", FontWaterMarkParamDto.class);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getMarkSize() {
        return markSize;
    }

    public void setMarkSize(int markSize) {
        this.markSize = markSize;
    }

    public int getShadow() {
        return shadow;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
