package com.renrelin.mp.bc.poitest;

import com.alibaba.excel.EasyExcelFactory;
import com.renrelin.mp.bc.common.context.ServiceContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class PoiTestSupport {

    private PoiTestSupport() {
    }

    static void login(Long tenantId, Long userId, String userName) {
        ServiceContext.removeContext();
        ServiceContext.getContext().set("req.tenantId", String.valueOf(tenantId));
        ServiceContext.getContext().set("req.userId", String.valueOf(userId));
        ServiceContext.getContext().set("req.userName", userName);
    }

    /**
     * An xlsx as a user fills it in: one header row, then the data rows.
     */
    static byte[] sheet(List<String> header, List<List<Object>> rows) {
        List<List<String>> head = new ArrayList<>();
        header.forEach(h -> head.add(Collections.singletonList(h)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EasyExcelFactory.write(out).head(head).sheet(0).doWrite(rows);
        return out.toByteArray();
    }

    /**
     * Every row of the first sheet, header rows included, as cell texts by column.
     */
    static List<Map<Integer, String>> read(byte[] xlsx) {
        return EasyExcelFactory.read(new ByteArrayInputStream(xlsx)).sheet(0).headRowNumber(0).doReadSync();
    }
}
