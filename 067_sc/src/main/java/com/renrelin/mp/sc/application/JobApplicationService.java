/*
 * Exposes the scheduler's job operations through JobApi by passing each call to XxlJobService, the
 * job DAO, JobTriggerPoolHelper or CronExpression. Write operations read the ReturnT they get back
 * and turn only code 500 into a BaseException carrying its message. Reads copy the loaded entity
 * into a new DTO or wrap the service's paging map in a Page. The class keeps no state of its own
 * beyond its two collaborators.
 */
package com.renrelin.mp.sc.application;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.sc.admin.core.cron.CronExpression;
import com.renrelin.mp.sc.admin.core.thread.JobTriggerPoolHelper;
import com.renrelin.mp.sc.admin.core.trigger.TriggerTypeEnum;
import com.renrelin.mp.sc.admin.core.util.I18nUtil;
import com.renrelin.mp.sc.admin.dao.XxlJobInfoDao;
import com.renrelin.mp.sc.admin.service.XxlJobService;
import com.renrelin.mp.sc.api.JobApi;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.util.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class JobApplicationService implements JobApi {

    private XxlJobService xxlJobService;
    private final XxlJobInfoDao jobInfoDao;

    public JobApplicationService(XxlJobService xxlJobService, XxlJobInfoDao jobInfoDao) {
        this.xxlJobService = xxlJobService;
        this.jobInfoDao = jobInfoDao;
    }

    @Override
    public XxlJobInfo get(int id) {
        // Copies the DAO-loaded entity's properties onto a fresh XxlJobInfo, so callers get the
        // API DTO rather than the stored object.
        return BeanUtils.copyProperties(new XxlJobInfo(), jobInfoDao.loadById(id));
    }

    @Override
    public String add(XxlJobInfo jobInfo) {
        ReturnT<String> returnT = xxlJobService.add(jobInfo);
        // Only code 500 counts as failure here; any other code falls through and the content is
        // returned.
        if (returnT.getCode() == 500) {
            throw new BaseException("00000001",returnT.getMsg());
        }
        return returnT.getContent();
    }

    @Override
    public void update(XxlJobInfo jobInfo) {
        ReturnT<String> returnT = xxlJobService.update(jobInfo);
        if (returnT.getCode() == 500) {
            throw new BaseException("00000001",returnT.getMsg());
        }
    }

    @Override
    public Page<XxlJobInfo> pageList(int start, int length, int jobGroup, int triggerStatus, String jobDesc, String executorHandler, String author) {
        Map<String, Object> result = xxlJobService.pageList(start, length, jobGroup, triggerStatus, jobDesc, executorHandler, author);
        // Page size and start echo the request, while the total and rows come from the map's
        // "recordsTotal" and "data" keys; the list is cast without checking its element type.
        return new Page(start, length, MapUtils.getInteger(result, "recordsTotal"), (List) MapUtils.getObject(result, "data"));
    }

    @Override
    public void remove(int id) {
        ReturnT<String> returnT = xxlJobService.remove(id);
        if (returnT.getCode() == 500) {
            throw new BaseException("00000001",returnT.getMsg());
        }
    }

    @Override
    public void pause(int id) {
        // Pausing is carried out by the service's stop operation.
        ReturnT<String> returnT = xxlJobService.stop(id);
        if (returnT.getCode() == 500) {
            throw new BaseException("00000001",returnT.getMsg());
        }
    }

    @Override
    public void start(int id) {
        ReturnT<String> returnT = xxlJobService.start(id);
        if (returnT.getCode() == 500) {
            throw new BaseException("00000001",returnT.getMsg());
        }
    }

    @Override
    public void triggerJob(int id, String executorParam, String addressList) {
        // A null parameter becomes an empty string, so the trigger always receives a non-null
        // executor parameter.
        if (executorParam == null) {
            executorParam = "";
        }

        // Queues a manual run through the trigger pool, passing the caller's address list
        // unchanged.
        JobTriggerPoolHelper.trigger(id, TriggerTypeEnum.MANUAL, -1, null, executorParam, addressList);
    }

    @Override
    public List<String> nextTriggerTime(String cron) {
        List<String> result = new ArrayList<>();
        try {
            CronExpression cronExpression = new CronExpression(cron);
            Date lastTime = new Date();
            // generate the next 5 trigger times after now
            for (int i = 0; i < 5; i++) {
                // Each step searches from the previous result, so the times strictly increase; for
                // "0 0 * * * ?" at 10:15 this yields 11:00, 12:00 and so on up to 15:00.
                lastTime = cronExpression.getNextValidTimeAfter(lastTime);
                if (lastTime != null) {
                    result.add(DateUtil.formatDateTime(lastTime));
                } else {
                    // A null means the expression has no later fire time, so the list may hold
                    // fewer than five entries.
                    break;
                }
            }
        } catch (ParseException e) {
            // A cron string that fails to parse becomes a BaseException with the localized
            // invalid-cron message instead of an empty list.
            throw new BaseException("00000001", I18nUtil.getString("jobinfo_field_cron_unvalid"));
        }
        return result;
    }
}
