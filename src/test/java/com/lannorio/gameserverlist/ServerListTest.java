/*
 * Server list, role list and ping as the game asks through ServerListAgent, answered from the
 * stand-in's data file and from servers this test opens on 127.0.0.1.
 */
package com.lannorio.gameserverlist;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Asks ServerListAgent for server, role and combined lists and for pings, and collects every
 * callback in a blocking queue, so the test thread can wait for answers that come asynchronously.
 * List answers are stored as final, while ping answers carry their own end flag: one answer per
 * server, in input order, with end set on the last. The expected ids come from the agent's data
 * file. An unknown or null id, unparseable ping JSON, and ping input holding no server each end in
 * one failed answer with its own error_code.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    /** One listener answer: success flag, JSON text, end flag. */
    private static final class Answer {
        final boolean ok;
        final String json;
        /**
         * List callbacks have no end flag, so the test stores true for them.
         */
        final boolean end;

        Answer(boolean ok, String json, boolean end) {
            this.ok = ok;
            this.json = json;
            this.end = end;
        }
    }

    /**
     * Shared by all listeners of a test; next() takes the answers in arrival order.
     */
    private final BlockingQueue<Answer> answers = new LinkedBlockingQueue<>();

    private Answer next() throws InterruptedException {
        // Waits up to 20 seconds; a null from poll fails the test instead of hanging it.
        Answer a = answers.poll(20, TimeUnit.SECONDS);
        if (a == null) throw new AssertionError("no answer");
        return a;
    }

    private void ping(String json) {
        ServerListAgent.getInstance().pingServerList(json, (ok, text, end) -> answers.add(new Answer(ok, text, end)));
    }

    @Test
    public void listsComeFromTheDataFileFilteredById() throws Exception {
        ServerListAgent agent = ServerListAgent.getInstance();
        agent.getServerList("1.0.0", (ok, json) -> answers.add(new Answer(ok, json, true)));
        agent.getServerAndRoleList("1.1.0", (ok, json) -> answers.add(new Answer(ok, json, true)));
        // The three requests go out back to back, and the asserts below expect the answers in this
        // same order.
        agent.getRoleList((ok, json) -> answers.add(new Answer(ok, json, true)));

        Answer servers = next();
        assertTrue(servers.ok);
        JSONArray zones = new JSONArray(servers.json);
        assertEquals(2, zones.length());
        // For 1.0.0, the second server of zone 0 has id 102 and the first server of zone 1 has id
        // 201.
        assertEquals(102, zones.getJSONObject(0).getJSONArray("servers").getJSONObject(1).getInt("serverId"));
        assertEquals(201, zones.getJSONObject(1).getJSONArray("servers").getJSONObject(0).getInt("serverId"));

        Answer serverRoles = next();
        JSONObject both = new JSONObject(serverRoles.json);
        assertEquals(301, both.getJSONArray("zoneList").getJSONObject(0).getJSONArray("servers").getJSONObject(0).getInt("serverId"));
        // The combined answer for 1.1.0 holds one role, while the plain role list below holds
        // three.
        assertEquals(1, both.getJSONArray("roleList").length());
        assertEquals("r-1003", both.getJSONArray("roleList").getJSONObject(0).getString("roleId"));

        Answer roles = next();
        assertEquals(3, new JSONArray(roles.json).length());
    }

    @Test
    public void unknownIdFails() throws Exception {
        ServerListAgent.getInstance().getServerList("9.9.9", (ok, json) -> answers.add(new Answer(ok, json, true)));
        // A null id fails like the unknown 9.9.9, and both give error_code -1001.
        ServerListAgent.getInstance().getServerAndRoleList(null, (ok, json) -> answers.add(new Answer(ok, json, true)));
        for (int i = 0; i < 2; i++) {
            Answer a = next();
            assertFalse(a.ok);
            assertEquals(-1001, new JSONObject(a.json).getInt("error_code"));
        }
    }

    @Test
    public void pingMeasuresEachServerAndMarksTheLastAsEnd() throws Exception {
        int closedPort;
        // Binds a free port and closes the socket at once, leaving a port with no listener so the
        // second ping fails.
        try (ServerSocket gone = new ServerSocket(0)) {
            closedPort = gone.getLocalPort();
        }
        // Bound to loopback with a backlog of 5; the test never calls accept, because a connection
        // queued in the backlog is enough for the ping to succeed.
        try (ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
            ping("[{\"serverId\":7,\"host\":\"127.0.0.1\",\"port\":" + server.getLocalPort() + "},"
                    + "{\"serverId\":8,\"host\":\"127.0.0.1\",\"port\":" + closedPort + "}]");
            Answer up = next();
            assertTrue(up.ok);
            assertFalse(up.end);
            JSONObject info = new JSONObject(up.json);
            assertEquals(7, info.getInt("serverId"));
            // Only checks that the measured time is non-negative.
            assertTrue(info.getLong("ping") >= 0);
            Answer down = next();
            assertFalse(down.ok);
            assertTrue(down.end);
            // The unreachable server gives -1002, and that failure still carries the end flag.
            assertEquals(-1002, new JSONObject(down.json).getInt("error_code"));

            // A single object rather than an array is accepted and answered once, with end set.
            ping("{\"serverId\":9,\"host\":\"127.0.0.1\",\"port\":" + server.getLocalPort() + "}");
            Answer single = next();
            assertTrue(single.ok && single.end);
        }
    }

    @Test
    public void badOrEmptyPingInputStillEnds() throws Exception {
        // Truncated JSON gives one failed, final answer with -1.
        ping("[{\"serverId\":");
        Answer bad = next();
        assertFalse(bad.ok);
        assertTrue(bad.end);
        assertEquals(-1, new JSONObject(bad.json).getInt("error_code"));

        // "5" parses but names no server, which gives -1003 with end set.
        ping("5");
        Answer empty = next();
        assertFalse(empty.ok);
        assertTrue(empty.end);
        assertEquals(-1003, new JSONObject(empty.json).getInt("error_code"));
        // Each bad input produced exactly one answer.
        assertTrue(answers.isEmpty());
    }
}
