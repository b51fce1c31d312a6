/*
 * Listener contracts for the Facebook calls. In FBOpenApi, login and business id report 1 for
 * success, 0 for cancel (login only) and -1 for errors; the share and invite codes are not set in
 * this code.
 */
package cc.sylerel.framework.global;

public interface FacebookInterface {
    interface OnFacebookLoginListener {
        void onFacebookLoginFinished(int isSuccess, String data);
    }

    interface OnFacebookBusinessIdListener {
        void onFacebookBusinessFinished(int isSuccess, String data);
    }

    interface OnFacebookGameShareListener {
        void onFacebookGameShareFinished(int code, String message);
    }

    interface OnFacebookGameInviteListener {
        void onFacebookGameInviteFinished(int code, String message);
    }
}
