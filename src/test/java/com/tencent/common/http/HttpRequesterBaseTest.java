/*
 * Starts a JDK HttpServer on a free loopback port with three handlers and sends requests to it
 * built from MttRequestBase. /video serves ten bytes and answers a "bytes=N-" Range header with
 * 206 and a Content-Range. /moved answers 302 with a relative Location, and /busy answers 503 with
 * Retry-After set to 3 seconds. The tests check that the response objects expose these values and
 * that HttpClientRequesterBase returns the 302 and the 503 as they are. startServer gives each
 * test a fresh server, and stopServer shuts it down.
 */
package com.tencent.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.tencent.common.utils.UrlUtils;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Requests against a server on 127.0.0.1: ranges, redirects left to the caller, Retry-After.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequesterBaseTest {
    private static final byte[] BODY = "0123456789".getBytes();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so base is built from the port that was
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Takes the start offset from "bytes=N-…": for "bytes=4-", from is 4. Anything after
            // the dash is ignored, and the range always runs to the last byte.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            // The charset parameter is present so the test can expect getContentType() to give
            // only "video/mp4".
            exchange.getResponseHeaders().add("Content-Type", "video/mp4; charset=binary");
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-9/10");
            // The length is what remains after from: 10 − 4 = 6 for the range test, and 10 for a
            // request without a range.
            exchange.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY, from, BODY.length - from);
            }
        });
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().add("Location", "/video");
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/busy", exchange -> {
            exchange.getResponseHeaders().add("Retry-After", "3");
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private MttResponse get(Requester requester, String path, String range) throws Exception {
        MttRequestBase request = new MttRequestBase();
        request.setUrl(base + path);
        request.setMethod((byte) 0);
        if (range != null) {
            request.addHeader("Range", range);
        }
        return requester.execute(request);
    }

    @Test
    public void rangeRequestGetsPartialBody() throws Exception {
        Requester requester = new HttpRequesterBase();
        MttResponse response = get(requester, "/video", "bytes=4-");
        assertEquals(206, response.getStatusCode());
        assertEquals(6, response.getContentLength());
        assertEquals("bytes 4-9/10", response.getContentRange());
        assertEquals("video/mp4", response.getContentType().toString());
        MttInputStream in = response.getInputStream();
        byte[] buf = new byte[16];
        int n = 0;
        int len;
        // Reads until read returns 0 or less. A body longer than 16 bytes would stop at a full
        // buffer, because the last read then asks for 0 bytes.
        while ((len = in.read(buf, n, buf.length - n)) > 0) {
            n += len;
        }
        in.close();
        assertEquals("456789", new String(buf, 0, n));
        requester.close();
    }

    @Test
    public void redirectAndRetryAfterAreLeftToTheCaller() throws Exception {
        Requester requester = new HttpClientRequesterBase();
        MttResponse moved = get(requester, "/moved", null);
        assertEquals(302, moved.getStatusCode());
        // The Location "/video" is relative, so it is resolved against the request URL before the
        // comparison.
        assertEquals(base + "/video", UrlUtils.resolveBase(base + "/moved", moved.getLocation()));
        MttResponse busy = get(requester, "/busy", null);
        assertEquals(503, busy.getStatusCode());
        // The 3 seconds sent in Retry-After come back as milliseconds.
        assertEquals(3000, busy.getRetryAfter());
        // /busy sends no Accept-Ranges header, so the getter gives null.
        assertNull(busy.getAcceptRanges());
        requester.close();
    }
}
