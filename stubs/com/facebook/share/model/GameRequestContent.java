// Stand-in for the Facebook SDK (served only with dependencies that are not): a game request to send.
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
    private final String message;
    private final List<String> recipients;
    private final String objectId;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        recipients = builder.recipients;
        objectId = builder.objectId;
    }

    @Override
    public String toString() {
        return "message=" + message + " recipients=" + recipients + " objectId=" + objectId;
    }

    public static final class Builder {
        private String message;
        private List<String> recipients;
        private String objectId;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
