/*
 * Drives OrderService the way the command screen does. Each test first posts a command to the
 * local server that StandIn.reset starts, then starts the service with the order's extras and
 * waits for the com.gps.refresh broadcast the service sends. Results are checked in that broadcast
 * and in the server's recorded "commands" list, which sent counts. The counts read shared server
 * state, so each test relies on the reset in seed. The third test also swaps OkHttpUtils' client
 * to log request paths, and it must put the original back.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.ui.service.OrderService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The command screen sends a command, then starts OrderService to follow its execution. */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceTest {

    /**
     * Runs before every test, so the server's command list starts from its seed state again and
     * counts from one test do not carry into the next.
     */
    @Before
    public void seed() {
        StandIn.reset();
    }

    /** As the command screen does first: the command itself; the service starts once it is accepted. */
    private void sendCommand(String path, String sn, String type) throws Exception {
        // A one-element array, because the anonymous callback can only write to an effectively
        // final local. Either callback fills it, so the wait below ends on failure too. The
        // assertion then requires a "result" of "1".
        final String[] reply = new String[1];
        JSONObject command = new JSONObject();
        command.put("sn", sn);
        command.put("type", type);
        command.put("issend", "0");
        OkHttpUtils.postString().url("http://api.example" + path).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(command.toJSONString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reply[0] = "error";
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        reply[0] = response;
                    }
                });
        Await.until("command accepted", 10, () -> reply[0] != null);
        assertEquals("1", JSONObject.parseObject(reply[0]).getString("result"));
    }

    private static Intent command(String order, String cname, String tname, String sn, String model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderService.class);
        intent.putExtra("order", order);
        intent.putExtra("cname", cname);
        intent.putExtra("tname", tname);
        intent.putExtra("sn", sn);
        intent.putExtra("model", model);
        return intent;
    }

    private ServiceController<OrderService> startService(String order, String cname, String tname, String sn, String model) {
        // startId 1 marks the first command. The third test delivers a second command to the same
        // instance with startId 2.
        return Robolectric.buildService(OrderService.class, command(order, cname, tname, sn, model)).create().startCommand(0, 1);
    }

    /**
     * Every broadcast the application has sent since the test began, in order. The list
     * accumulates, so index 0 is the first feedback.
     */
    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    /**
     * Counts the server's recorded commands that match the terminal and the command name, and also
     * the parameter unless par is null, which matches any. For example, two commDD entries for one
     * terminal mean the first post plus one resend.
     */
    private static int sent(String sn, String command, String par) throws Exception {
        int count = 0;
        JSONArray commands = Await.server().getJSONArray("commands");
        for (int i = 0; i < commands.size(); i++) {
            JSONObject c = commands.getJSONObject(i);
            if (sn.equals(c.getString("sn")) && command.equals(c.getString("command"))
                    && (par == null || par.equals(c.getString("par")))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void executedCommandIsBroadcastAndItsStateSaved() throws Exception {
        sendCommand("/Command/commYL", "868120000000001", "DY");
        startService("断油", "oilgt06", "电动车", "868120000000001", "GT03D");

        // The token must echo the order extra given to startService, and the result must carry the
        // success text.
        Await.until("feedback broadcast", 20, () -> !broadcasts().isEmpty());
        Intent refresh = broadcasts().get(0);
        assertEquals("com.gps.refresh", refresh.getAction());
        assertEquals("断油", refresh.getStringExtra("token"));
        assertEquals("命令设置成功!", refresh.getStringExtra("result"));
        // The state save may follow the broadcast, so it is awaited too. The condition cannot
        // throw a checked exception, so sent's exception is rethrown unchecked. Exactly one
        // commUpStat with par YLDY must be recorded.
        Await.until("oil cut state saved", 10, () -> {
            try {
                return sent("868120000000001", "commUpStat", "YLDY") == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void commandOfAnOfflineDeviceIsSentAgainOnTheThirdPollAndGivenUpOnTheSixth() throws Exception {
        sendCommand("/Command/commDD", "868120000000003", "KQ");
        startService("断电报警", "offAlarm", "货车电池", "868120000000003", "H7");

        // A wider limit than in the first test, since the test's name puts giving up only at the
        // sixth poll.
        Await.until("failure broadcast", 45, () -> !broadcasts().isEmpty());
        assertEquals("发送指令失败，请稍后再试，或检查终端是否正常", broadcasts().get(0).getStringExtra("result"));
        assertEquals("断电报警", broadcasts().get(0).getStringExtra("token"));
        // Two commDD posts means the one sendCommand made plus one resend. A failed command must
        // record no commUpStat state.
        assertEquals(2, sent("868120000000003", "commDD", null));
        assertEquals(0, sent("868120000000003", "commUpStat", null));
    }

    @Test
    public void aSecondCommandFollowedMeanwhileLeavesTheFirstItsOwnPolls() throws Exception {
        List<String> paths = Collections.synchronizedList(new ArrayList<>());
        // OkHttpUtils keeps its client in a private static field. The test replaces it with a copy
        // that has an interceptor logging each request's path. The finally block restores the
        // original, so later tests in the same JVM see the plain client.
        Field field = OkHttpUtils.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        field.set(null, client.newBuilder().addInterceptor(chain -> {
            paths.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build());
        try {
            sendCommand("/Command/commDD", "868120000000003", "KQ");
            ServiceController<OrderService> service = startService("断电报警", "offAlarm", "货车电池", "868120000000003", "H7");
            // a work-mode order has no path to be sent again on
            service.withIntent(command("标准模式", "lmdusf", "货车电池", "868120000000003", "H7")).startCommand(0, 2);

            // Each order ends in one broadcast, so two broadcasts mean both orders were given up.
            Await.until("both given up", 45, () -> broadcasts().size() == 2);
            List<String> tokens = new ArrayList<>();
            for (Intent refresh : broadcasts()) {
                tokens.add(refresh.getStringExtra("token"));
            }
            // Sorted because the test does not depend on which order is given up first.
            Collections.sort(tokens);
            assertEquals("[断电报警, 标准模式]", tokens.toString());
            // Still exactly one resend of commDD, so following the second order neither took over
            // nor repeated the first order's polls. No request may go to the bare path "/" for the
            // order that has no resend path.
            assertEquals(2, sent("868120000000003", "commDD", null));
            assertFalse(paths.toString(), paths.contains("/"));
        } finally {
            field.set(null, client);
        }
    }
}
