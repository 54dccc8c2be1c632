package com.galviza.httprequest;

import android.content.Intent;

import com.galviza.StubServerTestCase;
import com.galviza.dto.LoginResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GetDataAsyncTaskTest extends StubServerTestCase {

    private static final String ACTION = "com.emedilinqe.userdependantlogin";

    private Intent login(String email, String password) {
        new GetDataAsyncTask("login", ACTION).execute(email, password);
        settle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent reply = sent.get(sent.size() - 1);
        assertEquals(ACTION, reply.getAction());
        assertEquals("login", reply.getStringExtra("type_async"));
        return reply;
    }

    @Test
    public void loginBroadcastsTheMemberForGoodCredentialsAndTheServersMessageOtherwise() {
        Intent ok = login("amina@example.com", "amina123");
        assertEquals(1, ok.getIntExtra("status_code_async", -1));
        LoginResponse response = new Gson().fromJson(ok.getStringExtra("object_async"), LoginResponse.class);
        assertEquals("101", response.data.get(0).pId);
        assertEquals(6, response.data.get(0).status);

        Intent refused = login("amina@example.com", "wrong");
        assertEquals(0, refused.getIntExtra("status_code_async", -1));
        assertEquals("Wrong password", refused.getStringExtra("message_async"));
    }

    @Test
    public void anUnreachableServerIsReportedAsStatusTwo() {
        server.stop();
        Intent reply = login("amina@example.com", "amina123");
        assertEquals(2, reply.getIntExtra("status_code_async", -1));
        assertNull(reply.getStringExtra("object_async"));
    }
}
