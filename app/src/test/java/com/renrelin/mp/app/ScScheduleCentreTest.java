/*
 * Drives the schedule-centre REST API of this server, started on a random port, through
 * TestRestTemplate, and parses every answer as JSON. Before the first test it starts an XXL-JOB
 * executor that registers with this same server, so triggered jobs run handlers inside the
 * program. Tests create groups, jobs, channels and users with unique names taken from
 * System.nanoTime or a random tenant. They then check listing, starting, triggering, logs, cron
 * checks, manual pushes, the dashboard and the Feign client. Registration, callbacks and scheduled
 * runs happen asynchronously, so several tests poll with Thread.sleep. The form, json, get and
 * call helpers all end in exchange, which supplies default tenant and user headers.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.sc.api.JobApi;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;
import com.renrelin.mp.sc.client.JobClient;
import com.renrelin.mp.sc.client.config.StartDelayXxlJobSpringExecutor;
import com.renrelin.mp.sc.service.JobFeignService;
import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Schedule centre (067/068 over the XXL-JOB admin stand-in, 069 Feign client) over HTTP, with the program's
 * executor (071) registered in it.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class ScScheduleCentreTest {

    private static boolean executorStarted;

    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ApplicationContext context;

    @LocalServerPort
    private int port;

    @Autowired
    private XxlJobSpringExecutor executor;

    /**
     * The build holds the executor back (xxl-job keeps one a JVM, and its default port may be a started program's):
     * it starts here, on a free port from 9999 up, once this program's port, where it registers, is known.
     */
    @BeforeEach
    void startTheExecutor() {
        if (!executorStarted) {
            // XxlJobSpringExecutor looks up its job handlers in the application context, so it
            // needs the context before it starts.
            executor.setApplicationContext(context);
            // The random port is known only once the web server is up, which is why the admin
            // address is set here and not in configuration.
            executor.setAdminAddresses("http://localhost:" + port + "/");
            executor.setPort(0);
            ((StartDelayXxlJobSpringExecutor) executor).setStartDelaySeconds(0);
            // This is the SmartInitializingSingleton hook that starts the executor, called by hand
            // here.
            executor.afterSingletonsInstantiated();
            // Set only after the start returns. If the start throws, the flag stays false and the
            // next test tries again.
            executorStarted = true;
        }
    }

    @Test
    void managesExecutors() throws Exception {
        // The nanoTime suffix keeps the appname unique, so groupId's check for exactly one match
        // holds against groups left by earlier runs.
        String appname = "sc-group-" + System.nanoTime();
        assertThat(form("/api/jobgroup/save", Map.of("appname", appname, "title", "执行器", "addressType", "0"))
                .path("success").asBoolean()).isTrue();
        int id = groupId(appname);

        assertThat(get("/api/jobgroup/loadById/" + id).at("/data/title").asText()).isEqualTo("执行器");
        // Switches to addressType 1 with an explicit addressList. The next read checks that the
        // list was stored.
        form("/api/jobgroup/update", Map.of("id", String.valueOf(id), "appname", appname, "title", "执行器2",
                "addressType", "1", "addressList", "http://localhost:9999/"));
        assertThat(get("/api/jobgroup/loadById/" + id).at("/data/addressList").asText())
                .isEqualTo("http://localhost:9999/");

        // A GET on the bare id removes the group, which the failing loadById that follows
        // confirms.
        assertThat(get("/api/jobgroup/" + id).path("success").asBoolean()).isTrue();
        assertThat(get("/api/jobgroup/loadById/" + id).path("success").asBoolean()).isFalse();
    }

    @Test
    void managesJobs() throws Exception {
        int group = newGroup();
        // The add answer carries the new job id under data.
        int id = addJob(group, "0 0 12 * * ?").at("/data").asInt();
        assertThat(id).isPositive();
        assertThat(get("/api/job/get?id=" + id).at("/data/jobDesc").asText()).isEqualTo("sc test job");

        // triggerStatus -1 lists jobs in any status. The group is new, so its one job gives total
        // 1.
        JsonNode page = form("/api/job/list", Map.of("jobGroup", String.valueOf(group), "triggerStatus", "-1"));
        assertThat(page.at("/data/total").asInt()).isEqualTo(1);
        assertThat(page.at("/data/datas/0/id").asInt()).isEqualTo(id);

        form("/api/job/start", Map.of("id", String.valueOf(id)));
        JsonNode started = get("/api/job/get?id=" + id).path("data");
        assertThat(started.path("triggerStatus").asInt()).isEqualTo(1);
        // Starting computes the next fire time from the cron, which must lie in the future.
        assertThat(started.path("triggerNextTime").asLong()).isGreaterThan(System.currentTimeMillis());
        form("/api/job/stop", Map.of("id", String.valueOf(id)));
        assertThat(get("/api/job/get?id=" + id).at("/data/triggerStatus").asInt()).isZero();

        // The update sends the whole job as JSON with the id set. Every field except the
        // description comes from job() as before.
        XxlJobInfo changed = job(group, "0 30 8 * * ?");
        changed.setId(id);
        changed.setJobDesc("sc test job 2");
        assertThat(json("/api/job/update", changed).path("success").asBoolean()).isTrue();
        assertThat(get("/api/job/get?id=" + id).at("/data/jobDesc").asText()).isEqualTo("sc test job 2");

        form("/api/job/remove", Map.of("id", String.valueOf(id)));
        assertThat(form("/api/job/list", Map.of("jobGroup", String.valueOf(group), "triggerStatus", "-1"))
                .at("/data/total").asInt()).isZero();
    }

    @Test
    void refusesAJobWithAnInvalidCron() throws Exception {
        // "every noon" is not a cron expression. The server answers with HTTP 500 and an error
        // body, not a success flag.
        ResponseEntity<String> answer = rest.postForEntity("/api/job/add",
                new HttpEntity<>(job(newGroup(), "every noon"), headers(MediaType.APPLICATION_JSON)), String.class);
        assertThat(answer.getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
        JsonNode body = JSON.readTree(answer.getBody());
        assertThat(body.path("success").asBoolean()).isFalse();
        assertThat(body.path("errorCode").asText()).isEqualTo("00000001");
        assertThat(body.path("msg").asText()).isEqualTo("Cron格式非法");
    }

    @Test
    void computesNextTriggerTimes() throws Exception {
        // The cron fills the {cron} path variable and is URI-encoded on the way. For "0 0 12 * *
        // ?" it returns five upcoming times, each at noon.
        JsonNode times = exchange("/api/job/nextTriggerTime/{cron}", HttpMethod.GET, null, "0 0 12 * * ?").path("data");
        assertThat(times).hasSize(5);
        times.forEach(time -> assertThat(time.asText()).endsWith(" 12:00:00"));

        JsonNode invalid = exchange("/api/job/nextTriggerTime/{cron}", HttpMethod.GET, null, "every noon");
        assertThat(invalid.path("success").asBoolean()).isFalse();
        assertThat(invalid.path("msg").asText()).isEqualTo("Cron格式非法");
    }

    @Test
    void triggersAJobAndReadsItsLogs() throws Exception {
        // A group with a live executor address is needed so the trigger can be dispatched and
        // triggerCode comes back as 200.
        int group = registeredGroup();
        int id = addJob(group, "0 0 12 * * ?").at("/data").asInt();
        form("/api/job/trigger", Map.of("id", String.valueOf(id), "executorParam", "p1"));

        // findValuesAsText collects every "id" field under data at any depth.
        assertThat(get("/api/joblog/getJobsByGroup/" + group).path("data").findValuesAsText("id")).contains(String.valueOf(id));
        Map<String, String> filter = Map.of("jobGroup", String.valueOf(group), "jobId", String.valueOf(id),
                "logStatus", "-1");
        JsonNode logs = form("/api/joblog/pageList", filter).path("data");
        assertThat(logs.path("total").asInt()).isEqualTo(1);
        JsonNode log = logs.at("/datas/0");
        assertThat(log.path("executorParam").asText()).isEqualTo("p1");
        assertThat(log.path("triggerCode").asInt()).isEqualTo(200);
        long logId = log.path("id").asLong();

        // An empty executorAddress, triggerTime 0 and fromLineNum 1 read the log from its first
        // line. The content must hold the manual-trigger text.
        assertThat(form("/api/joblog/logDetailCat", Map.of("executorAddress", "", "triggerTime", "0",
                "logId", String.valueOf(logId), "fromLineNum", "1")).at("/data/logContent").asText())
                .contains("手动触发");
        assertThat(get("/api/joblog/logKill/" + logId).path("success").asBoolean()).isTrue();
        // After the kill, the same log is counted under logStatus 2.
        assertThat(form("/api/joblog/pageList", Map.of("jobGroup", String.valueOf(group), "jobId",
                String.valueOf(id), "logStatus", "2")).at("/data/total").asInt()).isEqualTo(1);

        get("/api/joblog/clearLog?jobGroup=" + group + "&jobId=" + id + "&type=9");
        // After clearLog with type 9, the same filter finds no logs for the job.
        assertThat(form("/api/joblog/pageList", filter).at("/data/total").asInt()).isZero();
    }

    @Test
    void runsTheHandlerWithTheTriggerParameterAndLogsItsFailure(CapturedOutput output) throws Exception {
        int group = registeredGroup();
        int id = addJob(group, "0 0 12 * * ?").at("/data").asInt();
        // A nanoTime parameter ensures the matching output line can only come from this run's
        // trigger.
        String param = "p" + System.nanoTime();
        assertThat(handleCode(group, id, param)).isEqualTo(200);
        // Among the handler's "begin" lines in captured stdout, one must end with this run's
        // parameter.
        assertThat(output.getOut().lines().filter(line -> line.contains("手动推送定时推送begin")))
                .anyMatch(line -> line.endsWith("param=" + param));

        // a mail channel whose receive settings don't parse: the mail handler answers FAIL
        XxlJobInfo mail = job(group, "0 0 12 * * ?");
        mail.setExecutorHandler("receiveMailHandler");
        int mailId = json("/api/job/add", mail).at("/data").asInt();
        // The channel code reuses the unique parameter. The channel is created under tenant 1 and
        // user 1.
        long channel = call(1, 1, "/api/channelExternal/create", Map.of("purpose", "NOTICE", "channelType", "MAIL",
                "code", param, "name", "Mail", "configInfo", "{\"protocol\":\"imap\",\"receiveDays\":\"three\"}")).asLong();
        // The finally deletes the channel even when the assertion fails, so it cannot affect later
        // runs.
        try {
            assertThat(handleCode(group, mailId, param)).isEqualTo(500);
        } finally {
            exchange("/api/channelExternal/" + channel, HttpMethod.DELETE, null);
        }
    }

    /**
     * Triggers the job with the parameter and waits for the executor's callback on its newest log.
     */
    private int handleCode(int group, int id, String param) throws Exception {
        form("/api/job/trigger", Map.of("id", String.valueOf(id), "executorParam", param));
        Map<String, String> filter = Map.of("jobGroup", String.valueOf(group), "jobId", String.valueOf(id), "logStatus", "-1");
        // A handleCode of 0 means the executor has not called back yet. The loop polls up to 40
        // times at 250 ms, about 10 seconds.
        for (int i = 0; i < 40 && form("/api/joblog/pageList", filter).at("/data/datas/0/handleCode").asInt() == 0; i++) {
            Thread.sleep(250);
        }
        // Read once more after the loop. The result is still 0 if no callback arrived in time.
        return form("/api/joblog/pageList", filter).at("/data/datas/0/handleCode").asInt();
    }

    @Test
    void runsAStartedJobOnItsCronInTheRegisteredExecutor() throws Exception {
        int group = registeredGroup();
        // This cron fires every 2 seconds.
        int id = addJob(group, "0/2 * * * * ?").at("/data").asInt();
        form("/api/job/start", Map.of("id", String.valueOf(id)));
        try {
            Map<String, String> succeeded = Map.of("jobGroup", String.valueOf(group), "jobId", String.valueOf(id), "logStatus", "1");
            // Waits up to 60 × 500 ms = 30 seconds for a log with logStatus 1, meaning it
            // succeeded.
            for (int i = 0; i < 60 && form("/api/joblog/pageList", succeeded).at("/data/total").asInt() == 0; i++) {
                Thread.sleep(500);
            }
            // The trigger message must name a cron trigger, which tells this run apart from a
            // manual one.
            assertThat(form("/api/joblog/pageList", succeeded).at("/data/datas/0/triggerMsg").asText()).contains("Cron触发");
        } finally {
            // Removing the job in finally stops it firing every 2 seconds into later tests.
            form("/api/job/remove", Map.of("id", String.valueOf(id)));
        }
    }

    @Test
    void sendsADueManualPushToItsReceiversWithoutATrigger() throws Exception {
        // A random tenant between 1,000,000 and 10^12 keeps codes and login names unique and keeps
        // this test's messages apart from others.
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, 1_000_000_000_000L);
        // call asserts success and returns data, here the new event type's id.
        long eventType = call(tenant, 1, "/api/eventType/create", Map.of("code", "et" + tenant, "name", "Orders")).asLong();
        long template = call(tenant, 1, "/api/messageTemplate/create", Map.of("code", "tp" + tenant, "name", "News",
                "eventTypeId", eventType, "channelType", "INTERNAL", "title", "Hello", "content", "Dear ${userName}",
                "auditSuccessEnable", "AUTO")).asLong();
        List<Long> receivers = List.of(call(tenant, 1, "/api/user/createUser", Map.of("loginName", "ann" + tenant, "name", "Ann")).asLong(),
                call(tenant, 1, "/api/user/createUser", Map.of("loginName", "bob" + tenant, "name", "Bob")).asLong());
        // pushTime is 3 seconds ahead and no job is triggered, so the server itself must send the
        // push once it is due.
        call(tenant, 1, "/api/manualPush/create", Map.of("code", "mp" + tenant, "name", "News", "harassmentEnable", "DISABLE",
                "pushTime", System.currentTimeMillis() + 3000, "userIds", receivers,
                "pushMessageTemplateList", List.of(Map.of("sort", 1, "channelType", "INTERNAL", "messageTemplateId", template))));

        for (long receiver : receivers) {
            Map<String, Integer> page = Map.of("current", 0, "pageSize", 10);
            // Each receiver reads its own inbox by sending its id as req.userId. The loop polls up
            // to 80 × 500 ms = 40 seconds.
            for (int i = 0; i < 80 && call(tenant, receiver, "/api/message/user/messageList", page).path("total").asInt() == 0; i++) {
                Thread.sleep(500);
            }
            // The ${userName} placeholder must come out as the receiver's login name, e.g. "Dear
            // ann" followed by the tenant, rather than the display name.
            assertThat(call(tenant, receiver, "/api/message/user/messageList", page).at("/datas/0/content").asText())
                    .matches("Dear (ann|bob)" + tenant);
        }
    }

    @Test
    void showsTheDashboard() throws Exception {
        // Creates a group so that executorCount is positive even on a fresh database.
        newGroup();
        JsonNode index = get("/api/admin/index");
        // The dashboard answers with code and content fields instead of success and data.
        assertThat(index.path("code").asInt()).isEqualTo(200);
        assertThat(index.path("content").path("jobInfoCount").isInt()).isTrue();
        assertThat(index.path("content").path("executorCount").asInt()).isPositive();
    }

    @Test
    void callsTheScheduleCentreThroughItsFeignClient() throws Exception {
        // The same API is reached through the Feign client built for this server's port, not
        // through TestRestTemplate.
        JobApi remote = new JobFeignService(FeignClients.client(context, port, JobClient.class));

        int group = newGroup();
        // The Feign add returns the new id as a string.
        int id = Integer.parseInt(remote.add(job(group, "0 0 12 * * ?")));
        assertThat(remote.get(id).getJobDesc()).isEqualTo("sc test job");
        remote.start(id);
        assertThat(remote.pageList(0, 10, group, 1, null, null, null).getDatas()).extracting("id").containsExactly(id);
        assertThat(remote.nextTriggerTime("0 0 12 * * ?")).hasSize(5);

        // The trigger sent through Feign must produce a log carrying its parameter, checked over
        // plain HTTP.
        remote.triggerJob(id, "p2", null);
        assertThat(form("/api/joblog/pageList", Map.of("jobGroup", String.valueOf(group), "jobId", String.valueOf(id),
                "logStatus", "-1")).at("/data/datas/0/executorParam").asText()).isEqualTo("p2");
    }

    private int newGroup() throws Exception {
        String appname = "sc-group-" + System.nanoTime();
        // The save result is not checked here. groupId fails the test instead if the group is
        // missing.
        form("/api/jobgroup/save", Map.of("appname", appname, "title", "执行器", "addressType", "0"));
        return groupId(appname);
    }

    /**
     * This program's executor (mp-server), once it has registered.
     */
    private int registeredGroup() throws Exception {
        // Polls the mp-server group until its addressList is non-empty, up to 60 × 500 ms = 30
        // seconds.
        for (int i = 0; i < 60 && form("/api/jobgroup/pageList", Map.of("appname", "mp-server")).at("/data/datas/0/addressList")
                .asText().isEmpty(); i++) {
            Thread.sleep(500);
        }
        return groupId("mp-server");
    }

    private int groupId(String appname) throws Exception {
        JsonNode page = form("/api/jobgroup/pageList", Map.of("appname", appname)).path("data");
        // Fails the test unless exactly one group matched the appname.
        assertThat(page.path("total").asInt()).isEqualTo(1);
        return page.at("/datas/0/id").asInt();
    }

    private JsonNode addJob(int group, String cron) throws Exception {
        return json("/api/job/add", job(group, cron));
    }

    /**
     * A BEAN job for manualEventPushHandler on the given cron. The description "sc test job" is
     * what managesJobs and the Feign test read back.
     */
    private static XxlJobInfo job(int group, String cron) {
        XxlJobInfo job = new XxlJobInfo();
        job.setJobGroup(group);
        job.setJobDesc("sc test job");
        job.setAuthor("tester");
        job.setScheduleType("CRON");
        job.setScheduleConf(cron);
        job.setGlueType("BEAN");
        job.setExecutorHandler("manualEventPushHandler");
        job.setExecutorRouteStrategy("FIRST");
        job.setExecutorBlockStrategy("SERIAL_EXECUTION");
        job.setMisfireStrategy("DO_NOTHING");
        return job;
    }

    private JsonNode call(long tenant, long user, String url, Object body) throws Exception {
        HttpHeaders headers = headers(MediaType.APPLICATION_JSON);
        // set replaces the default tenant and user that headers() put in.
        headers.set("req.tenantId", String.valueOf(tenant));
        headers.set("req.userId", String.valueOf(user));
        JsonNode answer = exchange(url, HttpMethod.POST, new HttpEntity<>(body, headers));
        // On failure the assertion message shows the URL and the full answer.
        assertThat(answer.path("success").asBoolean()).as("%s: %s", url, answer).isTrue();
        return answer.path("data");
    }

    private JsonNode get(String url) throws Exception {
        return exchange(url, HttpMethod.GET, null);
    }

    private JsonNode json(String url, Object body) throws Exception {
        return exchange(url, HttpMethod.POST, new HttpEntity<>(body, headers(MediaType.APPLICATION_JSON)));
    }

    private JsonNode form(String url, Map<String, String> params) throws Exception {
        MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
        // RestTemplate writes a MultiValueMap with this content type as a URL-encoded form body.
        params.forEach(body::add);
        return exchange(url, HttpMethod.POST, new HttpEntity<>(body, headers(MediaType.APPLICATION_FORM_URLENCODED)));
    }

    private JsonNode exchange(String url, HttpMethod method, HttpEntity<?> entity, Object... uriVariables)
            throws Exception {
        // With no entity, a request still carries the default headers.
        HttpEntity<?> request = entity != null ? entity : new HttpEntity<>(headers(null));
        // TestRestTemplate does not throw on 4xx or 5xx, so error bodies are parsed and returned
        // like successful ones.
        return JSON.readTree(rest.exchange(url, method, request, String.class, uriVariables).getBody());
    }

    private static HttpHeaders headers(MediaType contentType) {
        HttpHeaders headers = new HttpHeaders();
        // The defaults act as tenant 1, user 1, named admin. call overrides the first two.
        headers.set("req.tenantId", "1");
        headers.set("req.userId", "1");
        headers.set("req.userName", "admin");
        // Only bodied requests get a content type. GETs pass null.
        if (contentType != null) {
            headers.setContentType(contentType);
        }
        return headers;
    }
}
