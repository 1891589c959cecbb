/*
 * Checks that text watermarks keep their settings when turned into the request-parameter strings
 * and back. It also checks that a new watermark starts only at a text entry, while earlier entries
 * fold into the first one.
 */
package com.renrelin.mp.file.api.watermark.dto;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.file.api.watermark.enums.Position;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Text watermarks travel from the feign client to the controller as "key_value" strings.
 */
class FontWaterMarkParamDtoTest {

    @Test
    void watermarksSurviveTheTripThroughRequestParameters() {
        FontWaterMarkParamDto first = new FontWaterMarkParamDto();
        first.setText("5rC05Y2w");
        first.setColor("FF0000");
        first.setMarkSize(24);
        first.setG(Position.nw);
        FontWaterMarkParamDto second = new FontWaterMarkParamDto();
        second.setText("5rC05Y2w5py6");
        second.setRotate(45);

        // Two watermarks go out as one flat string array. Reading it back must split them at each
        // text entry, giving exactly two.
        String[] params = FontWaterMarkParamDto.toParamArr(List.of(first, second));
        List<FontWaterMarkParamDto> read = FontWaterMarkParamDto.toParamDtoList(params);

        assertThat(read).hasSize(2);
        assertThat(read.get(0).getText()).isEqualTo("5rC05Y2w");
        assertThat(read.get(0).getColor()).isEqualTo("FF0000");
        assertThat(read.get(0).getMarkSize()).isEqualTo(24);
        assertThat(read.get(0).getG()).isEqualTo(Position.nw);
        assertThat(read.get(1).getText()).isEqualTo("5rC05Y2w5py6");
        assertThat(read.get(1).getRotate()).isEqualTo(45);
        // second never set a font, so both keep the same default font value through the round
        // trip.
        assertThat(read.get(1).getType()).isEqualTo(first.getType());
    }

    @Test
    void parametersGivenBeforeTheTextJoinTheFirstWatermark() {
        // t_30 comes before any text entry but still lands on the only watermark. markSize was not
        // given, so it keeps its default of 40.
        List<FontWaterMarkParamDto> read = FontWaterMarkParamDto.toParamDtoList(new String[]{"t_30", "text_5rC05Y2w", "shadow_50"});

        assertThat(read).hasSize(1);
        assertThat(read.get(0).getT()).isEqualTo(30);
        assertThat(read.get(0).getShadow()).isEqualTo(50);
        assertThat(read.get(0).getMarkSize()).isEqualTo(40);
    }
}
