/*
 * Stand-in for the Facebook SDK's GameRequestContent, for running under Robolectric.
 */
package com.facebook.share.model;

import java.util.List;

/**
 * Builder-made value with only message, data, recipients and action type; the SDK's class also has
 * title, object id, filters and suggestions, which are absent here.
 */
public class GameRequestContent {
    public enum ActionType { SEND, ASKFOR, TURN }

    private final String message;
    private final String data;
    private final List<String> recipients;
    private final ActionType actionType;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        data = builder.data;
        recipients = builder.recipients;
        actionType = builder.actionType;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public static class Builder {
        private String message;
        private String data;
        private List<String> recipients;
        private ActionType actionType;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
