/*
 * Holds the region, language, time zone and currency format, building the first three from
 * strings. The constructor starts from the JVM defaults captured at construction. It replaces each
 * one only when its string is non-empty, so null or empty input leaves the default in place.
 */
package com.renrelin.mp.basic.data.api.systemsetting.vo;

import com.renrelin.mp.basic.data.api.systemsetting.CurrencyFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>功能：地区设置信息详情
 */
@Schema
public class LocalizationDetailVo {

    private static final String UNDERLINE = "_";

    @Schema(title  = "区域")
    private Locale location = Locale.getDefault();

    @Schema(title  = "语言")
    private Locale language = Locale.getDefault();

    @Schema(title = "时区")
    private TimeZone timeZone = TimeZone.getDefault();

    @Schema(title  = "货币格式")
    private CurrencyFormat currencyFormat = new CurrencyFormat();

    public LocalizationDetailVo(String location, String language, String timeZone) {
        if (StringUtils.isNotEmpty(location)) {
            this.location = createLocale(location);
        }
        if (StringUtils.isNotEmpty(language)) {
            this.language = createLocale(language);
        }
        if(StringUtils.isNotEmpty(timeZone)){
            // An ID that TimeZone does not recognise yields GMT, not an error.
            this.timeZone = TimeZone.getTimeZone(timeZone);
        }
    }

    /**
     * Splits at the first underscore into language and country, so "zh_CN" gives zh and CN, and
     * "en_US_POSIX" gives en and US_POSIX. A string with no underscore, including a hyphenated
     * tag, becomes the language alone.
     */
    private Locale createLocale(String location) {
        if (location.contains(UNDERLINE)) {
            return new Locale(StringUtils.substringBefore(location, UNDERLINE), StringUtils.substringAfter(location, UNDERLINE));
        }
        return new Locale(location);
    }

    public Locale getLocation() {
        return location;
    }

    public void setLocation(Locale location) {
        this.location = location;
    }

    public Locale getLanguage() {
        return language;
    }

    public void setLanguage(Locale language) {
        this.language = language;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public CurrencyFormat getCurrencyFormat() {
        return currencyFormat;
    }

    public void setCurrencyFormat(CurrencyFormat currencyFormat) {
        this.currencyFormat = currencyFormat;
    }
}
