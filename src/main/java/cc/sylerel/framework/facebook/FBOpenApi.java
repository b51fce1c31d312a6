/*
 * Runs Facebook sign-in and fetches the signed-in user's token_for_business through the Facebook
 * SDK. FBlogin registers a callback on the instance's CallbackManager and then starts a
 * read-permission login on AkSDK's current activity. The callback turns the outcome into a code
 * and a string for the listener: the token data as JSON on success, "cancel" on cancel, and the
 * error's message on failure. FBAccountBusinessId sends an asynchronous Graph "me" request with
 * the current access token and hands the listener 1 and the business token, or -1 and "" when no
 * object comes back.
 */
package cc.sylerel.framework.facebook;

import android.os.Bundle;

import cc.sylerel.framework.global.FacebookInterface;
import cc.sylerel.openapi.AkSDK;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook sign-in and the signed-in user's business id, answered to the SDK's listeners: 1 for
 * success, 0 when the user cancels, -1 on an error.
 */
public class FBOpenApi {
    private static FBOpenApi ourInstance;
    /**
     * One CallbackManager for the whole life of the instance; FBlogin registers its callback on it
     * for each login.
     */
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    public static FBOpenApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new FBOpenApi();
        }
        return ourInstance;
    }

    /**
     * @param permissions read permissions, separated by commas
     */
    public void FBlogin(String permissions, final FacebookInterface.OnFacebookLoginListener listener) {
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success the listener gets JSON with appID, userID and tokenString, taken from
                // the access token.
                AccessToken token = loginResult.getAccessToken();
                JSONObject data = new JSONObject();
                try {
                    data.put("appID", token.getApplicationId());
                    data.put("userID", token.getUserId());
                    data.put("tokenString", token.getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onFacebookLoginFinished(1, data.toString());
            }

            @Override
            public void onCancel() {
                // A cancel reports 0 with the literal "cancel" rather than JSON.
                listener.onFacebookLoginFinished(0, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                // Code -1 with the exception's message, which may be null.
                listener.onFacebookLoginFinished(-1, error.getMessage());
            }
        });
        // The split also drops the spaces after commas, so "public_profile, email" becomes
        // ["public_profile", "email"]; an empty string gives one empty permission.
        LoginManager.getInstance().logInWithReadPermissions(AkSDK.getInstance().getActivity(),
                Arrays.asList(permissions.split(",\\s*")));
    }

    public void FBAccountBusinessId(final FacebookInterface.OnFacebookBusinessIdListener listener) {
        // Uses whatever token is current, so this only works after a login has set one.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the request failed.
                if (object != null) {
                    // optString gives "" when the field is missing, and that still reports 1.
                    listener.onFacebookBusinessFinished(1, object.optString("token_for_business"));
                } else {
                    listener.onFacebookBusinessFinished(-1, "");
                }
            }
        });
        Bundle parameters = new Bundle();
        // Asks the graph for this one field only.
        parameters.putString("fields", "token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
