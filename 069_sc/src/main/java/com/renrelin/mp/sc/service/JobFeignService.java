/*
 * Implements JobApi by forwarding each call's arguments unchanged to the matching JobClient call.
 * get, add, pageList and nextTriggerTime unwrap the response envelope with getData. update,
 * remove, pause, start and triggerJob ignore whatever the client returns, so their callers get no
 * server status.
 */
package com.renrelin.mp.sc.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.sc.api.JobApi;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;
import com.renrelin.mp.sc.client.JobClient;

import java.util.List;

public class JobFeignService implements JobApi {

    /**
     * Set once in the constructor and shared by every forwarded call.
     */
    private final JobClient jobClient;

    public JobFeignService(JobClient jobClient) {
        this.jobClient = jobClient;
    }

    @Override
    public XxlJobInfo get(int id) {
        return jobClient.get(id).getData();
    }

    @Override
    public String add(XxlJobInfo jobInfo) {
        return jobClient.add(jobInfo).getData();
    }

    @Override
    public void update(XxlJobInfo jobInfo) {
        jobClient.update(jobInfo);
    }

    @Override
    public Page<XxlJobInfo> pageList(int start,
                              int length,
                              int jobGroup,
                              int triggerStatus,
                              String jobDesc,
                              String executorHandler,
                              String author) {
        return jobClient.pageList(start, length, jobGroup, triggerStatus, jobDesc, executorHandler, author).getData();
    }

    @Override
    public void remove(int id) {
        jobClient.remove(id);
    }

    @Override
    public void pause(int id) {
        // Forwards to the client method mapped to POST /stop, not an endpoint named pause.
        jobClient.pause(id);
    }

    @Override
    public void start(int id) {
        jobClient.start(id);
    }

    @Override
    public void triggerJob(int id, String executorParam, String addressList) {
        jobClient.triggerJob(id, executorParam, addressList);
    }

    @Override
    public List<String> nextTriggerTime(String cron) {
        // The cron expression travels as a path segment of /nextTriggerTime/{cron}, not as a query
        // parameter.
        return jobClient.nextTriggerTime(cron).getData();
    }


}
