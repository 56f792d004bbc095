/*
 * Exercises the HTTP and SOAP clients against the local server that StandIn.reset starts. Answer
 * is a StringCallback that records the reply and whether it ran on the main looper. Its await
 * drives that looper until one of its callbacks has run, so every OkHttpUtils call here is paired
 * with an await. The tests cover answered GETs on http and https hosts, requests that must end in
 * onError, and SOAP calls answered with data or with a fault.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;

/** The replacement clients reach the stand-in through the proxy setting, and fail through onError. */
@RunWith(RobolectricTestRunner.class)
public class StandInTest {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    @Before
    public void seed() {
        StandIn.reset();
    }

    /** Runs the main looper until the callback has answered; returns "error" or the reply. */
    static class Answer extends StringCallback {
        /**
         * Null until a callback runs, then the reply text, or "error" from onError.
         */
        String reply;
        boolean onMainLooper;

        @Override
        public void onError(Call call, Exception e, int id) {
            onMainLooper = Looper.myLooper() == Looper.getMainLooper();
            reply = "error";
        }

        @Override
        public void onResponse(String response, int id) {
            onMainLooper = Looper.myLooper() == Looper.getMainLooper();
            reply = response;
        }

        /**
         * Runs up to 500 rounds of idling the main looper and sleeping 20 ms, so at least 10
         * seconds of sleep in all. The idle is what lets callbacks posted to the main looper run
         * on this test thread. Returns null if nothing answered in time.
         */
        String await() throws InterruptedException {
            for (int i = 0; i < 500 && reply == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return reply;
        }
    }

    @Test
    public void httpAndHttpsPlaceholderHostsReachTheStandInAndAnswerOnTheMainLooper() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("sn", "868120000000001");
        Answer http = new Answer();
        // The params go into the GET's query string. The reply's datas object must hold the seeded
        // terminal's name.
        OkHttpUtils.get().url("http://api.tracker.example/Terminal/bcx_selTerGZ").params(params).build().execute(http);
        assertEquals("电动车", JSON.parseObject(http.await()).getJSONObject("datas").getString("tname"));
        assertTrue(http.onMainLooper);

        Answer https = new Answer();
        OkHttpUtils.get().url("https://api.terminal.example/Terminal/bcx_selTerInfo").addParams("sn", "868120000000002")
                .build().execute(https);
        assertEquals("14400000002", JSON.parseObject(https.await()).getJSONObject("datas").getString("sim"));
        assertTrue(https.onMainLooper);
    }

    @Test
    public void blankRelativeAndUnservedUrlsReachOnError() throws Exception {
        // A blank URL, a relative path and a path the server does not serve must each end in
        // onError, on the main looper like a normal answer. The URL is the assertion message, so a
        // failure names the case.
        for (String url : new String[] {"", "/Terminal/selTerFocusList", "http://api.example/No/suchPath"}) {
            Answer answer = new Answer();
            OkHttpUtils.postString().url(url).mediaType(JSON_TYPE).content("{}").build().execute(answer);
            assertEquals(url, "error", answer.await());
            assertTrue(answer.onMainLooper);
        }
    }

    @Test
    public void soapCallIsAnsweredFromStateAndTheFixedIpReachesTheStandIn() throws Exception {
        SoapObject request = new SoapObject("http://tempuri.org/", "selWL");
        request.addProperty("sn", "868120000000001").addProperty("t_id", "5001").addProperty("jm", "");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // dotNet makes ksoap2 serialize the request in the form .NET-style services expect.
        envelope.dotNet = true;
        // The second argument of the transport is the timeout in milliseconds. The first argument
        // of call is the SOAP action, and the reply is read from bodyIn.
        new HttpTransportSE("http://api.service.example/", 10000).call("http://tempuri.org/selWL", envelope);
        // Unwraps two levels: the body's first property, then that property's first property. That
        // node must hold "1" as its first value and an object with rad 300 as its second.
        SoapObject root = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0);
        root = (SoapObject) root.getProperty(0);
        assertEquals("1", root.getPropertyAsString(0));
        assertEquals("300", ((SoapObject) root.getProperty(1)).getProperty("rad").toString());

        SoapSerializationEnvelope unknown = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // A method the server does not know, sent to a fixed IP address, must still reach the
        // server and come back as an error response.
        unknown.setOutputSoapObject(new SoapObject("http://controller.vendor.example/", "noSuchMethod"));
        try {
            new HttpTransportSE("http://203.0.113.10:8080/rlApi/services/customerService", 5000).call("", unknown);
            // Reached only if call returns normally. AssertionError is not an
            // HttpResponseException, so it escapes the catch and fails the test.
            throw new AssertionError("a SOAP fault was expected");
        } catch (HttpResponseException fault) {
            assertEquals(500, fault.getStatusCode());
        }
    }
}
