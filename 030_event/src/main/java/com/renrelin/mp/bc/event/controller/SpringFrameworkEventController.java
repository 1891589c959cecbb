/*
 * Active under the spring event type, this controller exposes POST /springEvent/consumer, the
 * endpoint that SpringEventFeignClient targets. It loads the class named in the request and parses
 * the JSON data into that class with fastjson. It then passes the object and the route to
 * SpringEventConsumerService and replies with an empty success result.
 */
package com.renrelin.mp.bc.event.controller;

import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPE;
import static com.renrelin.mp.bc.event.config.FrameworkEventListenerConfigUtils.PROP_EVENT_TYPES;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.condition.ConditionalOnMutilPropertyValue;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.event.SpringFrameworkEvent;
import com.renrelin.mp.bc.event.service.spring.SpringEventConsumerService;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/springEvent")
@Tag(name = "springEvent")
@ConditionalOnMutilPropertyValue(name = {PROP_EVENT_TYPE,PROP_EVENT_TYPES},havingValue = "spring")
public class SpringFrameworkEventController {

    private final SpringEventConsumerService springEventConsumerService;

    private final ParserConfig parserConfig;


    public SpringFrameworkEventController(SpringEventConsumerService springEventConsumerService) {
        this.springEventConsumerService = springEventConsumerService;
        // A private ParserConfig keeps the autoType setting from changing fastjson's global
        // configuration.
        this.parserConfig = new ParserConfig();
        this.parserConfig.setAutoTypeSupport(false);
    }

    @PostMapping(value = "consumer")
    public ResponseResult<Void> consumer(@RequestBody SpringFrameworkEvent springFrameworkEvent) {
        Object object = null;
        // Class.forName with initialize set to false resolves the class through this controller's
        // class loader without running static initializers at lookup.
        try {
            // 按请求给出的类名构造事件，事件 json 中的 @type 不由 parserConfig 放行
            object = JSON.parseObject(springFrameworkEvent.getData(), Class.forName(springFrameworkEvent.getClassName(), false, SpringFrameworkEventController.class.getClassLoader()), parserConfig);
        }catch (ClassNotFoundException e) {
            // An unknown class name ends the request with BaseException before anything reaches
            // the consumer.
            throw new BaseException(e);
        }

        // The route is passed unchanged; it fills the same argument that
        // SpringFrameworkEventListener derives from an event's source.
        springEventConsumerService.consumer(object, springFrameworkEvent.getRoute());
        return ResponseResult.successResult();
    }

}
