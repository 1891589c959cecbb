/*
 * Starts a Spring Boot context with App and its DemoJob bean, then acts as the scheduler from
 * outside. It waits for the executor's HTTP endpoint to answer a beat and then sends a run command
 * for demoJobHandler. The handler puts its parameter on a shared queue, and the test waits on that
 * queue because the handler may run on another thread after the run call returns.
 */
package com.renrelin.mp.sc.client.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.xxl.job.core.biz.client.ExecutorBizClient;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.biz.model.TriggerParam;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * An application with @EnableScheduling becomes an xxl-job executor: the scheduler's run command
 * reaches its @XxlJob handler.
 */
@SpringBootTest(classes = SchedulingConfigTest.App.class, properties = {
        "xxl.job.executor.appname=mp-test",
        "xxl.job.executor.ip=localhost",
        "xxl.job.executor.access-token=test-token",
        "xxl.job.executor.logpath=${java.io.tmpdir}/mp-xxl-job-test"})
class SchedulingConfigTest {

    // Static, so the handler bean and the test method, which are different objects, see the same
    // queue.
    private static final BlockingQueue<String> RUNS = new LinkedBlockingQueue<>();

    private static int port;

    @DynamicPropertySource
    static void executorPort(DynamicPropertyRegistry registry) throws IOException {
        // Opens a socket on port 0 to get a free port and closes it before the context starts, so
        // the executor can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        registry.add("xxl.job.executor.port", () -> port);
    }

    @Test
    void runsAHandlerWhenTheSchedulerCommandsIt() throws Exception {
        ExecutorBizClient executor = new ExecutorBizClient("http://localhost:" + port + "/", "test-token");
        // Polls the beat up to 50 times, 100 ms apart, about 5 seconds in all. If the beat never
        // succeeds, the loop simply ends and the test goes on to the run call.
        for (int i = 0; i < 50 && executor.beat().getCode() != ReturnT.SUCCESS_CODE; i++) {
            Thread.sleep(100);
        }

        TriggerParam trigger = new TriggerParam();
        trigger.setJobId(1);
        trigger.setExecutorHandler("demoJobHandler");
        trigger.setExecutorParams("p1");
        trigger.setExecutorBlockStrategy("SERIAL_EXECUTION");
        trigger.setGlueType("BEAN");
        trigger.setLogId(1);
        trigger.setLogDateTime(System.currentTimeMillis());
        // The client's token must equal xxl.job.executor.access-token, and the handler name must
        // match the @XxlJob value, for the run to reach DemoJob.
        assertThat(executor.run(trigger).getCode()).isEqualTo(ReturnT.SUCCESS_CODE);
        // poll waits up to 10 seconds and returns null on timeout, so a handler that never ran
        // fails this assertion instead of hanging the test.
        assertThat(RUNS.poll(10, TimeUnit.SECONDS)).isEqualTo("p1");
    }

    @Configuration
    @EnableScheduling
    static class App {

        @Bean
        DemoJob demoJob() {
            return new DemoJob();
        }
    }

    static class DemoJob {

        @XxlJob("demoJobHandler")
        public ReturnT<String> demo(String param) {
            RUNS.add(param);
            return ReturnT.SUCCESS;
        }
    }
}
