package com.renrelin.mp.bbc.code.maker;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodeDto;
import com.renrelin.mp.bbc.code.maker.api.enums.ResetTimeUnit;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Reset periods of a serial code other than whole days: seconds count from now, and no count
 * means the sequence is never reset.
 */
class SerialCodeResetTest {

    @Test
    void secondsCountFromNowAndNoCountNeverResets() {
        SerialCodeDto serial = new SerialCodeDto();
        long before = System.currentTimeMillis();

        Date expireAt = serial.expireAt(30, ResetTimeUnit.SECOND);

        assertThat(expireAt.getTime()).isBetween(before + 30_000, System.currentTimeMillis() + 30_000);
        assertThat(serial.expireAt(null, ResetTimeUnit.DAY)).isNull();
        assertThat(serial.expireAt(5, ResetTimeUnit.NEVER)).isNull();
    }
}
