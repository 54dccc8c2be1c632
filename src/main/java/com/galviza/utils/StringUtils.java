/*
 * Gathers the string constants shared across the app (log tags, stored-value and request field
 * keys, endpoint names, font asset paths, user-facing messages and broadcast names), plus one
 * application Context. Every field of an interface is implicitly public static final, so a class
 * that implements this interface reads them unqualified, together with whatever it inherits from
 * HTTP. Each string field is a compile-time constant that callers copy into their own class files,
 * so a changed value takes effect in a caller only after that caller is recompiled. Only _mContext
 * is computed at run time, when the interface is first initialized.
 */
package com.galviza.utils;

import android.content.Context;

import com.galviza.MyApplication;

/**
 * Extending HTTP gives every implementer the members of HTTP as well, and a constant declared here
 * with the same name as one in HTTP would hide that one.
 */
public interface StringUtils extends HTTP {

    public static final String _TAG = "eBoard";
    public static final String _TAG_APPLOCK = "Applock";
    public static final String _TASKS = "Tasks";
    public static final String _TAG_DB = "eB_DB";
    public static final String _NOTIFICATIONS = "Notifications";
    public static final String _TAG_DOWNLOAD = "Download";
    public static final String _NORMAL = "NORMAL";
    public static final String _SPECIAL = "SPECIAL";
    /**
     * The async and broadcast keys below hold seven distinct texts, so they can share one bundle
     * or map without one entry overwriting another.
     */
    public static final String _ASYNC_TASK = "async_task";
    public static final String _RESPONSE_ASYNC = "object_async";
    public static final String _IS_ASYNC = "is_async";
    public static final String _MESSAGE_ASYNC = "message_async";
    public static final String _STATUS_CODE_ASYNC = "status_code_async";
    public static final String _TYPE_ASYNC = "type_async";
    public static final String _BROADCAST_TYPE = "broadcast_type";
    /**
     * Holds the same text as _USER_GCM_TOKEN, so wherever both are used as keys in one store they
     * read and write the same entry.
     */
    public static final String _GCM_ID = "gcmToken";
    public static final String _IS_INTERNET_PRESENT = "is_internet_present";
    public static final String _GCM_NOTIFICATION_ID = "gcmNotificationId";
    public static final String _DEFAULT_DIRECTORY = "eBoardDirectories";
    public static final String _DEFAULT_LANGUAGE_ID = "defaultLanguageID";
    public static final String _DEFAULT_LANGUAGE = "defaultLanguage";
    /**
     * As a date pattern this gives the year, an abbreviated month name and a two-digit day. The
     * month name depends on the formatter's locale, so parsing text produced under another locale
     * can fail.
     */
    public static final String _YMD_DATE_FORMAT = "yyyy MMM dd";

    /**
     * These relative paths must match the font file names exactly, including case, because asset
     * lookups compare names exactly.
     */
    public static final String _OpenSans_Bold_Font = "fonts/OpenSans-Bold.ttf";
    public static final String _OpenSans_BoldItalic_Font = "fonts/OpenSans-BoldItalic.ttf";
    public static final String _OpenSans_ExtraBold_Font = "fonts/OpenSans-ExtraBold.ttf";
    public static final String _OpenSans_ExtraBoldItalic_Font = "fonts/OpenSans-ExtraBoldItalic.ttf";
    public static final String _OpenSans_Italic_Font = "fonts/OpenSans-Italic.ttf";
    public static final String _OpenSans_Light_Font = "fonts/OpenSans-Light.ttf";
    public static final String _OpenSans_LightItalic_Font = "fonts/OpenSans-LightItalic.ttf";
    public static final String _OpenSans_Regular_Font = "fonts/OpenSans-Regular.ttf";
    public static final String _OpenSans_Semibold_Font = "fonts/OpenSans-Semibold.ttf";
    public static final String _OpenSans_SemiboldItalic_Font = "fonts/OpenSans-SemiboldItalic.ttf";

    /**
     * The base ends with a slash and none of the endpoint names below starts with one, so
     * appending a name directly to the base gives exactly one separator.
     */
    public static final String _SERVER_URL = "https://api-server.example/galviza/api/v1/api/";
    public static final String _REQUEST_LOGIN = "login";
    public static final String _REQUEST_POST_INCIDENT = "reportself";
    public static final String _REQUEST_FILE_UPLOAD = "uploadfile";
    public static final String _REQUEST_PERSONAL_DETAILS = "personaldetails";
    public static final String _REQUEST_CONTACT_DETAILS = "contacts";
    public static final String _REQUEST_ILLNESS_DETAILS = "getillnesses";
    public static final String _REQUEST_HOSPITALS = "hospitals";
    public static final String _REQUEST_TRETMENT_DETAILS = "gettreatments";
    public static final String _REQUEST_UTILIZATION_DETAILS = "utilizations";
    public static final String _REQUEST_NEXTOFKIN_DETAILS = "getdependants";
    public static final String _REQUEST_DEPENDANT_DETAILS = "registerdependant";
    public static final String _REQUEST_MEDICAL_CONFIDENTAL_DETAILS = "medicalhistory";
    public static final String _REQUEST_REPORT_SOS = "sos";
    public static final String _REQUEST_CARDS = "cards";
    public static final String _REQUEST_DOCTORS = "getdoctors";
    public static final String _REQUEST_VERIFICATION = "verification";
    public static final String _REQUEST_CONFIRMATION = "confirmation";
    public static final String _REQUEST_USER_DETAILS = "userdetails";

    /**
     * The surrounding double quotes are part of the value, so a header built from it carries them
     * literally.
     */
    public static final String _ACCEPT_LANGUAGE = "\"en-US,en;q=0.5\"";
    /**
     * With these two separators, the pairs email/a and mobileno/b join as "email=a&mobileno=b".
     * Values containing either character would need encoding first, or they would split wrongly.
     */
    public static final String _NAME_VALUE_SEPARATOR = "=";
    public static final String _PARAMETER_SEPARATOR = "&";
    public static final String _USER_AGENT = "Mozilla/5.0";
    /**
     * The value starts with a space and contains a line break, so it shows as two lines with a
     * slight indent on the first.
     */
    public static final String _NO_INTERNET_MESSAGE = " Could not connect to Internet..\nPlease Check your network connectivity";
    /**
     * The spaces after the line break indent the second line when the message is shown.
     */
    public static final String _SERVER_ERROR = "Something went wrong.\n     Please try later.";
    public static final String _USER_LOGIN = "s_isLogin";
    public static final String _USER_D_NO = "s_dno";
    /**
     * If these are used as intent actions, the sender and the receiver's filter must use the
     * identical text. All thirteen values differ, so no receiver picks up another's broadcast.
     */
    public static final String _USER_DEPENDANT_LOGIN_BROADCAST = "com.emedilinqe.userdependantlogin";
    public static final String _USER_PERSONAL_DETAILS_BROADCAST = "com.emedilinqe.userpersonaldetails";
    public static final String _USER_CONFIRMATION_BROADCAST = "com.emedilinqe.userconfirmation";
    public static final String _USER_VERIFICATION_BROADCAST = "com.emedilinqe.userverification";
    public static final String _USER_CONTACT_DETAILS_BROADCAST = "com.emedilinqe.usercontactdetails";
    public static final String _USER_ILLNESS_DETAILS_BROADCAST = "com.emedilinqe.userillness";
    public static final String _USER_TREATMENT_DETAILS_BROADCAST = "com.emedilinqe.usertreatment";
    public static final String _USER_UTILIZATION_DETAILS_BROADCAST = "com.emedilinqe.userutilization";
    public static final String _USER_NEXTOFKIN_DETAILS_BROADCAST = "com.emedilinqe.usernextofkin";
    public static final String _USER_DEPENDANT_DETAILS_BROADCAST = "com.emedilinqe.userdependantdetails";
    public static final String _USER_MEDICCALCONFIDENTAL_BROADCAST = "com.emedilinqe.medicalconfidental";
    public static final String _USER_REPORTSOS_BROADCAST = "com.emedilinqe.reportsos";
    public static final String _USER_REPORTYOURSELF_BROADCAST = "com.emedilinqe.reportyourself";
    /**
     * The user field keys are case-sensitive, and several of them differ from others only in case
     * or prefix, so the exact constant used decides which entry is read or written.
     */
    public static final String _USER_NAME = "userName";
    public static final String _USER_FIRST_NAME = "firstName";
    public static final String _USER_LAST_NAME = "lastName";
    public static final String _USER_OTHER_NAME = "otherName";
    public static final String _USER_GENDER = "gender";
    public static final String _USER_BLOOD_GROUP = "bloodGroup";
    public static final String _USER_EMAIL = "email";
    public static final String _USER_PASSWORD = "passWord";
    public static final String _USER_BIRTHDATE = "birthDate";
    public static final String _USER_POSTAL_ADDRESS = "postalAddress";
    public static final String _USER_HOME_ADDRESS = "homeAddress";
    public static final String _USER_P_ID = "pId";
    public static final String _USER_NATIONAL_ID = "idno";
    public static final String _USER_P_ID_PASSPORT = "idPassport";
    public static final String _USER_VERIFICATION_CODE = "verificationCode";
    /**
     * "mobileno" differs from "mobileNo" in _USER_MOBILE_NUMBER only by the case of one letter, so
     * in the same map these are two separate entries.
     */
    public static final String _USER_MOBILE_NO = "mobileno";
    public static final String _USER_HOSPITAL_ID = "organizationId";
    public static final String _USER_DOCTOR_ID = "doctorId";
    public static final String _USER_HOSPITAL_FOR_DOCTORS_ID = "hospitalId";
    public static final String _USER_INCIDENT_CATEGORY = "categoryId";
    public static final String _USER_INCIDENT_DATE = "incidentDate";
    public static final String _USER_INCIDENT_BRIEF = "incidentBrief";
    public static final String _USER_INCIDENT_DETAILS = "incidentDetail";
    public static final String _USER_INCIDENT_URGENCY = "urgencyId";
    public static final String _USER_CARD_ID = "cardId";
    public static final String _USER_FILE = "file";
    public static final String _USER_FILE_TYPE = "docType";
    public static final String _USER_FILE_CODE = "code";
    public static final String _USER_FILE_OWNER = "docOwner";
    public static final String _USER_GCM_TOKEN = "gcmToken";
    public static final String _USER_PROFILE_PIC = "profilePic";
    public static final String _USER_PROFILE_PIC_URL = "profilePicUrl";
    public static final String _USER_VIRTUAL_CARD_URL = "virtualCardUrl";
    public static final String _USER_PROFILE_STATUS = "profileStatus";
    public static final String _USER_VIRTUALCARD_URL = "userVirtualcardurl";
    public static final String _USER_QUESTION_JSON = "questions";
    public static final String _USER_PATIENT_ID = "personId";
    public static final String _USER_FULL_NAME = "fullName";
    /**
     * Same text as _USER_T_MOBILE, so both constants address a single shared entry.
     */
    public static final String _USER_MOBILE_NUMBER = "mobileNo";
    public static final String _USER_COUNTRY_CODE = "countryCode";
    public static final String _USER_OCCUPATION = "occupation";
    public static final String _USER_PLACE_WORK = "placeWork";
    public static final String _USER_LATITUDE = "latitude";
    public static final String _USER_LONGITUDE = "longitude";

    /**
     * The "d" prefix keeps each dependant field apart from the matching user key (for example
     * "dIdno" against "idno"), so both sets can sit in one store side by side.
     */
    public static final String _USER_DE_NO = "dNo";
    public static final String _USER_DE_FIRSTNAME = "dFirstname";
    public static final String _USER_DE_LASTNAME = "dLastname";
    public static final String _USER_DE_IDNO = "dIdno";
    public static final String _USER_DE_MOBILE = "dMobileno";
    public static final String _USER_DE_EMAIL = "dEmail";
    public static final String _USER_DE_RELATIONSHIP = "dRelationship";
    public static final String _USER_DE_BLOODGROUP = "dBloodgroup";
    public static final String _USER_DE_BIRTHDATE = "dBirthdate";

    /**
     * "House" and "Office" start with a capital letter, unlike the other keys, and must be matched
     * with that exact case.
     */
    public static final String _USER_T_HOUSE = "House";
    public static final String _USER_T_OFFICE = "Office";
    public static final String _USER_T_MOBILE = "mobileNo";
    public static final String _USER_WORK_PLACE = "workPlace";

    /**
     * Four distinct keys, one for each document picture, so uploading or storing all of them
     * together keeps each one separate.
     */
    public static final String _USER_ID_FRONT = "idFrontPic";
    public static final String _USER_ID_BACK = "idBackPic";
    public static final String _USER_ID_BIRTH_CERTIFICATE = "birthCertificatePic";
    public static final String _USER_ID_MARRIAGE_CERTIFICATE = "marriageCertificatePic";

    /**
     * Evaluated once, when the interface is first initialized, by asking MyApplication for its
     * context. Because the field is final, whatever that call returns at that moment stays fixed
     * for the rest of the process. Reading it before the application has set up its context
     * therefore keeps that early result.
     */
    public static final Context _mContext = MyApplication.getAppContext();
}
