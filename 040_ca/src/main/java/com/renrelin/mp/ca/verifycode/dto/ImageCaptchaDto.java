/*
 * Carries the two pictures of a slider captcha, a background and a slider piece, together with the
 * width and height of each. The picture fields are plain strings, and this class does not fix
 * their encoding. All four sizes are boxed Integer, so a size that was never set is null, not
 * zero, and must be checked before any arithmetic. Nothing here ties the slider's size to the
 * background's.
 */
package com.renrelin.mp.ca.verifycode.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 滑块验证码图片
 */
public class ImageCaptchaDto {

    @Schema(title = "背景图")
    private String backgroundImage;

    @Schema(title = "滑块图")
    private String sliderImage;

    /**
     * Width and height are stored separately for each image; setting one leaves the other
     * untouched.
     */
    @Schema(title = "背景图宽")
    private Integer backgroundImageWidth;

    @Schema(title = "背景图高")
    private Integer backgroundImageHeight;

    @Schema(title = "滑块图宽")
    private Integer sliderImageWidth;

    @Schema(title = "滑块图高")
    private Integer sliderImageHeight;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getSliderImage() {
        return sliderImage;
    }

    public void setSliderImage(String sliderImage) {
        this.sliderImage = sliderImage;
    }

    public Integer getBackgroundImageWidth() {
        return backgroundImageWidth;
    }

    public void setBackgroundImageWidth(Integer backgroundImageWidth) {
        this.backgroundImageWidth = backgroundImageWidth;
    }

    public Integer getBackgroundImageHeight() {
        return backgroundImageHeight;
    }

    public void setBackgroundImageHeight(Integer backgroundImageHeight) {
        this.backgroundImageHeight = backgroundImageHeight;
    }

    public Integer getSliderImageWidth() {
        return sliderImageWidth;
    }

    public void setSliderImageWidth(Integer sliderImageWidth) {
        this.sliderImageWidth = sliderImageWidth;
    }

    public Integer getSliderImageHeight() {
        return sliderImageHeight;
    }

    public void setSliderImageHeight(Integer sliderImageHeight) {
        this.sliderImageHeight = sliderImageHeight;
    }
}
