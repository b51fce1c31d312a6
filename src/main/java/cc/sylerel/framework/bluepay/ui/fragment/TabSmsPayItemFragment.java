/*
 * Lists the SMS payment items in a grid and starts an SMS payment for the item that is tapped.
 * onActivityCreated binds the grid and then calls setRefresh. setRefresh reads the module list
 * from the host BluePayActivity, picks the SMS module and gives that module's item list to a
 * CommodityByTagListAdapter. onItemClick reads the current role info, prices the payment from the
 * item at the tapped position and passes it, along with that position, to BluePayActivity.pay.
 */
package cc.sylerel.framework.bluepay.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bluepay.BluePayContent;
import cc.sylerel.framework.bluepay.adapter.CommodityByTagListAdapter;
import cc.sylerel.framework.bluepay.common.CanClickListener;
import cc.sylerel.framework.bluepay.config.AkBluePayConfig;
import cc.sylerel.framework.bluepay.model.MoneyBean;
import cc.sylerel.framework.bluepay.ui.BluePayActivity;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.ToastUtil;
import cc.sylerel.openapi.AkSDK;

import java.util.ArrayList;
import java.util.List;

public class TabSmsPayItemFragment extends Fragment implements AdapterView.OnItemClickListener {
    private GridView mPaytypeGridview;
    private List<MoneyBean.DataBean> mMoneyInfoBeanList;
    private MoneyBean.DataBean smsPayDataBean;
    private CommodityByTagListAdapter mAdapter;
    private Activity mAct = null;
    /**
     * Starts as an empty list, so it is not null before setRefresh runs; after that it holds the
     * SMS module's item list, which the click handler indexes by grid position.
     */
    List<MoneyBean.DataBean.ListBean> mListBeanList = new ArrayList<MoneyBean.DataBean.ListBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAct = AkSDK.getInstance().getActivity();
        return inflater.inflate(ResourcesUtil.getLayoutId(mAct, "dkmglobal_fragment_bluepay_smspay"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must come first, because setRefresh sets the adapter on the grid that
        // findViews binds.
        findViews();
        setRefresh();
    }

    /**
     * 获取控件
     */
    @SuppressLint("ResourceAsColor")
    private void findViews() {
        mPaytypeGridview = getView().findViewById(ResourcesUtil.getViewID(mAct, "pay_type_gridview"));
        // Item clicks on the grid are routed to this fragment's onItemClick.
        mPaytypeGridview.setOnItemClickListener(this);
    }

    /**
     * sms pay data refresh
     */
    public void setRefresh() {
        // setRefresh is public so the host can run it again, and each run that finds the module
        // builds a fresh adapter. If the module list is null or empty, the grid and mListBeanList
        // are left as they were.
        mMoneyInfoBeanList = ((BluePayActivity) getActivity()).getInfoBeanList();
        if (mMoneyInfoBeanList != null && mMoneyInfoBeanList.size() > 0) {
            for (int i = 0; i < mMoneyInfoBeanList.size(); i++) {
                // Only the first module whose id equals MODULE_TYPE_SMS is used.
                if (mMoneyInfoBeanList.get(i).getId() == AkBluePayConfig.MODULE_TYPE_SMS) {
                    smsPayDataBean = mMoneyInfoBeanList.get(i);
                    // The module's list is stored before the checks; a module without items
                    // leaves the grid empty.
                    mListBeanList = smsPayDataBean.getList();
                    if (smsPayDataBean != null && mListBeanList != null && mListBeanList.size() > 0) {
                        // The adapter is given the same list that onItemClick indexes, so a grid
                        // position maps to an entry of mListBeanList.
                        mAdapter = new CommodityByTagListAdapter(smsPayDataBean, mListBeanList);
                        mPaytypeGridview.setAdapter(mAdapter);
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CanClickListener.toDoClick())
            return;
        String mServerId = AkSDKConfig.onEnterRoleInfo.getServerId();
        String mServerName = AkSDKConfig.onEnterRoleInfo.getServerName();
        String mRoleId = AkSDKConfig.onEnterRoleInfo.getRoleId();
        String mRoleName = AkSDKConfig.onEnterRoleInfo.getRoleName();
        String mRoleLevel = AkSDKConfig.onEnterRoleInfo.getRoleLevel();
        // roleLevel is not checked, so a null level is still sent.
        if (mServerId != null && mServerName != null
                && mRoleId != null && mRoleName != null) {
            AkPayParam mAkPayParam = new AkPayParam();
            mAkPayParam.setCpBill("");
            mAkPayParam.setProductId("");
            mAkPayParam.setProductName("");
            mAkPayParam.setProductDesc("");
            mAkPayParam.setServerId(mServerId);
            mAkPayParam.setServerName(mServerName);
            mAkPayParam.setRoleId(mRoleId);
            mAkPayParam.setRoleName(mRoleName);
            mAkPayParam.setRoleLevel(mRoleLevel);
            // The price is the tapped item's money as a string: position 2 holding a money of 50
            // gives "50". Unlike the single-tile tabs, this tab also passes the position on to
            // pay.
            mAkPayParam.setPrice(mListBeanList.get(position).getMoney() + "");
            mAkPayParam.setExtension("");
            mAkPayParam.setPayNotifyUrl("");
            // Concatenating with "" turns the partner value into the channel string.
            mAkPayParam.setPayChannel(smsPayDataBean.getPartner() + "");
            ((BluePayActivity) getActivity()).pay(getActivity(), mAkPayParam, BluePayContent.BLUEPAY_PAY_TYPE_SMS, position);
        } else {
            // The toast shows all five values, with any null one printed as "null".
            ToastUtil.showToast(mAct, "部分参数为空 : serverId = " + mServerId + ",serverName = " + mServerName + ",roleId = " + mRoleId + ",roleName = " + mRoleName + ",roleLevel = " + mRoleLevel);
        }

    }


}
