/*
 * Gson fills this envelope: the JSON key message becomes the status object, whose code and message
 * are read through accessors. Only code 200 counts as success.
 */
package model;

import com.google.gson.annotations.SerializedName;

/**
 * The pay backend's answer envelope: {"message": {"code": 200, "message": "..."}, ...}. Codes other
 * than 200 carry the backend's reason in message, e.g. "H3015" or "H4041".
 */
public class ApiResponse {
    @SerializedName("message")
    private Status status;

    public Status status() {
        return status;
    }

    /**
     * Returns the same field as status(). Both return null when the JSON had no message key.
     */
    public Status getStatus() {
        return status;
    }

    public static final class Status {
        private int code;
        private String message;

        public int code() {
            return code;
        }

        public String message() {
            return message;
        }

        public boolean isSuccess() {
            return code == 200;
        }
    }
}
