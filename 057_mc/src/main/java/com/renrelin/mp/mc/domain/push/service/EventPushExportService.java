/*
 * Builds export rows for the given event-push ids. It queries the push data, fetches every
 * referenced channel in one batch call, and turns each record into a fixed-order list of twenty
 * values, with the channel columns taken from the fetched channel rather than from the record.
 * Records whose channel cannot be found are logged and dropped. Both beans are looked up from the
 * application context on every call.
 */
package com.renrelin.mp.mc.domain.push.service;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.mc.api.pull.dto.EventPushExportDto;
import com.renrelin.mp.mc.domain.push.repository.EventPushRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * 事件推送 导出 应用服务
 *
 */
public class EventPushExportService {

  private final ApplicationContext applicationContext;
  private final Logger logger = LoggerFactory.getLogger(EventPushExportService.class);

  public EventPushExportService(ApplicationContext applicationContext) {
    this.applicationContext = applicationContext;
  }

  /**
   * 导出数据。
   *
   * @param eventPushIds 事件推送id集合
   */
  public List<List<Object>> getData(List<Long> eventPushIds) {
    EventPushRepository eventPushRepository = applicationContext
        .getBean(EventPushRepository.class);
    List<EventPushExportDto> dataList = eventPushRepository.queryExportData(eventPushIds);
    if (CollectionUtils.isNotEmpty(dataList)) {
      //批量查询渠道配置
      IChannelExternalApi channelExternalApi = applicationContext
          .getBean(IChannelExternalApi.class);
      // Channel ids are passed as collected, one per record, so repeated ids are sent more than
      // once.
      List<ChannelExternalRespDto> channelExternalRespDtos = channelExternalApi.listByIds(
          dataList.stream().map(EventPushExportDto::getChannelId).collect(Collectors.toList()));
      // Keyed by channel id; if the API returns the same id twice the first entry is kept,
      // avoiding the duplicate-key exception toMap would throw.
      Map<Long, ChannelExternalRespDto> channelMap = channelExternalRespDtos.stream()
          .collect(Collectors.toMap(ChannelExternalRespDto::getId, c -> c, (c1, c2) -> c1));
      return dataList.stream()
          .filter(d -> {
            ChannelExternalRespDto channel = channelMap.get(d.getChannelId());
            // A record without a channel is skipped, so the result can hold fewer rows than
            // dataList.
            if (null == channel) {
              logger.warn("找不到对应的渠道配置，推送名称:{}， 渠道Id:{}", d.getName(), d.getChannelId());
              return false;
            }
            return true;
          })
          .map(d -> {
            // Column order matches the column indexes the importer reads, 0 to 19, so an exported
            // sheet can be imported back.
            List<Object> list = new ArrayList<>();
            list.add(d.getName());
            list.add(d.getRemark());
            list.add(d.getStatus());
            list.add(d.getEventTypeName());
            list.add(d.getEventTypeCode());
            list.add(d.getEventTypeStatus());
            list.add(d.getEventName());
            list.add(d.getEventCode());
            list.add(d.getEventStatus());
            // Not null here, because the filter above removed records whose channel is missing.
            ChannelExternalRespDto channel = channelMap.get(d.getChannelId());
            list.add(channel.getCode());
            list.add(channel.getChannelType());
            list.add(channel.getName());
            list.add(channel.getAccount());
            list.add(channel.getConfigInfo());
            list.add(d.getTemplateName());
            list.add(d.getTemplateCode());
            list.add(d.getTemplateActionUrls());
            list.add(d.getTemplateTitle());
            list.add(d.getTemplateContent());
            list.add(d.getTemplateStatus());
            return list;
          })
          .collect(Collectors.toList());

    }
    // Reached when the query finds no data for the given ids.
    return Collections.emptyList();
  }
}
