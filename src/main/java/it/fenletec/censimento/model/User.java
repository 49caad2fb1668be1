/*
 * Gson maps the fields by their SerializedName keys, which match the columns of the users table
 * that UserEntry creates. The timestamps are kept as text. LoginCredentials is a separate nested
 * class for the request body; it shares only the email key with User and has no table.
 */
package it.fenletec.censimento.model;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as the server sends it and as the users table stores it.
 */
public class User {

    /**
     * Stored as the users table's INTEGER PRIMARY KEY, so two rows cannot share an id.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    @SerializedName("created_at")
    private String created_at;

    @SerializedName("updated_at")
    private String updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public static class UserEntry {
        public static final String TABLE_NAME = "users";
        /**
         * IF NOT EXISTS keeps the repeated run from onUpgrade from failing, and an existing users
         * table keeps its old columns.
         */
        public static final String SQL_CREATE_USERS = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (id INTEGER PRIMARY KEY,email TEXT,name TEXT,created_at TEXT,updated_at TEXT)";
    }

    /**
     * Body of the login request: the credentials and the device's messaging token.
     */
    public static class LoginCredentials {

        @SerializedName("email")
        private String email;

        @SerializedName("password")
        private String password;

        @SerializedName("fcm")
        private String fcm;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getFcm() {
            return fcm;
        }

        public void setFcm(String fcm) {
            this.fcm = fcm;
        }
    }
}
