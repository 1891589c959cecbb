/*
 * Declares job-management operations on XxlJobInfo records: lookup, create, update, filtered
 * paging, removal, pausing, starting, manual triggering, and listing upcoming fire times for a
 * cron expression, with Spring web binding annotations on some parameters.
 */
package com.renrelin.mp.sc.api;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;

import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

public interface JobApi {

    XxlJobInfo get(@RequestParam(value = "id") int id);

	String add(@RequestBody XxlJobInfo jobInfo) ;
	
	void update(@RequestBody XxlJobInfo jobInfo) ;
	
	/**
	 * When omitted, start binds to 0 and length to 10; the filter parameters after them carry no
	 * binding annotation.
	 */
	Page<XxlJobInfo> pageList(@RequestParam(required = false, defaultValue = "0") int start,
                       @RequestParam(required = false, defaultValue = "10") int length,
                       int jobGroup, int triggerStatus, String jobDesc, String executorHandler, String author);

	void remove(@RequestParam(value = "id") int id);
	
	void pause(@RequestParam(value = "id") int id);
	
	void start(@RequestParam(value = "id") int id);
	
	void triggerJob(int jobId, String executorParam, String addressList);
	
	
	/**
	 * The cron expression is bound from the path variable named "cron".
	 */
	List<String> nextTriggerTime(@PathVariable("cron") String cron);
	
}
