/*
 * Robolectric tests that walk the sign-up flow screen by screen against the stub server. The steps
 * are sign-in, sign-up with a verification code, personal details, dependants, medical history and
 * document upload, plus the steps that are refused. Progress is the stored s_isLogin number, which
 * each step raises by one from 1 to 5 and finishing resets to 0. registering writes the stored
 * state of a member partway through, so any screen can be opened on its own. Assertions read back
 * what the stub recorded and what was saved locally.
 */
package com.galviza;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galviza.dto.ScheduleListData;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationJobsTest extends StubServerTestCase {

    @Test
    public void signInOpensTheDashboardForAnApprovedMemberAndRefusesAnEmailWithoutAt() {
        LoginActivity login = open(LoginActivity.class);
        // An address without @ is refused before any request: a toast appears, nothing is
        // broadcast and no screen starts.
        type(login, R.id.ed_dependant_email_address, "amina.example.com");
        type(login, R.id.ed_password, "amina123");
        click(login, R.id.bt_sign_in);
        settle();
        assertEquals("Please Enter valid Email Id", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Only the email changes; the password typed earlier is still in its field.
        type(login, R.id.ed_dependant_email_address, "amina@example.com");
        click(login, R.id.bt_sign_in);
        settle();
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        // A successful sign-in stores the member's full name from the reply.
        assertEquals("Amina Otieno", SharedPreferencesMedilinque.getString("fullName", ""));
    }

    @Test
    public void optionSelectionRegisterOpensSignUp() {
        OptionSelectionActivity options = open(OptionSelectionActivity.class);
        click(options, R.id.bt_register);
        assertEquals(RegistrationActivity.class.getName(), nextScreen(options));
    }

    @Test
    public void signUpSavesTheMemberAndShowsTheNamesBeforePersonalDetails() {
        RegistrationActivity signUp = open(RegistrationActivity.class);
        // The stub accepts code 2020 for this number, while refusedStepsToastWhyAndStay shows that
        // 9999 is refused.
        type(signUp, R.id.ed_mobile_no, "722000102");
        type(signUp, R.id.ed_verification, "2020");
        click(signUp, R.id.bt_continue);
        settle();
        // Sign-up stores member id 102 and sets progress to 1.
        assertEquals("102", SharedPreferencesMedilinque.getString("pId", ""));
        assertEquals(1, progress());

        VerifyUserDataActivity verify = follow(signUp, VerifyUserDataActivity.class);
        // The verify screen greets the member by first name and shows the last name the stub
        // returned.
        assertEquals("Hi, Brian", text(verify, R.id.tv_h_firstname));
        assertEquals("Mwangi", text(verify, R.id.tv_lastname));
        click(verify, R.id.btn_verification);
        assertEquals(RegistrationPersonalDetailsActivity.class.getName(), nextScreen(verify));
        assertEquals(2, progress());
    }

    @Test
    public void personalDetailsWithAPickedBloodGroupReachTheServerThenDependants() {
        // Progress 2 is the value that sign-up leaves after verification.
        RegistrationPersonalDetailsActivity details = open(registering(2, RegistrationPersonalDetailsActivity.class));
        type(details, R.id.ed_other_names, "Kariuki");
        type(details, R.id.ed_occupation, "Driver");
        type(details, R.id.ed_postal_address, "PO Box 12");
        type(details, R.id.ed_physical_location_of_place_of_work, "Depot");
        type(details, R.id.ed_physical_home_address, "Thika Road");
        // Choosing female is sent as gender F.
        click(details, R.id.rb_female);
        click(details, R.id.view_m_bloodgroup);
        settle();
        // Row 3 of the blood group list is the value the next assertion expects in the field.
        pickItem(details, 3);
        confirmDialog(details);
        assertEquals("B-", text(details, R.id.ed_blood_group));

        // The floating button submits the form, and the stub's copy of member 102 then holds each
        // field.
        click(details, R.id.fab_personaldetails);
        settle();
        JsonObject brian = server.member("102");
        assertEquals("B-", brian.get("bloodGroup").getAsString());
        assertEquals("Kariuki", brian.get("otherName").getAsString());
        assertEquals("Driver", brian.get("occupation").getAsString());
        assertEquals("Depot", brian.get("workPlace").getAsString());
        assertEquals("F", brian.get("gender").getAsString());
        assertEquals(RegistrationDependantActivity.class.getName(), nextScreen(details));
        assertEquals(3, progress());
    }

    @Test
    public void twoDependantsAreStoredOnTheServerAndLocallyThenMedicalHistory() {
        RegistrationDependantActivity dependants = open(registering(3, RegistrationDependantActivity.class));
        // The form is cleared after each add, so the next dependant is typed into empty fields.
        addDependant(dependants, "Neema", "Child");
        assertEquals("Dependant Neema Mwangi registered", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(dependants, R.id.ed_d_first_name));
        addDependant(dependants, "Wairimu", "Spouse");

        List<JsonObject> sent = server.dependants("102");
        assertEquals(2, sent.size());
        // The app numbers dependants itself from 1, in the order they were added.
        assertEquals("1", sent.get(0).get("dNo").getAsString());
        assertEquals("Wairimu", sent.get(1).get("dFirstname").getAsString());
        assertEquals("2", sent.get(1).get("dNo").getAsString());
        // Dependants are also kept in the local SQLite schedule store under the member id.
        List<ScheduleListData> stored = MyApplication.getScheduleSQLiteInstance().getScheduleData("102");
        assertEquals(2, stored.size());
        assertEquals("Spouse", stored.get(1).dRelationship);

        click(dependants, R.id.bt_continue_dependant);
        assertEquals(RegistrationMedicalHistoryActivity.class.getName(), nextScreen(dependants));
        assertEquals(4, progress());
    }

    @Test
    public void medicalAnswersReachTheServerAsNinePairsThenDocuments() {
        RegistrationMedicalHistoryActivity medical = open(registering(4, RegistrationMedicalHistoryActivity.class));
        // Only questions 2 and 7 are answered yes. The other seven are sent as N, and all nine go
        // in question order.
        click(medical, R.id.rb_two_yes);
        click(medical, R.id.rb_seven_yes);
        click(medical, R.id.btn_submit_medical);
        settle();

        List<JsonObject> answers = server.medicalAnswers("102");
        assertEquals(9, answers.size());
        for (int q = 1; q <= 9; q++) {
            assertEquals(String.valueOf(q), answers.get(q - 1).get("question").getAsString());
            assertEquals(q == 2 || q == 7 ? "Y" : "N", answers.get(q - 1).get("answer").getAsString());
        }
        assertEquals(5, progress());
        assertEquals(RegistrationDocumentsActivity.class.getName(), nextScreen(medical));
    }

    @Test
    public void aPickedDocumentIsUploadedWithItsTypeAndFinishOpensSignIn() {
        RegistrationDocumentsActivity documents = open(registering(5, RegistrationDocumentsActivity.class));
        // Tapping the back-of-ID tile starts a content picker for a result, not a plain activity.
        click(documents, R.id.ll_doc_id_back);
        ShadowActivity.IntentForResult picker = shadowOf(documents).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Seven arbitrary bytes are registered as the picked content, so the upload can be
        // compared byte for byte.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(documents.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        // Delivering RESULT_OK with the picked uri is what starts the upload.
        shadowOf(documents).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        settle();

        List<JsonObject> uploads = server.uploads();
        assertEquals(1, uploads.size());
        // The upload is tagged with the tile's document type and the member id, and the file the
        // stub stored must equal the picked bytes.
        assertEquals("idBackPic", uploads.get(0).get("docType").getAsString());
        assertEquals("102", uploads.get(0).get("docOwner").getAsString());
        assertArrayEquals(picture, server.file(uploads.get(0).get("storedName").getAsString()));
        assertEquals("Uploaded", text(documents, R.id.tv_doc_id_back_status));

        // Finishing returns to sign-in and resets progress to 0.
        click(documents, R.id.bt_finish_documents);
        assertEquals(LoginActivity.class.getName(), nextScreen(documents));
        assertEquals(0, progress());
    }

    @Test
    public void refusedStepsToastWhyAndStay() {
        // A member still waiting for approval gets a toast, stays on sign-in and has no
        // profileStatus stored.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.ed_dependant_email_address, "chloe@example.com");
        type(login, R.id.ed_password, "chloe123");
        click(login, R.id.bt_sign_in);
        settle();
        assertEquals("Waiting for insurance approval, Once approved you will be able to use Application features",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, SharedPreferencesMedilinque.getInt("profileStatus", 0));

        RegistrationActivity signUp = open(RegistrationActivity.class);
        type(signUp, R.id.ed_mobile_no, "722000102");
        // A wrong code shows a toast, starts no screen and stores no member id.
        type(signUp, R.id.ed_verification, "9999");
        click(signUp, R.id.bt_continue);
        settle();
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertEquals("", SharedPreferencesMedilinque.getString("pId", ""));

        // A dependant without a birth date is refused before anything reaches the server.
        RegistrationDependantActivity dependants = open(registering(3, RegistrationDependantActivity.class));
        type(dependants, R.id.ed_d_first_name, "Neema");
        type(dependants, R.id.ed_d_last_name, "Mwangi");
        type(dependants, R.id.ed_d_relationship, "Child");
        click(dependants, R.id.bt_add_dependant);
        settle();
        assertEquals("Please Enter Birth Date", ShadowToast.getTextOfLatestToast());
        assertTrue(server.dependants("102").isEmpty());
    }

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The saved state sign-up leaves for the seeded registering member 102, at the given progress. */
    private <T> Class<T> registering(int progress, Class<T> screen) {
        // These keys are written before the screen is built, so it starts with member 102 at that
        // step. Returning the class lets the call nest inside open.
        SharedPreferencesMedilinque.putString("pId", "102");
        SharedPreferencesMedilinque.putString("firstName", "Brian");
        SharedPreferencesMedilinque.putInt("s_isLogin", progress);
        return screen;
    }

    private void addDependant(Activity dependants, String firstName, String relationship) {
        type(dependants, R.id.ed_d_first_name, firstName);
        type(dependants, R.id.ed_d_last_name, "Mwangi");
        // Every field is filled, including the birth date that refusedStepsToastWhyAndStay leaves
        // out.
        type(dependants, R.id.ed_d_birth_date, "2012 Jan 05");
        type(dependants, R.id.ed_d_relationship, relationship);
        click(dependants, R.id.bt_add_dependant);
        settle();
    }

    private static int progress() {
        // The -1 default tells an unset key apart from progress 0.
        return SharedPreferencesMedilinque.getInt("s_isLogin", -1);
    }

    /** Checks the given row of the list in the rey SimpleDialog that the activity shows last. */
    private static void pickItem(FragmentActivity activity, int row) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        View dialog = ((com.rey.material.app.DialogFragment) fragments.get(fragments.size() - 1))
                .getDialog().getWindow().getDecorView();
        // getChildAt counts only laid-out children, so the row must be on screen. Unlike
        // DashboardJobsTest's pick, this clicks the child view itself rather than an adapter view.
        find(dialog, ListView.class).getChildAt(row).performClick();
    }

    /**
     * A generic depth-first search that returns the first view of the type, the root included, or
     * null when none is found.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
