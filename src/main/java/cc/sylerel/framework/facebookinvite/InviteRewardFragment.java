/*
 * Loads the current user's invite reward entries from a server and lets the user claim each one
 * for a reward code. After the view is created, the fragment builds its list adapter and starts a
 * signed POST request. The adapter's click callback then either claims the clicked row's reward,
 * which shows the returned code in a dialog with a copy-to-clipboard button, or switches the host
 * pager to its first page. The adapter shares the same row list that successful responses append
 * to, and a progress view stays visible while a list request is in flight.
 */
package cc.sylerel.framework.facebookinvite;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.facebookinvite.adapter.InviteRewardAdapter;
import cc.sylerel.framework.bluepay.common.CanClickListener;
import cc.sylerel.framework.facebookinvite.dialog.TipsDialog;
import cc.sylerel.framework.facebookinvite.model.RewardInfoBean;
import cc.sylerel.framework.util.AKHttpApi;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.DeviceUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.framework.utils.StringUtil;
import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;
import cc.sylerel.openapi.AkSDK;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteRewardFragment extends Fragment implements InviteRewardAdapter.OnReceiveRewardClickListener {

    /**
     * Last parsed list response, kept as a field only after a successful load.
     */
    private RewardInfoBean rewardInfoBean;
    private InviteRewardAdapter mAdapter;
    private Gson gson = new Gson();
    /**
     * Set before a list request is sent and cleared when its callback runs; finishRefresh hides
     * the progress view only when this is false.
     */
    private boolean isInviteRewardRefreshing = false;
    private ListView inviteRewardListView;
    /**
     * Pager from the host activity, set in onAttach; a click on a row whose status is not "1"
     * moves it to page 0.
     */
    private ViewPager mViewPager;
    /**
     * Activity taken from the SDK singleton and used for every resource lookup here, so it must be
     * set in onCreateView before findViews or toRefresh run.
     */
    private Activity mAct=null;
    /**
     * Same list instance is handed to the adapter, so rows added here appear after
     * notifyDataSetChanged without rebuilding the adapter.
     */
    private List<RewardInfoBean.DataBean> mRewardInfoBeanList = new ArrayList<RewardInfoBean.DataBean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resource ids are looked up by name at runtime, which needs a context, so mAct is filled
        // before inflating.
        mAct= AkSDK.getInstance().getActivity();
        return inflater.inflate(ResourcesUtil.getLayoutId(mAct, "dkmglobal_facebookinvite_fragment_invite_reward"), container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before toRefresh, because a fast response would call
        // notifyDataSetChanged on mAdapter.
        findViews();
        toRefresh();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // Casts the host to SocialityActivity, so attaching this fragment to any other
            // activity type throws ClassCastException.
            mViewPager = ((SocialityActivity) context).getViewPager();
        }
    }

    private void findViews() {
        inviteRewardListView = getView().findViewById(ResourcesUtil.getViewID(mAct, "invite_reward_list"));
        mAdapter = new InviteRewardAdapter(getContext(), mRewardInfoBeanList, this);
        inviteRewardListView.setAdapter(mAdapter);
    }

    @Override
    public void onReceiveRewardClickListener(String status, View v) {
        if (CanClickListener.toDoClick()) {
            if (mRewardInfoBeanList != null && mRewardInfoBeanList.size() > 0) {
                // The view's tag must be the row's Integer position in mRewardInfoBeanList; any
                // other tag fails the cast or the index.
                if (mRewardInfoBeanList.get((int) v.getTag()).getStatus().equals("1")) {
                    getReward(mRewardInfoBeanList.get((int) v.getTag()).getType());
                } else if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Sends the claim request for one reward type; the callback branches on the response "code": 1
     * shows the reward code, the network error code shows a dialog, 703 and 706 show their own
     * toast strings, and anything else shows the mapped error message.
     */
    private void getReward(final String currentType) {
        final AKHttpApi api = new AKHttpApi();
        api.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, FacebookContent.FBGET_REWARD, createGetRewardParams(currentType), new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                // Callbacks can arrive after the fragment is detached; isAdded guards the
                // getString and getResources calls below, which need an attached fragment.
                if (jsObj != null && isAdded()) {
                    AKLogUtil.d("getReward jsObj = " + jsObj.toString());
                    int code = jsObj.optInt("code");
                    if(1 == code){

                        try {
                            // The "data" field is read as a string and parsed again, so it may
                            // arrive either as a nested object or as JSON text.
                            JSONObject jsonObject = new JSONObject(jsObj.optString("data"));
                            final String rewardCode = jsonObject.optString("rewardCode");
                            // An empty or missing code ends the callback after logging, without a
                            // dialog or toast.
                            if (null == rewardCode||"".equals(rewardCode)) {
                                AKLogUtil.d("getReward FAIL");
                                return;
                            }

                            TipsDialog tipsDialog = new TipsDialog(getContext(), "", rewardCode, getString(ResourcesUtil.getStringId(mAct, "dkmglobal_facebookinvite_copy")), null, new TipsDialog.OnDialogOperateListener() {
                                @Override
                                public void onPositiveButtonClick(Dialog dialog) {
                                    if (null != dialog && dialog.isShowing()) {
                                        // Below HONEYCOMB (API 11) only the text-based
                                        // android.text.ClipboardManager is used; newer versions
                                        // set a ClipData labelled "rewardCode".
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                            ClipboardManager cbm = (ClipboardManager) mAct.getSystemService(Context.CLIPBOARD_SERVICE);
                                            cbm.setText(rewardCode);
                                        } else {
                                            android.content.ClipboardManager cbm = (android.content.ClipboardManager) mAct.getSystemService(Context.CLIPBOARD_SERVICE);
                                            cbm.setPrimaryClip(ClipData.newPlainText("rewardCode", rewardCode));
                                        }
                                        ToastUtil.showToast(getContext(), getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_facebookinvite_copy_success")));
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onNegativeButtonClick(Dialog dialog) {

                                }
                            });
                            tipsDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }else if(code==AKHttpApi.CODE_NETWORK_ERROR)
                    {
                        TipsDialog tipsDialog=new TipsDialog(getContext(), "", getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_network_error")), ResourcesUtil.getStringFormResouse(mAct,"dkmglobal_facebookinvite_confirm"), null,new TipsDialog.OnDialogOperateListener() {
                                    @Override
                                    public void onPositiveButtonClick(Dialog dialog) {
                                        if(null!=dialog&&dialog.isShowing())
                                        {
                                            dialog.dismiss();
                                        }

                                    }

                                    @Override
                                    public void onNegativeButtonClick(Dialog dialog) {

                                    }
                                });
                        tipsDialog.show();
                    }else if (code==703)
                    {
                        ToastUtil.showToast(getContext(),getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_already_receive")));
                    }else if (code==706)
                    {
                        ToastUtil.showToast(getContext(),getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_reward_code_not_enough")));
                    }
                    else {
                        ToastUtil.showToast( AkSDK.getInstance().getActivity(),  AKHttpApi.ErroCodeMsg(code));
                    }




                }
            }
        });
    }

    /**
     * Builds the claim request body on top of AKHttpUtil.jsonParam. The role, server and class
     * fields are fixed to "2". The sign is an MD5 of gid, uid, roleId, serverId and time joined by
     * the literal "yah$", then "@" and the game key. For example, gid "G", uid "U" and time "T"
     * with key "K" hash "Gyah$Uyah$2yah$2yah$T@K".
     */
    private JSONObject createGetRewardParams(String currentType) {

        String uid = AkSDKConfig.getInstance().getUserData().getUid();

        // The role info is read but not used; fixed values are sent instead
        if (AkSDKConfig.onEnterRoleInfo != null) {
            AkSDKConfig.onEnterRoleInfo.getRoleId();
            AkSDKConfig.onEnterRoleInfo.getServerId();
        }
        String _class = "2";
        String serverId = "2";
        String roleId = "2";

        // Time is captured once so the sent "time" field and the time inside the sign are
        // identical.
        String time = System.currentTimeMillis() + "";

        String gid = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        String key = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
        JSONObject jsObj = AKHttpUtil.jsonParam("", "0");
        try {
            jsObj.put("uid", uid);
            jsObj.put("role_id", roleId);
            jsObj.put("server_id", serverId);
            jsObj.put("class", _class);
            jsObj.put("type", currentType);
            String device = DeviceUtil.getImei(AkSDK.getInstance().getActivity());
            // When the IMEI is an empty string the MAC is used, and the chosen value is sent as
            // both "device" and "mac".
            if (device.equals(""))
                device = DeviceUtil.getMac();
            jsObj.put("device", device);
            jsObj.put("time", time);
            jsObj.put("mac", device);
            jsObj.put("sign", StringUtil.MD5(gid + "yah$" + uid + "yah$" + roleId + "yah$" + serverId + "yah$" + time + "@" + key));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObj;
    }


    /**
     * Called from onActivityCreated, where getView is already non-null, so the progress lookup
     * cannot hit a null view.
     */
    private void toRefresh() {
        isInviteRewardRefreshing = true;
        getView().findViewById(ResourcesUtil.getViewID(mAct, "refresh_progress")).setVisibility(View.VISIBLE);
        getRewardInfoList();
    }

    private void getRewardInfoList() {
        Log.d("InviteRewardFragment", "getRewardInfoList in");
        AKHttpApi api = new AKHttpApi();
        api.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, FacebookContent.FBREWARD_INFO, createRewardInfoListParams(), new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                // onFinish runs before the null and isAdded checks, so the refreshing flag is
                // cleared for every response, including ones that arrive after detach.
                onFinish();
                if (jsObj != null && isAdded()) {
                    AKLogUtil.d("getRewardInfoList jsObj = " + jsObj.toString());
                    int code = jsObj.optInt("code");
                    if(1 == code){
                        // The whole response, not only "data", is mapped onto RewardInfoBean by
                        // Gson.
                        rewardInfoBean = gson.fromJson(jsObj.toString(), RewardInfoBean.class);
                        onInviteRewardDataChange(rewardInfoBean);
                    }else if(AKHttpApi.CODE_NETWORK_ERROR==code)
                    {
                        // Unlike getReward, this network error dialog shows the ErroCodeMsg text
                        // rather than the sociality network error string.
                        TipsDialog tipsDialog=new TipsDialog(getContext(), "", AKHttpApi.ErroCodeMsg(code), ResourcesUtil.getStringFormResouse(mAct,"dkmglobal_facebookinvite_confirm"), null,new TipsDialog.OnDialogOperateListener() {
                            @Override
                            public void onPositiveButtonClick(Dialog dialog) {
                                if(null!=dialog&&dialog.isShowing())
                                {
                                    dialog.dismiss();
                                }

                            }

                            @Override
                            public void onNegativeButtonClick(Dialog dialog) {

                            }
                        });
                        tipsDialog.show();
                    }else {
                        ToastUtil.showToast( AkSDK.getInstance().getActivity(),  AKHttpApi.ErroCodeMsg(code));
                    }


                }
            }

            private void onFinish() {
                isInviteRewardRefreshing = false;
                finishRefresh();
            }
        });
    }

    /**
     * Appends rather than replaces, so each successful load adds its rows after any rows already
     * shown.
     */
    private void onInviteRewardDataChange(RewardInfoBean rewardInfoBean) {
        mRewardInfoBeanList.addAll(rewardInfoBean.getData());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the list request body; the sign covers only gid, uid and time, joined by "yah$" and
     * ending with "@" plus the key, and carries no role or server fields.
     */
    private JSONObject createRewardInfoListParams() {

        String time = System.currentTimeMillis() + "";

        String gid = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        String key = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");

        String uid = AkSDKConfig.getInstance().getUserData().getUid();
        JSONObject jsObj = AKHttpUtil.jsonParam("", "0");
        try {

            String device = DeviceUtil.getImei(AkSDK.getInstance().getActivity());
            jsObj.put("uid", uid);


            if (device.equals(""))
                device = DeviceUtil.getMac();
            jsObj.put("device", device);
            jsObj.put("time", time);
            jsObj.put("mac", device);
            jsObj.put("sign", StringUtil.MD5(gid + "yah$" + uid + "yah$" + time + "@" + key));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObj;
    }

    /**
     * getView is checked because the callback may run after the view is destroyed; INVISIBLE hides
     * the progress view but keeps its layout space.
     */
    private void finishRefresh() {
        if (!isInviteRewardRefreshing && getView() != null)
            getView().findViewById(ResourcesUtil.getViewID(mAct, "refresh_progress")).setVisibility(View.INVISIBLE);
    }

}
