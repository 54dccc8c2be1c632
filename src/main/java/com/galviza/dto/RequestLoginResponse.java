/*
 * Holds the reply to a login request: password expiry, licence policy links in two forms, two
 * timestamps, user id, access token, device verification flag, message, success and the password
 * policy lines. Every field is public and also has a getter and setter, except passwordPolicy,
 * which is reached only through the field.
 */
package com.galviza.dto;

public class RequestLoginResponse {

    public String passwordExpiry;
    public String licencePolicyUrlHtml;
    public String licencePolicyUrl;
    public String briefCaseTimeStamp;
    public String timeStamp;
    public String userId;
    public String accessToken;
    /**
     * Kept as a string, so callers compare text rather than test a boolean.
     */
    public String isDeviceVerified;

    public String message;
    /**
     * The only array field, filled from a JSON array of strings; if the key is absent, Gson leaves
     * it null rather than empty.
     */
    public String[] passwordPolicy;
    /**
     * A string like the other flags, so any success check has to compare text.
     */
    public String success;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getIsDeviceVerified() {
        return isDeviceVerified;
    }

    public void setIsDeviceVerified(String isDeviceVerified) {
        this.isDeviceVerified = isDeviceVerified;
    }

    public String getBriefCaseTimeStamp() {
        return briefCaseTimeStamp;
    }

    public void setBriefCaseTimeStamp(String briefCaseTimeStamp) {
        this.briefCaseTimeStamp = briefCaseTimeStamp;
    }

    public String getLicencePolicyUrl() {
        return licencePolicyUrl;
    }

    public void setLicencePolicyUrl(String licencePolicyUrl) {
        this.licencePolicyUrl = licencePolicyUrl;
    }

    public String getLicencePolicyUrlHtml() {
        return licencePolicyUrlHtml;
    }

    public void setLicencePolicyUrlHtml(String licencePolicyUrlHtml) {
        this.licencePolicyUrlHtml = licencePolicyUrlHtml;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPasswordExpiry() {
        return passwordExpiry;
    }

    public void setPasswordExpiry(String passwordExpiry) {
        this.passwordExpiry = passwordExpiry;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
