/*
 * Carries a custom data string and a user id for reward video server-side verification, set
 * through the chained Builder setters and copied into a new instance by build(), plus a
 * per-instance JSON object.
 */
package com.qq.e.ads.rewardvideo;

import org.json.JSONObject;

public class ServerSideVerificationOptions {
    private String customData;
    private String userId;
    /**
     * Starts empty; getOptions returns this same object each time, so any change a caller makes is
     * seen by later callers.
     */
    private final JSONObject options = new JSONObject();
    public static final String TRANS_ID = "transId";

    /**
     * Copies the builder's values once, so later builder setter calls don't change this instance.
     */
    private ServerSideVerificationOptions(Builder builder) {
        this.customData = builder.customData;
        this.userId = builder.userId;
    }

    public String getCustomData() {
        return this.customData;
    }

    public JSONObject getOptions() {
        return this.options;
    }

    public String getUserId() {
        return this.userId;
    }

    public static class Builder {
        private String customData;
        private String userId;

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Each call returns a new instance; any field never set stays null.
         */
        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}
