package com.renrelin.mp.user.api.businessline.vo;

public class BusinessLineReportingListVo extends BusinessLineReportingVo {
}
