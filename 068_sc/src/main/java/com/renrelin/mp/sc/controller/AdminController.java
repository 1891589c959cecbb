/*
 * Exposes one GET endpoint, /api/admin/index, that returns the dashboard figures from
 * XxlJobService. Unlike the other controllers here, it wraps them in XXL-JOB's ReturnT rather than
 * ResponseResult.
 */
package com.renrelin.mp.sc.controller;

import com.renrelin.mp.sc.admin.service.XxlJobService;
import com.xxl.job.core.biz.model.ReturnT;

import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Map;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/admin")
@CrossOrigin
@Tag(name = "Admin")
public class AdminController {

    private final XxlJobService xxlJobService;

    /**
     * Spring injects the XxlJobService bean through the constructor, and the field is never
     * reassigned.
     */
    public AdminController(XxlJobService xxlJobService) {
        this.xxlJobService = xxlJobService;
    }

    @GetMapping("/index")
    public ReturnT<Map<String, Object>> index() {
        return new ReturnT<>(xxlJobService.dashboardInfo());
    }
}
