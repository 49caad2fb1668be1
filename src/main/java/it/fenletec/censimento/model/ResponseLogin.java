/*
 * Gson fills it from the login answer by the keys userData and accessToken, reading userData as a
 * nested User. A field whose key is missing stays null.
 */
package it.fenletec.censimento.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login call: the user and the token that the following calls carry.
 */
public class ResponseLogin {

    @SerializedName("userData")
    private User userData;

    @SerializedName("accessToken")
    private String accessToken;

    public User getUserData() {
        return userData;
    }

    public void setUserData(User userData) {
        this.userData = userData;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
