/*
 * The list of invite rewards, each with a type, a status and the reward's content, all read as
 * Strings.
 */
package cc.sylerel.framework.facebookinvite.model;

import java.util.List;

/**
 * The platform's invite rewards; status "1" when the reward can be taken.
 */
public class RewardInfoBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a String; nothing here compares or converts it.
         */
        private String type;
        private String status;
        /**
         * Text of the reward, passed through unchanged.
         */
        private String rewardContent;

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getRewardContent() {
            return rewardContent;
        }
    }
}
