/*
 * Wraps the pointsGroup JSON array so Gson can read it into a list of PointGroup; the list is null
 * when that key is missing.
 */
package it.fenletec.censimento.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointGroupResponse {
    @SerializedName("pointsGroup")
    List<PointGroup> pointGroupList;

    public List<PointGroup> getPointGroupList() {
        return pointGroupList;
    }

    public void setPointGroupList(List<PointGroup> pointGroupList) {
        this.pointGroupList = pointGroupList;
    }
}
