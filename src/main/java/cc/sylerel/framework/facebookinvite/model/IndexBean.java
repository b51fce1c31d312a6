/*
 * The invite screen's data as parsed: the invite state with a status and a count, the share entry
 * with its name, status, title, content and URL, and the like page URL. Every class has getters
 * only, so an object is read after parsing and never changed.
 */
package cc.sylerel.framework.facebookinvite.model;

/**
 * The platform's answer for the invite screen: the user's invites, share and like page.
 */
public class IndexBean {
    /**
     * Stays null when the answer has no data object; callers reach every part through it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InviteBean invite;
        private ShareBean share;
        private LikeBean like;

        public InviteBean getInvite() {
            return invite;
        }

        public ShareBean getShare() {
            return share;
        }

        public LikeBean getLike() {
            return like;
        }

        public static class InviteBean {
            /**
             * Ints default to 0 when missing, so a missing status and a status of 0 look the same.
             */
            private int status;
            private int num;

            public int getStatus() {
                return status;
            }

            public int getNum() {
                return num;
            }
        }

        public static class ShareBean {
            private String name;
            /**
             * Unlike RewardInfoBean's String status, this status is an int.
             */
            private int status;
            private String title;
            private String content;
            private String url;

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class LikeBean {
            /**
             * The like page's URL, the only field the like entry carries.
             */
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
