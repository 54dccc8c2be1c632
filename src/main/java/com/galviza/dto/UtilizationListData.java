/*
 * Holds one incident's id, date, brief, detail, hospital name, doctor name, urgency id and
 * category id as public strings with getters. UtilizationAdapter shows five of them. With no
 * constructor declared, instances start empty and their fields are set directly.
 */
package com.galviza.dto;

/**
 * One reported incident of the "utilizations" response.
 */
public class UtilizationListData {

    public String incidentId;
    public String incidentDate;
    public String incidentBrief;
    public String incidentDetail;
    public String hospitalName;
    public String doctorName;
    /**
     * Urgency and category are held as ids, not display text.
     */
    public String urgencyId;
    public String categoryId;

    public String getIncidentId() {
        return incidentId;
    }

    public String getIncidentDate() {
        return incidentDate;
    }

    public String getIncidentBrief() {
        return incidentBrief;
    }

    public String getIncidentDetail() {
        return incidentDetail;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getUrgencyId() {
        return urgencyId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
