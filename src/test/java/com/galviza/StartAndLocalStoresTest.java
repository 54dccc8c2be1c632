/*
 * Checks which screen the splash opens for a saved progress value, and that the two local SQLite
 * stores reached through MyApplication keep rows apart by member id. Through StubServerTestCase
 * each test gets SharedPreferencesMedilinque initialised and a fresh server, though these tests
 * make no server calls. afterSplash saves the progress before it builds the activity, so the value
 * is already in place whenever the splash reads it.
 */
package com.galviza;

import com.galviza.database.ScheduleDatabase;
import com.galviza.database.UserDatabase;
import com.galviza.dto.PersonalListData;
import com.galviza.utils.SharedPreferencesMedilinque;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLocalStoresTest extends StubServerTestCase {

    @Test
    public void splashOpensTheScreenForTheSavedProgressAfterThreeSeconds() {
        // Progress 0 leads to LoginActivity and 3 to RegistrationDependantActivity; no other
        // values are checked here.
        assertEquals(LoginActivity.class.getName(), afterSplash(0));
        assertEquals(RegistrationDependantActivity.class.getName(), afterSplash(3));
    }

    private String afterSplash(int progress) {
        SharedPreferencesMedilinque.putInt("s_isLogin", progress);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 2900 ms is just short of three seconds, so nothing may have been started yet; a screen
        // opened too early fails the assertion on the next line.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The further 100 ms brings the total to exactly 3000 ms, by which point the splash must
        // have started its next screen and be finishing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return nextScreen(splash);
    }

    @Test
    public void userDatabaseReturnsEachMembersOwnRow() {
        UserDatabase users = MyApplication.getUserSQLiteInstance();
        // Two members with different ids are inserted, and each is then read back by its own id to
        // show that their rows do not mix.
        users.insertPersonalData("101", "", "Amina", "Otieno", "", "1988 Mar 14", "O+", "ID101",
                "Nurse", "PO 1", "Clinic", "Home 1", "", "", "711000101", "amina@example.com", "1");
        users.insertPersonalData("102", "", "Brian", "Mwangi", "", "1990 Jul 02", "A-", "ID102",
                "Driver", "PO 2", "Depot", "Home 2", "", "", "722000102", "brian@example.com", "2");

        List<PersonalListData> amina = users.getPersonalData("101");
        List<PersonalListData> brian = users.getPersonalData("102");
        assertEquals(1, amina.size());
        assertEquals("Amina", amina.get(0).firstName);
        assertEquals("amina@example.com", amina.get(0).email);
        assertEquals(1, brian.size());
        assertEquals("Driver", brian.get(0).occupation);
        // An id with no row gives an empty list rather than null.
        assertTrue(users.getPersonalData("999").isEmpty());
    }

    @Test
    public void scheduleDatabaseUpdatesOnlyTheGivenMembersDependant() {
        ScheduleDatabase schedule = MyApplication.getScheduleSQLiteInstance();
        schedule.insertScheduleData("101", "1", "Zuri", "Otieno", "", "711000111", "2010-06-01", "",
                "O+", "Child", "t0");
        schedule.insertScheduleData("102", "1", "Neema", "Mwangi", "", "722000111", "2012-01-09", "",
                "A+", "Child", "t0");

        // Only member 101's row takes the new path. Member 102's row still holds "t0", the last
        // value passed at insert, which is what getScheduleData returns as file_path.
        schedule.checkFilePathAndUpdate("101", "files/zuri.png", "1");
        assertEquals("files/zuri.png", schedule.getScheduleData("101").get(0).file_path);
        assertEquals("t0", schedule.getScheduleData("102").get(0).file_path);
    }
}
