/*
 * Shows the Facebook friends who can be invited in a grid, where the user can select each friend
 * or all of them, then sends a game request to the selected friends. onActivityCreated first wires
 * the views and the GameRequestDialog, then starts an async Graph request. That request's JSON is
 * parsed with Gson and appended to the list that backs the adapter. Each bean keeps its own
 * selected flag. On send, the selected IDs are copied into mSelectedUserList, and every dialog
 * outcome clears it. The dialog result comes back through onActivityResult, which must pass it on
 * to callbackManager.
 */
package cc.sylerel.framework.facebookinvite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.facebookinvite.adapter.FriendInvitableAdapter;
import cc.sylerel.framework.bluepay.common.CanClickListener;
import cc.sylerel.framework.facebookinvite.model.InviteFriendBean;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.openapi.AkSDK;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendInviteFragment extends Fragment implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private GridView friendInviteGridview;
    private CheckBox allSelectedCheckbox;
    private Button sendBtn;
    private FriendInvitableAdapter mAdapter;
    /**
     * Handed to the adapter by reference and only changed in place, so the adapter sees changes
     * once notifyDataSetChanged runs.
     */
    private List<InviteFriendBean.InvitableFriendsBean.DataBeanX> mDataBeanXList = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * True while the Graph request is pending; finishRefresh hides the progress view only after it
     * turns false.
     */
    private boolean isFriendInviteRefreshing = false;

    // invite
    private CallbackManager callbackManager;
    /**
     * Filled on send and cleared in each dialog callback, so IDs from one send do not carry over
     * to the next.
     */
    private List<String> mSelectedUserList = new ArrayList<String>();
    private GameRequestDialog mRequestDialog;
    private Activity mAct = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mAct is set here before inflation, because the layout lookup and all later resource-ID
        // lookups need it.
        mAct = AkSDK.getInstance().getActivity();
        return inflater.inflate(ResourcesUtil.getLayoutId(mAct, "dkmglobal_facebookinvite_fragment_friend_invite"), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews needs getView(), which is set only after onCreateView returns. It must also
        // create mAdapter before the request callback calls notifyDataSetChanged.
        findViews();
        toRefresh();
    }

    /*
    刷新列表
     */
    private void toRefresh() {
        isFriendInviteRefreshing = true;
        getView().findViewById(ResourcesUtil.getViewID(mAct, "refresh_progress")).setVisibility(View.VISIBLE);
        getFriendInviteData();
    }

    /*
    获取请求邀请的好友列表
     */
    private void getFriendInviteData() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // onFinish runs before the null check, so the progress view is hidden even when
                // the response carries no object.
                onFinish();
                if (object != null) {
                    InviteFriendBean inviteFriendBean = gson.fromJson(object.toString(), InviteFriendBean.class);
                    onFriendInviteDataChange(inviteFriendBean);
                }
            }

            private void onFinish() {
                isFriendInviteRefreshing = false;
                finishRefresh();
            }
        });
        Bundle parameters = new Bundle();
        // Requests only the invitable_friends field, capped at 1000 entries in one call; no
        // further pages are requested.
        parameters.putString("fields", "invitable_friends.limit(1000)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void onFriendInviteDataChange(InviteFriendBean response) {
        if (response != null && response.getInvitable_friends() != null) {
            // Appends to the list rather than replacing it. Only one refresh runs, from
            // onActivityCreated.
            mDataBeanXList.addAll(response.getInvitable_friends().getData());
        }
        // Runs even when nothing was added, so the grid always redraws after the request ends.
        mAdapter.notifyDataSetChanged();
    }

    private void finishRefresh() {
        // The view may already be gone when the async callback arrives, so the progress view is
        // touched only while getView() is non-null.
        if (!isFriendInviteRefreshing && getView() != null) {
            getView().findViewById(ResourcesUtil.getViewID(mAct, "refresh_progress")).setVisibility(View.INVISIBLE);
        }
    }

    private void findViews() {
        friendInviteGridview = getView().findViewById(ResourcesUtil.getViewID(mAct, "friend_invite_gridview"));
        allSelectedCheckbox = getView().findViewById(ResourcesUtil.getViewID(mAct, "all_selected_checkbox"));
        sendBtn = getView().findViewById(ResourcesUtil.getViewID(mAct, "btn_send"));
        mAdapter = new FriendInvitableAdapter(mDataBeanXList);
        friendInviteGridview.setAdapter(mAdapter);
        allSelectedCheckbox.setOnCheckedChangeListener(this);
        friendInviteGridview.setOnItemClickListener(this);
        sendBtn.setOnClickListener(this);

        /*
         * Invite part
         */
        FacebookSdk.sdkInitialize(getView().getContext().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // The dialog is bound to this fragment, so its result returns to this fragment's
        // onActivityResult.
        mRequestDialog = new GameRequestDialog(this);
        mRequestDialog.registerCallback(
                callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        AKLogUtil.d("invite onSuccess");
                        ToastUtil.showToast(getContext(), getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_facebookinvite_invite_success")));
                        mSelectedUserList.clear();
                    }

                    @Override
                    public void onCancel() {
                        AKLogUtil.d("invite onCancel");
                        mSelectedUserList.clear();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        AKLogUtil.d("invite onError");
                        ToastUtil.showToast(getContext(), getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_facebookinvite_invite_fail")));
                        mSelectedUserList.clear();
                    }
                });

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Flips the tapped friend's selected flag, then redraws so the grid shows the new state.
        if (mDataBeanXList.get(position).isSelected()) {
            mDataBeanXList.get(position).setSelected(false);

        } else {
            mDataBeanXList.get(position).setSelected(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // With an empty list the checkbox still toggles, but no selection changes.
        if ((null == mDataBeanXList) || (mDataBeanXList.size() <= 0)) {
            return;
        }
        // Reads the checkbox itself; every entry is set to its checked state.
        if (allSelectedCheckbox.isChecked()) {
            for (int i = 0; i < mDataBeanXList.size(); i++) {
                mDataBeanXList.get(i).setSelected(true);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < mDataBeanXList.size(); i++) {
                mDataBeanXList.get(i).setSelected(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (!CanClickListener.toDoClick()) {
            return;
        }
        //send
        if(view.getId() == ResourcesUtil.getViewID(mAct, "btn_send")){
            // Collects the IDs of all selected entries, in list order. If none are selected, the
            // recipients list is empty.
            for (int i = 0; i < mDataBeanXList.size(); i++) {
                if (mDataBeanXList.get(i).isSelected()) {
                    mSelectedUserList.add(mDataBeanXList.get(i).getId());
                }
            }

            // The data field joins game ID and user ID with an underscore; for example, game "10"
            // and uid "5" give "10_5".
            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage(".")
                    .setData(PlatformConfig.getInstance().getData("AK_GAMEID", "")+"_"+ AkSDKConfig.getInstance().getUserData().getUid())
                    .setRecipients(mSelectedUserList)
                    .setActionType(GameRequestContent.ActionType.TURN)
                    .build();
            mRequestDialog.show(content);
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what lets the dialog's onSuccess, onCancel and onError callbacks run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
