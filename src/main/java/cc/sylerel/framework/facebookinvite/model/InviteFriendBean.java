/*
 * The invitable-friends answer as parsed. Each friend sits at invitable_friends.data[i] with an
 * id, a name and a picture URL at picture.data.url. Any level of that chain is null when the
 * answer leaves it out, so callers must check each step.
 */
package cc.sylerel.framework.facebookinvite.model;

import java.util.List;

/**
 * The graph's answer for the user's invitable friends.
 */
public class InviteFriendBean {
    private InvitableFriendsBean invitable_friends;

    public InvitableFriendsBean getInvitable_friends() {
        return invitable_friends;
    }

    public static class InvitableFriendsBean {
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {
            private String id;
            private String name;
            private PictureBean picture;
            /**
             * The only field with a setter; it starts false and lets the screen mark which friends
             * the user has picked.
             */
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public PictureBean getPicture() {
                return picture;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Changes only this friend entry; the list itself is not touched.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public static class PictureBean {
                private DataBean data;

                public DataBean getData() {
                    return data;
                }

                public static class DataBean {
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
