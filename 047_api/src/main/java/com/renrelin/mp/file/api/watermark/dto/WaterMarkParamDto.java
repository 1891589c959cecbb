/*
 * Holds watermark settings shared by the text and image variants and converts them to and from a
 * flat string form. In that form each watermark is one comma-joined list of key_value items.
 * toParamArr turns each dto into such a string through a JSON round trip to a map. toParamDtoList
 * reverses this, grouping the strings around a required key before rebuilding objects of the
 * requested class.
 */
package com.renrelin.mp.file.api.watermark.dto;

import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.file.api.watermark.enums.Position;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

/**
 * 水印通用参数
 */
public class WaterMarkParamDto {
    /**
     * 水印透明度设置(Transparency of the watermark (%)) e.g 30
     */
    @Min(0)
    @Max(100)
    private int t = 100;

    /**
     * 水印位置设置(Watermark position) e.g nw,n,ne,w,c,e,sw,s,se
     */
    private Position g = Position.se;

    /**
     * 水印水平偏移(Horizontal offset of the watermark (pixels))
     */
    @Min(0)
    @Max(4096)
    private int x = 10;
    /**
     * 水印垂直偏移(Vertical offset of the watermark (pixels))
     */
    @Min(0)
    @Max(4096)
    private int y = 10;
    /**
     * 附加偏移(Additional vertical offset of the watermark (pixels))
     */
    @Min(-1000)
    @Max(1000)
    private int voffset = 0;

    /**
     * 水印是否平铺(Fill the target image with the watermark)
     */
    @Min(0)
    @Max(1)
    private int fill = 0;

    /**
     * 文本水印时为文本填充物的边距(The padding around text in pixels when text watermarking.)
     */
    @Min(0)
    @Max(4096)
    private int padx = 10;
    /**
     * 文本水印时为文本填充物的边距(The padding around text in pixels when text watermarking.)
     */
    @Min(0)
    @Max(4096)
    private int pady = 10;

    /**
     * Each string containing requireParam, tested as a substring, opens the next group; other
     * strings join the group before them. For example, with key watermarkFileId,
     * ["t_30","watermarkFileId_5","g_nw","watermarkFileId_6"] gives the groups
     * [watermarkFileId_5,t_30,g_nw] and [watermarkFileId_6]. If no string holds the key, the
     * result is empty, and a null array throws.
     */
    public static <T> List<T> toParamDtoList(String[] paramArr, String requireParam, Class<T> clazz) {
        Map<Integer, List<String>> paramMap = new LinkedHashMap<>(paramArr.length);
        int position = 0;
        List<String> temp = new ArrayList<>();
        for (String s : paramArr) {
            if (s.contains(requireParam)) {
                List<String> sub = paramMap.getOrDefault(position, new ArrayList<>());
                sub.add(s);
                sub.addAll(temp);
                temp.clear();
                paramMap.put(position, sub);
                position++;
            } else {
                // Before the first key item no group exists, so get(-1) returns null and the
                // string waits in temp.
                List<String> sub = paramMap.get(position - 1);
                Objects.requireNonNullElse(sub, temp).add(s);
            }
        }
        List<T> dtoList = new ArrayList<>();
        for (List<String> value : paramMap.values()) {
            String p = StringUtils.join(value, ",");
            if (StringUtils.isNotBlank(p)) {
                String[] items = p.split(",");
                Map<String, String> valueMap = new HashMap<>(items.length);
                for (String item : items) {
                    // An item is kept only if it splits into exactly two non-blank parts, so a
                    // value containing '_' is dropped; for a repeated key the last value wins.
                    String[] map = item.split("_");
                    if (map.length == 2 && StringUtils.isNotBlank(map[0]) && StringUtils.isNotBlank(map[1])) {
                        valueMap.put(map[0], map[1]);
                    }
                }
                // Builds the dto by writing the string map to JSON and reading it back as clazz,
                // so each value starts out as a string.
                T dto = JsonUtils.toObject(JsonUtils.toJson(valueMap), clazz);
                dtoList.add(dto);
            }
        }
        return dtoList;
    }

    public static String[] toParamArr(List<?> dtoList) {
        // A null or empty list fails here with IllegalArgumentException before any conversion.
        Assert.notEmpty(dtoList, "dtoList is not allow empty");
        String[] paramArr = new String[dtoList.size()];
        for (int i = 0; i < dtoList.size(); i++) {
            Object o = dtoList.get(i);
            Map<Object, Object> map = JsonUtils.toObject(JsonUtils.toJson(o), Map.class);
            List<String> paramItem = new ArrayList<>(map.size());
            map.forEach((key, val) -> {
                // Only a String under the key text is URL-decoded as UTF-8; other values are
                // appended in their string form.
                if (val instanceof String && "text".equals(key)) {
                    val = URLDecoder.decode((String) val, StandardCharsets.UTF_8);
                }
                if (null != val) {
                    paramItem.add(key + "_" + val);
                }
            });
            // For example, t=30 and g=nw become t_30 and g_nw in one comma-joined string, in the
            // order of the map JsonUtils returns; null properties add nothing.
            paramArr[i] = StringUtils.join(paramItem, ",");
        }
        return paramArr;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public Position getG() {
        return g;
    }

    public void setG(Position g) {
        this.g = g;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getVoffset() {
        return voffset;
    }

    public void setVoffset(int voffset) {
        this.voffset = voffset;
    }

    public int getFill() {
        return fill;
    }

    public void setFill(int fill) {
        this.fill = fill;
    }

    public int getPadx() {
        return padx;
    }

    public void setPadx(int padx) {
        this.padx = padx;
    }

    public int getPady() {
        return pady;
    }

    public void setPady(int pady) {
        this.pady = pady;
    }
}
