/*
 * Sends one named request to the back-end web service off the UI thread and reports the outcome to
 * the app through a broadcast. The constructor fixes which request to make and which Intent action
 * to broadcast on. onPreExecute reads the application context and the stored gcmToken on the UI
 * thread. doInBackground then picks a private builder by name; the builder turns positional string
 * arguments into named WebServiceValuesDTO pairs and calls WebServiceCall, after which the reply
 * is accepted only if it is a JSON object, and its success code and message are copied into
 * fields. onPostExecute sends those fields with the raw reply in an Intent limited to the app's
 * own package.
 */
package com.galviza.httprequest;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.galviza.MyApplication;
import com.galviza.dto.CommonResponse;
import com.galviza.dto.WebServiceValuesDTO;
import com.galviza.utils.SharedPreferencesMedilinque;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Declared with String inputs, Integer progress and a String result, the raw reply passed from
 * doInBackground to onPostExecute; progress is never published here.
 */
public class GetDataAsyncTask extends AsyncTask<String, Integer, String> implements StringUtils {

    String accessToken;
    String userId, companyCode, deviceID, companyID;
    /**
     * Status broadcast when no JSON object reply is parsed; onPostExecute passes it to
     * Integer.parseInt, so it must stay a numeric string.
     */
    String returnCode = "2";
    String responseMessage = "";
    /**
     * Filled in onPreExecute and sent only by the login and confirmation requests; verification
     * takes its token from the caller's arguments instead.
     */
    String gcmToken = "";
    String methodName, broadcastID;
    String[] params;
    Context mContext;
    CommonResponse commonResponse;

    /**
     * methodname must match one of the switch labels in doInBackground; broadcast_id_returning
     * becomes the action of the result Intent, so receivers must register for that exact string.
     */
    public GetDataAsyncTask(String methodname, String broadcast_id_returning) {
        methodName = methodname;
        broadcastID = broadcast_id_returning;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Captured on the UI thread before the background work starts, because onPostExecute needs
        // it to set the package and send the broadcast.
        mContext = MyApplication.getAppContext();
        // Passing the current value as the default keeps it empty when no token has been saved.
        gcmToken = SharedPreferencesMedilinque.getString("gcmToken", gcmToken);
    }

    @Override
    protected String doInBackground(String... param) {
        // A methodName that matches no case leaves this empty; an empty reply is not a JSON
        // object, so the task ends with a null result and returnCode "2".
        String response = "";
        params = param;
        // Each builder reads fixed positions from param with no length check, so too few arguments
        // throw ArrayIndexOutOfBoundsException here, outside the try below, and no broadcast is
        // sent.
        switch (methodName){
            case "login":
                response = getUserLoginResponse(param);
                break;
            case "verification":
                response = getUserverificationResponse(param);
                break;
            case "personaldetails":
                response = getUserpersonaldetailsResponse(param);
                break;
            case "userdetails":
                response = getAddUserDetailsResponse(param);
                break;
            case "contacts":
                response = getUsercontactdetailsResponse(param);
                break;
            case "registerdependant":
                response = getUserdependantdetailsResponse(param);
                break;
            case "medicalhistory":
                response = getUserconfidentalmedicalResponse(param);
                break;
            case "confirmation":
                response = getUserconfirmationResponse(param);
                break;
            case "cards":
                response = getUsercards(param);
                break;
            case "hospitals":
                response = getUserHospitals(param);
                break;
            case "getdoctors":
                response = getUserDoctors(param);
                break;
            case "reportself":
                response = getUserPostIncidentResponse(param);
                break;
            case "utilizations":
                response = getUserUtilizationResponse(param);
                break;
            case "getdependants":
                response = getUserNextofkinResponse(param);
                break;
            case "getillnesses":
                response = getUserIllnessResponse(param);
                break;
            case "gettreatments":
                response = getUserTretmentResponse(param);
                break;
            case "sos":
                response = getUserSOSResponse(param);
                break;
            case "uploadfile":
                response = profileimageupload(param);
                break;
        }

        // Only a JSON object response is passed on; anything else yields null
        try {
            // nextValue reads only the first JSON value, so this separates an object reply from an
            // array, a bare string or text that does not parse.
            Object json = new JSONTokener(response).nextValue();

            if (json instanceof JSONObject) {
                commonResponse = new Gson().fromJson(response, CommonResponse.class);
                // For a reply whose success field is "1" and message is "ok", returnCode becomes
                // "1" and the broadcast carries status 1 with message "ok". A missing success
                // field leaves returnCode null.
                returnCode = commonResponse.success;
                responseMessage = commonResponse.message;
                ShowLogToast.ShowLog(returnCode+responseMessage);
            } else {
                response = null;
            }
        } catch (Exception e) {
            ShowLogToast.ShowLog("Get Data sync."+methodName + " Error--" + e.getMessage());
            // Parse failures end as a null result, so receivers must handle a null object_async
            // together with the default status and empty message.
            response = null;
        }
        return response;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            Intent intent = new Intent(broadcastID);
            // Restricting the Intent to this package keeps the reply away from receivers in other
            // apps.
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("broadcast_type","async_task");
            // A non-numeric or null returnCode makes parseInt throw; the catch below then logs the
            // error, and no broadcast is sent at all.
            intent.putExtra("status_code_async",Integer.parseInt(returnCode));
            intent.putExtra("message_async",responseMessage);
            // The full reply string is sent unchanged so that each receiver can parse it into its
            // own type, and type_async tells receivers on a shared action which request it
            // answers.
            intent.putExtra("object_async",result);
            intent.putExtra("type_async",methodName);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            ShowLogToast.ShowLog("Async Task exception:\n" + e.getMessage());
        }
    }

    /**
     * Expects country code, mobile number, verification code and push token at positions 0 to 3.
     */
    private String getUserverificationResponse(String[] params) {
        String u_country_code = params[0];
        String u_mobile_no = params[1];
        String u_verification_code = params[2];
        String u_gcm_token = params[3];


        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("countryCode", u_country_code));
        values.add(new WebServiceValuesDTO("mobileNo", u_mobile_no));
        values.add(new WebServiceValuesDTO("verificationCode", u_verification_code));
        values.add(new WebServiceValuesDTO("gcmToken", u_gcm_token));

        return WebServiceCall.WebService(values, "verification");
    }

    /**
     * Expects nine arguments in the order pId, first name, last name, other name, birth date,
     * blood group, ID or passport, occupation and gender; each is sent under the key added below.
     */
    private String getUserpersonaldetailsResponse(String[] params) {
        String p_id = params[0];
        String firstname = params[1];
        String lastname = params[2];
        String othername = params[3];
        String dateofbirth = params[4];
        String bloodgroup = params[5];
        String idorpassport = params[6];
        String occupation = params[7];
        String gender = params[8];


        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));
        values.add(new WebServiceValuesDTO("firstName", firstname));
        values.add(new WebServiceValuesDTO("lastName", lastname));
        values.add(new WebServiceValuesDTO("otherName", othername));
        values.add(new WebServiceValuesDTO("birthDate", dateofbirth));
        values.add(new WebServiceValuesDTO("bloodGroup", bloodgroup));
        values.add(new WebServiceValuesDTO("idPassport", idorpassport));
        values.add(new WebServiceValuesDTO("occupation", occupation));
        values.add(new WebServiceValuesDTO("gender", gender));

        return WebServiceCall.WebService(values, "personaldetails");
    }

    /**
     * Positions are pId, other name, occupation, postal address, workplace, blood group, home
     * address and gender. The pairs below are added in a different order, so a change must follow
     * the index read, not the list order.
     */
    private String getAddUserDetailsResponse(String[] params) {
        String p_id = params[0];
        String otherName = params[1];
        String occupation = params[2];
        String postalAddress = params[3];
        String workplace = params[4];
        String bloodgroup = params[5];
        String homeaddress = params[6];
        String gender = params[7];


        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));
        values.add(new WebServiceValuesDTO("occupation", occupation));
        values.add(new WebServiceValuesDTO("otherName", otherName));
        values.add(new WebServiceValuesDTO("postalAddress", postalAddress));
        values.add(new WebServiceValuesDTO("bloodGroup", bloodgroup));
        values.add(new WebServiceValuesDTO("workPlace", workplace));
        values.add(new WebServiceValuesDTO("homeAddress", homeaddress));
        values.add(new WebServiceValuesDTO("gender", gender));

        return WebServiceCall.WebService(values, "userdetails");
    }

    /**
     * Positions 4 to 6 are the office, house and mobile telephone numbers, sent as Office, House
     * and mobileNo; position 8 is the country code.
     */
    private String getUsercontactdetailsResponse(String[] params) {
        String p_id = params[0];
        String postaladdress = params[1];
        String placeofwork = params[2];
        String homeaddress = params[3];
        String toffice = params[4];
        String thouse = params[5];
        String tmobile = params[6];
        String email = params[7];
        String countrycode = params[8];


        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));
        values.add(new WebServiceValuesDTO("postalAddress", postaladdress));
        values.add(new WebServiceValuesDTO("placeWork", placeofwork));
        values.add(new WebServiceValuesDTO("homeAddress", homeaddress));
        values.add(new WebServiceValuesDTO("Office", toffice));
        values.add(new WebServiceValuesDTO("House", thouse));
        values.add(new WebServiceValuesDTO("mobileNo", tmobile));
        values.add(new WebServiceValuesDTO("email", email));
        values.add(new WebServiceValuesDTO("countryCode", countrycode));

        return WebServiceCall.WebService(values, "contacts");
    }

    /**
     * Ten arguments: the principal's pId first, then the dependant's number, names, email, mobile,
     * birth date, ID number, blood group and relationship.
     */
    private String getUserdependantdetailsResponse(String[] params) {
        String p_id = params[0];
        String dno = params[1];
        String dFirstname = params[2];
        String dLastname = params[3];
        String dEmail = params[4];
        String dMobileno = params[5];
        String dBirthdate = params[6];
        String dIdno = params[7];
        String dBloodgroup = params[8];
        String dRelationship = params[9];


        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));
        values.add(new WebServiceValuesDTO("dNo", dno));
        values.add(new WebServiceValuesDTO("dFirstname", dFirstname));
        values.add(new WebServiceValuesDTO("dLastname", dLastname));
        values.add(new WebServiceValuesDTO("dEmail", dEmail));
        values.add(new WebServiceValuesDTO("dMobileno", dMobileno));
        values.add(new WebServiceValuesDTO("dBirthdate", dBirthdate));
        values.add(new WebServiceValuesDTO("dIdno", dIdno));
        values.add(new WebServiceValuesDTO("dBloodgroup", dBloodgroup));
        values.add(new WebServiceValuesDTO("dRelationship", dRelationship));

        return WebServiceCall.WebService(values, "registerdependant");
    }

    /**
     * The second argument is sent unchanged as the questions value, so the caller must already
     * have serialized the answers.
     */
    private String getUserconfidentalmedicalResponse(String[] params) {
        String p_id = params[0];
        String question_json = params[1];

        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));
        values.add(new WebServiceValuesDTO("questions", question_json));

        return WebServiceCall.WebService(values, "medicalhistory");
    }

    /**
     * Keys here are mobileno and idno in lower case, unlike mobileNo used by the verification and
     * contacts requests, and the push token comes from the field rather than from the arguments.
     */
    private String getUserconfirmationResponse(String[] params) {
        String u_emailid = params[0];
        String u_phone_no = params[1];
        String u_national_id = params[2];
        String u_gender = params[3];


        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("email", u_emailid));
        values.add(new WebServiceValuesDTO("mobileno", u_phone_no));
        values.add(new WebServiceValuesDTO("idno", u_national_id));
        values.add(new WebServiceValuesDTO("gender", u_gender));
        values.add(new WebServiceValuesDTO("gcmToken", gcmToken));


        return WebServiceCall.WebService(values, "confirmation");
    }

    /**
     * Position 0 is sent as userName and position 1 as passWord, together with the token read in
     * onPreExecute.
     */
    private String getUserLoginResponse(String[] params) {
        String u_emailid = params[0];
        String passowrd = params[1];


        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("userName", u_emailid));
        values.add(new WebServiceValuesDTO("passWord", passowrd));
        values.add(new WebServiceValuesDTO("gcmToken", gcmToken));


        return WebServiceCall.WebService(values, "login");
    }

    /**
     * Lists the cards for one pId; the card IDs it returns are the input to the hospitals and
     * utilizations requests.
     */
    private String getUsercards(String[] params) {
        String p_id = params[0];

        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));

        return WebServiceCall.WebService(values, "cards");
    }

    /**
     * Takes a card ID, not a pId, and sends it as cardId.
     */
    private String getUserHospitals(String[] params) {
        String c_id = params[0];

        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("cardId", c_id));

        return WebServiceCall.WebService(values, "hospitals");
    }

    /**
     * Takes a hospital ID and sends it as hospitalId to list that hospital's doctors.
     */
    private String getUserDoctors(String[] params) {
        String h_id = params[0];

        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("hospitalId", h_id));

        return WebServiceCall.WebService(values, "getdoctors");
    }

    /**
     * Nine arguments, beginning with pId, card, hospital and doctor IDs, then date, brief,
     * details, urgency and category.
     */
    private String getUserPostIncidentResponse(String[] params) {
        String p_id = params[0];
        String u_card_id = params[1];
        String u_hospital_id = params[2];
        String u_doctor_id = params[3];
        String u_incident_date = params[4];
        String u_incident_brief = params[5];
        String u_incident_details = params[6];
        String u_incident_urgency = params[7];
        String u_incident_catagory = params[8];


        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));
        values.add(new WebServiceValuesDTO("cardId", u_card_id));
        // The hospital ID from position 2 is sent under organizationId.
        values.add(new WebServiceValuesDTO("organizationId", u_hospital_id));
        values.add(new WebServiceValuesDTO("doctorId", u_doctor_id));
        values.add(new WebServiceValuesDTO("incidentDate", u_incident_date));
        values.add(new WebServiceValuesDTO("incidentBrief", u_incident_brief));
        values.add(new WebServiceValuesDTO("incidentDetail", u_incident_details));
        values.add(new WebServiceValuesDTO("urgencyId", u_incident_urgency));
        values.add(new WebServiceValuesDTO("categoryId", u_incident_catagory));


        return WebServiceCall.WebService(values, "reportself");
    }

    /**
     * Like the hospitals request, this is keyed by card ID rather than by pId.
     */
    private String getUserUtilizationResponse(String[] params) {
        String c_id = params[0];

        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("cardId", c_id));

        return WebServiceCall.WebService(values, "utilizations");
    }
    /**
     * Selected by the getdependants method name and sends only pId.
     */
    private String getUserNextofkinResponse(String[] params) {
        String p_id = params[0];

        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));

        return WebServiceCall.WebService(values, "getdependants");
    }

    /**
     * Sends only pId to the getillnesses endpoint.
     */
    private String getUserIllnessResponse(String[] params) {
        String p_id = params[0];

        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));

        return WebServiceCall.WebService(values, "getillnesses");
    }

    /**
     * Sends only pId to the gettreatments endpoint.
     */
    private String getUserTretmentResponse(String[] params) {
        String p_id = params[0];

        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));

        return WebServiceCall.WebService(values, "gettreatments");
    }

    /**
     * Arguments are ordered latitude then longitude, while the pairs below add longitude first;
     * the order of the keys does not change which value each carries.
     */
    private String getUserSOSResponse(String[] params) {
        String p_id = params[0];
        String latitude = params[1];
        String longitude = params[2];

        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();

        values.add(new WebServiceValuesDTO("pId", p_id));
        values.add(new WebServiceValuesDTO("longitude", longitude));
        values.add(new WebServiceValuesDTO("latitude", latitude));

        return WebServiceCall.WebService(values, "sos");
    }

    /**
     * Five arguments: pId, local file path, document type, document owner and a code. Only four of
     * them become form values.
     */
    private String profileimageupload(String[] params) {

        String p_id = params[0];
        String filepath = params[1];
        String doctype = params[2];
        String docowner = params[3];
        String code = params[4];



        List<WebServiceValuesDTO> values = new ArrayList<WebServiceValuesDTO>();
        values.add(new WebServiceValuesDTO("pId", p_id));
        values.add(new WebServiceValuesDTO("docType", doctype));
        values.add(new WebServiceValuesDTO("docOwner", docowner));
        values.add(new WebServiceValuesDTO("code", code));


        // The file path goes to the upload call as a separate argument instead of a named pair,
        // and the endpoint is "file", although this task is selected by the name "uploadfile".
        return WebServiceCall.webServiceWithFile(values, "file", filepath);
    }

}
