/*
 * Image-watermark settings: the common WaterMarkParamDto fields plus the watermark image id, which
 * must not be null, and an opacity from 1 to 100 that defaults to 100.
 */
package com.renrelin.mp.file.api.watermark.dto;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 水印参数
 */
public class PicWaterMarkParamDto extends WaterMarkParamDto {

    /**
     * 水印图片ID
     */
    @NotNull
    private Long watermarkFileId;

    /**
     * 水印透明度(Opacity of watermark (%)) e.g 30
     */
    @Min(1)
    @Max(100)
    private int p = 100;

    /**
     * Uses "watermarkFileId" as the key that starts each watermark's group. For example,
     * ["watermarkFileId_5","p_30"] yields one dto built from the pairs watermarkFileId=5 and p=30.
     */
    public static List<PicWaterMarkParamDto> toParamDtoList(String[] paramArr) {
        return WaterMarkParamDto.toParamDtoList(paramArr, "watermarkFileId", PicWaterMarkParamDto.class);
    }

    public Long getWatermarkFileId() {
        return watermarkFileId;
    }

    public void setWatermarkFileId(Long watermarkFileId) {
        this.watermarkFileId = watermarkFileId;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }
}
