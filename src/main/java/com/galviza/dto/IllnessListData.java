/*
 * Holds one illness entry: the doctor seen, the hospital visited and remarks, all strings behind
 * getters and setters. IllnessFragment fills a list of these with a default Gson, so the JSON keys
 * must match these field names exactly, underscores included.
 */
package com.galviza.dto;

public class IllnessListData {

    String doctor_seen;
    String hospital_visited;
    String remarks;

    public String getDoctor_seen() {
        return doctor_seen;
    }

    public void setDoctor_seen(String doctor_seen) {
        this.doctor_seen = doctor_seen;
    }

    public String getHospital_visited() {
        return hospital_visited;
    }

    public void setHospital_visited(String hospital_visited) {
        this.hospital_visited = hospital_visited;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
