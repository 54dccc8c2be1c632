/*
 * Hospital id and name as public string fields with getters; with no constructor declared,
 * instances start empty and their fields are set directly.
 */
package com.galviza.dto;

/**
 * One hospital of the "hospitals" response.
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
