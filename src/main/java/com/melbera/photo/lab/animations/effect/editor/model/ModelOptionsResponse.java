/*
 * Gson target for a JSON object whose "ReportData" array is deserialized into a list of
 * OptionModel entries, with plain accessors.
 */
package com.melbera.photo.lab.animations.effect.editor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelOptionsResponse {

    @SerializedName("ReportData")
    public ArrayList<OptionModel> ReportData;

    public ArrayList<OptionModel> getReportData() {
        return ReportData;
    }

    public void setReportData(ArrayList<OptionModel> reportData) {
        ReportData = reportData;
    }
}
