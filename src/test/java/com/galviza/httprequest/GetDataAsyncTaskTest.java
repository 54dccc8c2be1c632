/*
 * Runs GetDataAsyncTask against ApiServer and inspects the broadcast it sends back. call()
 * executes the task with positional values, settles so that both the request and the reply
 * broadcast complete, then takes the latest broadcast and checks its action and "type_async"
 * before a test reads the status, message or JSON object extras. The cases are a successful and a
 * refused login, an unreachable server, and calls whose positional values must arrive under the
 * server's own field names.
 */
package com.galviza.httprequest;

import android.content.Intent;

import com.galviza.StubServerTestCase;
import com.galviza.dto.ConfirmationResponse;
import com.galviza.dto.LoginResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GetDataAsyncTaskTest extends StubServerTestCase {

    /**
     * The task broadcasts its result under this action, and call() checks that the reply carries
     * it.
     */
    private static final String ACTION = "com.emedilinqe.userdependantlogin";

    private Intent call(String method, String... values) {
        new GetDataAsyncTask(method, ACTION).execute(values);
        settle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is used because earlier calls in the same test leave their own
        // broadcasts in the list.
        Intent reply = sent.get(sent.size() - 1);
        assertEquals(ACTION, reply.getAction());
        assertEquals(method, reply.getStringExtra("type_async"));
        return reply;
    }

    private Intent login(String email, String password) {
        return call("login", email, password);
    }

    @Test
    public void loginBroadcastsTheMemberForGoodCredentialsAndTheServersMessageOtherwise() {
        Intent ok = login("amina@example.com", "amina123");
        assertEquals(1, ok.getIntExtra("status_code_async", -1));
        LoginResponse response = new Gson().fromJson(ok.getStringExtra("object_async"), LoginResponse.class);
        assertEquals("101", response.data.get(0).pId);
        // Login copies the member's "status" field from seed.json unchanged, so 6 is simply the
        // value stored there.
        assertEquals(6, response.data.get(0).status);

        Intent refused = login("amina@example.com", "wrong");
        // A refused request gives status 0, with the server's message passed through as
        // "message_async".
        assertEquals(0, refused.getIntExtra("status_code_async", -1));
        assertEquals("Wrong password", refused.getStringExtra("message_async"));
    }

    @Test
    public void anUnreachableServerIsReportedAsStatusTwo() {
        // Stopping the server before the call leaves its port closed, so the task reports status 2
        // and no object.
        server.stop();
        Intent reply = login("amina@example.com", "amina123");
        assertEquals(2, reply.getIntExtra("status_code_async", -1));
        assertNull(reply.getStringExtra("object_async"));
    }

    @Test
    public void callsThatNoScreenMakesSendTheirValuesUnderTheServersNames() {
        Intent confirmed = call("confirmation", "brian@example.com", "722000102", "ID102102", "M");
        assertEquals("102", new Gson().fromJson(confirmed.getStringExtra("object_async"),
                ConfirmationResponse.class).pid);

        // The server stores every field it receives on the member. Reading member 102 afterwards
        // therefore shows which positions reached otherName, occupation, placeWork and House.
        call("personaldetails", "102", "Brian", "Mwangi", "Kip", "1990 Jul 02", "B+", "ID102102", "Driver", "M");
        call("contacts", "102", "PO 9", "Depot", "Home 9", "0201", "0202", "722000102", "brian@example.com", "254");
        JsonObject member = server.member("102");
        assertEquals("Kip", member.get("otherName").getAsString());
        assertEquals("Driver", member.get("occupation").getAsString());
        assertEquals("Depot", member.get("placeWork").getAsString());
        assertEquals("0202", member.get("House").getAsString());
    }
}
