/*
 * Shows the 12call payment option as a single tappable tile and starts a 12call payment when it is
 * tapped. Once the view exists, findViews binds the tile's two text views and its click listener.
 * setRefresh is called from outside the fragment: it reads the module list from the host
 * BluePayActivity, picks the 12call module and fills the tile from that module's first item.
 * onClick then builds an AkPayParam from the current role info and that module's partner, and
 * hands it to BluePayActivity.pay. The host must be a BluePayActivity, since both setRefresh and
 * onClick cast getActivity() to it.
 */
package cc.sylerel.framework.bluepay.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bluepay.BluePayContent;
import cc.sylerel.framework.bluepay.common.CanClickListener;
import cc.sylerel.framework.bluepay.config.AkBluePayConfig;
import cc.sylerel.framework.bluepay.model.MoneyBean;
import cc.sylerel.framework.bluepay.ui.BluePayActivity;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.openapi.AkSDK;

import java.util.List;

/**
 * <p>handle 12call pay's local data</p>
 *
 */
public class TabCall12PayItemFragment extends Fragment implements View.OnClickListener {
    TextView gameMoney;
    TextView money;
    private List<MoneyBean.DataBean> mMoneyInfoBeanList;
    private Activity mAct = null;
    private LinearLayout contextLayout;
    /**
     * Set only when setRefresh finds the 12call module; onClick reads its partner, and a click
     * before that starts no payment.
     */
    private MoneyBean.DataBean call12PayDataBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mAct comes from the SDK rather than from the fragment's host, and is used only for
        // name-based resource lookups and toasts; the payment calls use getActivity() instead.
        mAct = AkSDK.getInstance().getActivity();
        // The layout is resolved by its resource name at run time, so a renamed layout is not
        // caught when compiling.
        return inflater.inflate(ResourcesUtil.getLayoutId(mAct, "dkmglobal_fragment_bluepay_call12_pay"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews needs getView(), which returns the layout inflated in onCreateView once that
        // method has returned.
        findViews();
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    /**
     * 获取控件
     */
    @SuppressLint("ResourceAsColor")
    private void findViews() {
        // The text views and the clickable area are looked up inside the call12 container; onClick
        // later matches the clicked view against the same "context_layout" name.
        contextLayout = getView().findViewById(ResourcesUtil.getViewID(mAct, "call12_context_layout"));
        gameMoney = contextLayout.findViewById(ResourcesUtil.getViewID(mAct, "item_game_money"));
        money = contextLayout.findViewById(ResourcesUtil.getViewID(mAct, "item_money"));
        contextLayout.findViewById(ResourcesUtil.getViewID(mAct, "context_layout")).setOnClickListener(this);
    }

    /**
     * set refresh data
     */
    public void setRefresh() {
        // setRefresh writes to gameMoney and money, so it must run after findViews.
        mMoneyInfoBeanList = ((BluePayActivity) getActivity()).getInfoBeanList();
        if (mMoneyInfoBeanList != null && mMoneyInfoBeanList.size() > 0) {
            for (int i = 0; i < mMoneyInfoBeanList.size(); i++) {
                // Only the first module whose id equals MODULE_TYPE_12CALL is used, and break
                // stops the scan there.
                if (mMoneyInfoBeanList.get(i).getId() == AkBluePayConfig.MODULE_TYPE_12CALL) {
                    // The module is stored before its item list is checked, so a module with no
                    // items still lets a click start a payment while the tile text stays unset.
                    call12PayDataBean = mMoneyInfoBeanList.get(i);
                    if (call12PayDataBean != null) {
                        List<MoneyBean.DataBean.ListBean> call12BeanList = call12PayDataBean.getList();
                        if (call12BeanList != null && call12BeanList.size() > 0) {
                            // Only item 0 is shown: a game_money of 100 displays "x100", and a
                            // money of 50 with currency "THB" displays "50THB".
                            gameMoney.setText("x" + call12BeanList.get(0).getGame_money()
                            );
                            money.setText(call12BeanList.get(0).getMoney() + call12PayDataBean.getCurrency()
                            );
                        } else {
                            // These returns end setRefresh just as the break does, since no code
                            // follows the loop; the views keep their previous text.
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                }
            }
        } else {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        if (!CanClickListener.toDoClick())
            return;
        if (v.getId() == ResourcesUtil.getViewID(mAct, "context_layout") && call12PayDataBean != null) {
            // Role values are read at click time from the static AkSDKConfig.onEnterRoleInfo, so
            // the latest values held there are used.
            String mServerId = AkSDKConfig.onEnterRoleInfo.getServerId();
            String mServerName = AkSDKConfig.onEnterRoleInfo.getServerName();
            String mRoleId = AkSDKConfig.onEnterRoleInfo.getRoleId();
            String mRoleName = AkSDKConfig.onEnterRoleInfo.getRoleName();
            String mRoleLevel = AkSDKConfig.onEnterRoleInfo.getRoleLevel();
            // roleLevel is not part of this check, so a null level is passed on to the payment.
            if (mServerId != null && mServerName != null
                    && mRoleId != null && mRoleName != null) {
                AkPayParam mAkPayParam = new AkPayParam();
                // The bill, product, extension and notify-URL fields are sent as empty strings,
                // and no price is set here.
                mAkPayParam.setCpBill("");
                mAkPayParam.setProductId("");
                mAkPayParam.setProductName("");
                mAkPayParam.setProductDesc("");
                mAkPayParam.setServerId(mServerId);
                mAkPayParam.setServerName(mServerName);
                mAkPayParam.setRoleId(mRoleId);
                mAkPayParam.setRoleName(mRoleName);
                mAkPayParam.setRoleLevel(mRoleLevel);
                mAkPayParam.setExtension("");
                mAkPayParam.setPayNotifyUrl("");
                // Concatenating with "" turns the partner value into the channel string; the
                // position passed to pay is fixed at 0 because the tile offers only the first
                // item.
                mAkPayParam.setPayChannel(call12PayDataBean.getPartner() + "");
                ((BluePayActivity) getActivity()).pay(getActivity(), mAkPayParam, BluePayContent.BLUEPAY_PAY_TYPE_12CALL, 0);
            } else {
                // The toast lists all five values and prints any null one as "null", so the
                // missing field can be seen.
                ToastUtil.showToast(mAct, "部分参数为空 : serverId = " + mServerId + ",serverName = " + mServerName + ",roleId = " + mRoleId + ",roleName = " + mRoleName + ",roleLevel = " + mRoleLevel);
            }
        }
    }

}
