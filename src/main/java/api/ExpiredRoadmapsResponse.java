/*
 * Gson fills these fields by the JSON names given in SerializedName, so renaming a field keeps its
 * mapping.
 */
package api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's list of expired roadmap ids, with its code and message.
 */
public class ExpiredRoadmapsResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("roadmapIds")
    public List<String> roadmapIds;
}
