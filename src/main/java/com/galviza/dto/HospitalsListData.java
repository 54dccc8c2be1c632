package com.galviza.dto;

/**
 * Stand-in: one hospital of the "hospitals" response.
 */
public class HospitalsListData {

    public String hospitalId;
    public String hospitalName;

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
