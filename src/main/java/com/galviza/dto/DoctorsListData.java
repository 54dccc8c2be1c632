package com.galviza.dto;

/**
 * Stand-in: one doctor of the "getdoctors" response.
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
