/*
 * Robolectric tests of the signed-in dashboard against the stub server from StubServerTestCase.
 * Each test signs in with a profile status, builds and settles MainActivity, then drives clicks.
 * It checks toasts, started screens, notifications, dialogs and the requests the stub recorded.
 * Status 1 is a member who is not yet verified; status 6 reaches every feature tested. Shared
 * helpers pick items in rey material dialogs and read list rows through their adapters.
 */
package com.galviza;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galviza.httprequest.GetDataAsyncTask;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.google.gson.JsonObject;
import com.rey.material.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardJobsTest extends StubServerTestCase {

    private MainActivity dashboard(int profileStatus) {
        // Signing in comes before the activity is built, so the activity starts with that stored
        // state. settle follows so the dashboard's started work has run before any assertion.
        signedIn(profileStatus);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Checks the list's row count and returns a text of its first row. */
    private static String firstRow(Activity activity, int listId, int rows, int textId) {
        ListView list = (ListView) activity.findViewById(listId);
        // Rows are read through the adapter, not the list's children, so they count even before
        // layout. getView with a null convertView inflates a fresh row.
        assertEquals(rows, list.getAdapter().getCount());
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(textId)).getText().toString();
    }

    private void pick(ReportYourselfActivity report, int viewId) {
        // The picker opens as a dialog fragment, so settle runs before confirmDialog to let it
        // appear.
        click(report, viewId);
        settle();
        confirmDialog(report);
    }

    /** Opens the picker, ticks the item at the index instead of the first, and confirms. */
    private void pick(ReportYourselfActivity report, int viewId, int index) {
        click(report, viewId);
        settle();
        List<Fragment> fragments = report.getSupportFragmentManager().getFragments();
        // The newest fragment is taken as the picker that this click just opened.
        DialogFragment picker = (DialogFragment) fragments.get(fragments.size() - 1);
        ListView items = findListView(picker.getDialog().getWindow().getDecorView());
        // Clicking the adapter's row view selects that item before confirming. For example, index
        // 1 on the hospital picker chooses the second hospital.
        items.getAdapter().getView(index, null, items).performClick();
        confirmDialog(report);
    }

    /**
     * Depth-first search for the first ListView. A leaf that is not a list returns null, and so
     * does a tree without one.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test sits in the loop condition, so a plain View ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findListView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dashboardShowsTheNameKeepsUnapprovedMembersOutAndLogsOut() {
        MainActivity main = dashboard(1);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        assertEquals("Amina Otieno", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_name)).getText().toString());

        // Status 1 blocks incident reporting: a toast explains why and no screen starts.
        click(main, R.id.ll_report_incident);
        assertEquals("You are not verified yet. Please contact your HR.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Logging out must store 0 under s_isLogin. The -1 default shows that the key was actually
        // written.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.logout));
        assertEquals(0, SharedPreferencesMedilinque.getInt("s_isLogin", -1));
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void poweredByAndIncidentIconEachPostTheirNotification() {
        // Each of the two views posts its own notification, and the latest title shows which view
        // fired.
        MainActivity main = dashboard(6);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        click(main, R.id.tv_powered_by);
        assertEquals("Medilinque Virtual Card", latestTitle(notifications));
        click(main, R.id.iv_incident_notify);
        assertEquals("Incident Report Approval", latestTitle(notifications));
    }

    private static String latestTitle(ShadowNotificationManager notifications) {
        // getAllNotifications keeps every posted notification, so the last entry is the newest.
        List<Notification> posted = notifications.getAllNotifications();
        return String.valueOf(posted.get(posted.size() - 1).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void sosSendsTheKnownLocationAndShowsTheReply() {
        MainActivity main = dashboard(6);
        // The SOS button asks for confirmation first. Permission and the last known location are
        // set before following to CallSOSActivity, and the request checked below carries these
        // coordinates.
        click(main, R.id.fab);
        settle();
        confirmDialog(main);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-1.2921);
        here.setLongitude(36.8219);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CallSOSActivity sos = follow(main, CallSOSActivity.class);

        // Exactly one SOS request is recorded, with member id 101 and the coordinates to within
        // 1e-9.
        List<JsonObject> calls = server.sosCalls();
        assertEquals(1, calls.size());
        assertEquals("101", calls.get(0).get("pId").getAsString());
        assertEquals(-1.2921, calls.get(0).get("latitude").getAsDouble(), 1e-9);
        assertEquals(36.8219, calls.get(0).get("longitude").getAsDouble(), 1e-9);
        // The stub's reply text appears both on the screen and as a toast.
        String reply = "SOS received from Amina at -1.2921, 36.8219. Help is on the way.";
        assertEquals(reply, text(sos, R.id.tv_sos_message));
        assertEquals(reply, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportIncidentPicksCardHospitalDoctorAndSendsOnlyAFilledReport() {
        MainActivity main = dashboard(6);
        click(main, R.id.ll_report_incident);
        ReportYourselfActivity report = follow(main, ReportYourselfActivity.class);
        assertArrayEquals(new String[]{"GLV-0501-101", "GLV-0502-101"}, report.multi_cards);

        // Each pick fills its field and loads the next list: the card gives the hospitals, and the
        // hospital gives the doctors.
        pick(report, R.id.view_cards);
        assertEquals("GLV-0501-101", text(report, R.id.ed_select_card));
        assertArrayEquals(new String[]{"Nairobi General Hospital", "Westlands Medical Centre"}, report.multi_hospitals);
        pick(report, R.id.view_hospitals);
        assertEquals("Nairobi General Hospital", text(report, R.id.ed_select_hospital));
        assertArrayEquals(new String[]{"Dr. Peter Njoroge", "Dr. Grace Achieng"}, report.multi_doctors);
        pick(report, R.id.view_doctors);
        assertEquals("Dr. Peter Njoroge", text(report, R.id.ed_select_doctor));

        // A detail alone is not enough. Submitting without a brief shows a toast, opens no dialog
        // fragment and sends nothing for card 501.
        type(report, R.id.ed_select_incident_detail, "High fever since morning");
        click(report, R.id.r_bt_submit);
        settle();
        assertEquals("Please Enter Incident Brief", ShadowToast.getTextOfLatestToast());
        assertTrue(report.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(server.incidents("501").isEmpty());

        type(report, R.id.ed_select_incident_brief, "Fever");
        // This time submit opens a confirmation, which pick confirms. The recorded incident
        // carries the first doctor's id 401 and the brief.
        pick(report, R.id.r_bt_submit);
        List<JsonObject> incidents = server.incidents("501");
        assertEquals(1, incidents.size());
        assertEquals("401", incidents.get(0).get("doctorId").getAsString());
        assertEquals("Fever", incidents.get(0).get("incidentBrief").getAsString());
        Dialog reported = ShadowDialog.getLatestDialog();
        assertTrue(reported.isShowing());
        // The success text ends with a tab, so the expected string includes it.
        assertEquals("Your incident has been reported.\t",
                ((TextView) reported.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void reportIncidentCardAndHospitalCanBeChangedAndTheirListsFollow() {
        signedIn(6);
        // The report screen is built straight after sign-in, without going through MainActivity.
        ReportYourselfActivity report = Robolectric.buildActivity(ReportYourselfActivity.class).setup().get();
        // This first click and settle fill multi_cards before any pick is made.
        click(report, R.id.view_cards);
        settle();
        assertArrayEquals(new String[]{"GLV-0501-101", "GLV-0502-101"}, report.multi_cards);

        pick(report, R.id.view_cards);
        pick(report, R.id.view_hospitals);
        assertArrayEquals(new String[]{"Dr. Peter Njoroge", "Dr. Grace Achieng"}, report.multi_doctors);
        // Switching to the second hospital replaces the doctor list with that hospital's single
        // doctor.
        pick(report, R.id.view_hospitals, 1);
        assertEquals("Westlands Medical Centre", text(report, R.id.ed_select_hospital));
        assertArrayEquals(new String[]{"Dr. Samuel Kiptoo"}, report.multi_doctors);

        // Switching to the second card keeps the card list but replaces the hospitals with the
        // second card's one clinic.
        pick(report, R.id.view_cards, 1);
        assertEquals("GLV-0502-101", text(report, R.id.ed_select_card));
        assertArrayEquals(new String[]{"GLV-0501-101", "GLV-0502-101"}, report.multi_cards);
        assertArrayEquals(new String[]{"Mombasa Coast Clinic"}, report.multi_hospitals);
    }

    @Test
    public void virtualCardShowsTheCardImageServedByTheStub() {
        MainActivity main = dashboard(6);
        click(main, R.id.ll_my_virtual_card);
        VirtualCardAvailableActivity card = follow(main, VirtualCardAvailableActivity.class);
        // The image view's drawable is a BitmapDrawable, and its 320 x 200 size must match the
        // bitmap the stub serves.
        Bitmap shown = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_virtual_card)).getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }

    @Test
    public void myInfoListsUtilizationNextOfKinIllnessesAndTreatments() {
        MainActivity main = dashboard(6);
        // Running GetDataAsyncTask directly records one report for card 501 through the stub.
        // Storing cardId then makes the info screen ask for that card, so the brief shows as the
        // only utilization row.
        new GetDataAsyncTask("reportself", "test.report").execute("101", "501", "302", "403",
                "2024 Jan 05", "Sprained ankle", "Fell on stairs", "2", "2");
        SharedPreferencesMedilinque.putString("cardId", "501");
        settle();

        click(main, R.id.ll_my_info);
        MyUtilizationActivity info = follow(main, MyUtilizationActivity.class);
        assertEquals("Sprained ankle", firstRow(info, R.id.lv_utilization, 1, R.id.tv_utilization_brief));
        // Each section button replaces the pane, and settle lets the pane load before its list is
        // read. Illnesses and treatments each hold two rows.
        click(info, R.id.bt_info_next_of_kin);
        settle();
        assertEquals("Zuri Otieno", firstRow(info, R.id.lv_next_of_kin, 1, R.id.tv_nextofkin_name));
        click(info, R.id.bt_info_illnesses);
        settle();
        assertEquals("Malaria, treated", firstRow(info, R.id.lv_illness, 2, R.id.tv_illness_remarks));
        click(info, R.id.bt_info_treatments);
        settle();
        assertEquals("Artemether 20mg, 3 days", firstRow(info, R.id.lv_treatment, 2, R.id.tv_treatment_prescription));
    }
}
