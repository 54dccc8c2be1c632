/*
 * Doctor id and name as public string fields with getters; with no constructor declared, instances
 * start empty and their fields are set directly.
 */
package com.galviza.dto;

/**
 * One doctor of the "getdoctors" response.
 */
public class DoctorsListData {

    public String doctorId;
    public String doctorName;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }
}
