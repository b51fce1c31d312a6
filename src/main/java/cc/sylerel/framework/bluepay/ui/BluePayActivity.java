/*
 * Shows a three-tab BluePay payment screen (SMS, TrueMoney, 12Call) and drives payments through
 * the BluePay client. onCreate starts the client. When its init callback reports 200, the activity
 * posts a signed request for the price list, stores the entries in mMoneyInfoBeanList and asks
 * each tab fragment to refresh. A payment goes through pay, which registers an order listener in
 * AkSDKConfig and requests an order id from the server; on success it dispatches to the SMS or
 * cash-card call. Every BluePay result arrives in the shared PayCallback, which reports the code
 * to AkSDK and shows a result dialog.
 */
package cc.sylerel.framework.bluepay.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.bluepay.BluePayContent;
import cc.sylerel.framework.bluepay.adapter.MFragmentPagerAdapter;
import cc.sylerel.framework.bluepay.common.CanClickListener;
import cc.sylerel.framework.facebookinvite.dialog.TipsDialog;
import cc.sylerel.framework.bluepay.model.MoneyBean;
import cc.sylerel.framework.bluepay.ui.fragment.TabCall12PayItemFragment;
import cc.sylerel.framework.bluepay.ui.fragment.TabSmsPayItemFragment;
import cc.sylerel.framework.bluepay.ui.fragment.TabTrueMoneyPayItemFragment;
import cc.sylerel.framework.listener.AkListener;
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

import com.bluepay.interfaceClass.BlueInitCallback;
import com.bluepay.pay.BlueMessage;
import com.bluepay.pay.BluePay;
import com.bluepay.pay.Client;
import com.bluepay.pay.IPayCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the close button.
 */
public class BluePayActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Host game activity from AkSDK; every resource-id lookup uses it as the context, not this
	 * activity.
	 */
	private Activity mAct = null;
	private Gson gson = new Gson();
	private ImageView trueMove;
	private ImageView trueMoney;
	private ImageView aisCall12;
	private View close;

	private TabSmsPayItemFragment mTabSmsPayItemFragment;
	private TabTrueMoneyPayItemFragment mTabTrueMoneyPayItemFragment;
	private TabCall12PayItemFragment mTabCall12PayItemFragment;

	private ViewPager mViewPager;// 用来放置界面切换
	private ArrayList<Fragment> fragmentArrayList;
	private FragmentManager fragmentManager;

	/**
	 * Page shown last; onPageSelected compares the new page against it before moving the icon
	 * highlight.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Price list from the server. Entry 0 supplies the currency and the SMS item list, and each
	 * successful refresh replaces the whole list.
	 */
	private List<MoneyBean.DataBean> mMoneyInfoBeanList = new ArrayList<>();
	/**
	 * True while a price-list request is in flight; finishRefresh dismisses the progress dialog
	 * only when it is false.
	 */
	private boolean isPayTypeListRefreshing = false;

	/**
	 * Order parameters of the payment in progress. pay sets it, and both the order listener and
	 * PayCallback read it, so there is one shared payment at a time.
	 */
	private AkPayParam mParam ;

	protected String lineT_id;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mBluePay and the dialog must exist before initBlueSDK, which shows the dialog at once
		// and whose later steps pay through mBluePay.
		mBluePay = BluePay.getInstance();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		initBlueSDK();
		mAct = AkSDK.getInstance().getActivity();
		// An orientation value of "0", which is also the default when unset, picks the landscape
		// layout; any other value picks portrait.
		if(PlatformConfig.getInstance().getData("orientation","0").equals("0")){
			setContentView(ResourcesUtil.getLayoutId(mAct,"dkmglobal_activity_bluepay_landscape"));
		}else {
			setContentView(ResourcesUtil.getLayoutId(mAct,"dkmglobal_activity_bluepay"));

		}
		// Must follow setContentView, because findViews looks the views up in the inflated layout.
		findViews();

	}

	private void toRefresh() {
		isPayTypeListRefreshing = true;
		mProgressDialog.show();
		getPayTypeList();
	}

	private void getPayTypeList() {
		// Posts createIndexParams to the price-list address. The callback clears the refreshing
		// flag first, so the dialog closes whatever the response.
		new AKHttpApi().sendForm(AKHttpApi.ProxySdkHttpMethod.POST, BluePayContent.BLUEPAY_INDEX_HOST, createIndexParams(), new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				onFinish();
				AKLogUtil.d("bluepay jsObj = " + jsObj);
				if (jsObj != null) {
					int code = jsObj.optInt("code");
					// Only code 1 is parsed, with Gson mapping the whole response onto MoneyBean.
					// A network error shows nothing here; any other code shows a toast.
					if (code == 1) {
						MoneyBean moneyBean = gson.fromJson(jsObj.toString(), MoneyBean.class);
						onPayTypeChange(moneyBean);

					} else if (code != AKHttpApi.CODE_NETWORK_ERROR) {
						ToastUtil.showToast(AkSDK.getInstance().getActivity(), AKHttpApi.ErroCodeMsg(code));
					}

				}

			}

			private void onFinish() {
				isPayTypeListRefreshing = false;
				finishRefresh();
			}
		});
	}

	private JSONObject createIndexParams() {
		String time = System.currentTimeMillis() + "";
		String gameId = PlatformConfig.getInstance().getData("AK_GAMEID", "");
		String gameKey = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
		JSONObject paramObj = AKHttpUtil.jsonParam("", "0");
		try {
			// Uses the IMEI as the device id and falls back to the MAC address when the IMEI is an
			// empty string; the same value fills both the device and mac fields.
			String mac = DeviceUtil.getImei(AkSDK.getInstance().getActivity());
			if (mac.equals("")) {
				mac = DeviceUtil.getMac();
			}
			paramObj.put("device", mac);
			paramObj.put("time", time);
			paramObj.put("mac", mac);
			// The signature is the MD5 of the game id, a fixed separator, the millisecond
			// timestamp and the game key. The timestamp sent in the time field is the same one
			// that is signed.
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	/**
	 * A null bean keeps the previous list. smsPay and PayCallback both check the list for null and
	 * empty before reading it.
	 */
	private void onPayTypeChange(MoneyBean moneyBean) {
		if (moneyBean != null) {
			mMoneyInfoBeanList = moneyBean.getData();
			setRefresh();
		}
	}


	private void finishRefresh() {
		// getPayTypeList's onFinish clears the flag just before this call, so the dialog is
		// dismissed on every response.
		if (!isPayTypeListRefreshing) {
			mProgressDialog.dismiss();
		}
	}

	private void findViews() {
		trueMove = findViewById(ResourcesUtil.getViewID(mAct,"true_move_iv"));
		trueMoney = findViewById(ResourcesUtil.getViewID(mAct,"true_money_iv"));
		aisCall12 = findViewById(ResourcesUtil.getViewID(mAct,"ais_call12_iv"));
		close = findViewById(ResourcesUtil.getViewID(mAct,"ic_close"));


		// The order of these fragments fixes the tab indexes: 0 SMS, 1 TrueMoney, 2 12Call. The
		// three image tabs below use the same indexes.
		mTabSmsPayItemFragment = new TabSmsPayItemFragment();
		mTabTrueMoneyPayItemFragment = new TabTrueMoneyPayItemFragment();
		mTabCall12PayItemFragment = new TabCall12PayItemFragment();


		mViewPager = findViewById(ResourcesUtil.getViewID(mAct,"vPager"));
		fragmentArrayList = new ArrayList<Fragment>();
		fragmentArrayList.add(mTabSmsPayItemFragment);
		fragmentArrayList.add(mTabTrueMoneyPayItemFragment);
		fragmentArrayList.add(mTabCall12PayItemFragment);
		fragmentManager = getSupportFragmentManager();
		mViewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager, fragmentArrayList));
		// A limit of 3 keeps all three pages alive, so swiping never tears down a tab fragment
		// that setRefresh will call.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(0);
		// Starts with tab 0 highlighted, to match the initial currIndex of 0.
		resetImageView();
		trueMove.setImageResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_bluepay_ic_truemove_p"));
		close.setOnClickListener(this);
		trueMove.setOnClickListener(new TabOnClickListener(0));
		trueMoney.setOnClickListener(new TabOnClickListener(1));
		aisCall12.setOnClickListener(new TabOnClickListener(2));
		mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());

	}

	/**
	 * Sends the refresh to all three tab fragments after a new price list has been stored.
	 */
	public void setRefresh () {
		mTabSmsPayItemFragment.setRefresh();
		mTabTrueMoneyPayItemFragment.setRefresh();
		mTabCall12PayItemFragment.setRefresh();
	}



	// 页卡切换监听
	public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The highlight moves only when the new page differs from currIndex. For example,
			// going from 2 to 0 resets all icons and marks the first one pressed; reselecting the
			// current page changes nothing.
			switch (position) {
				case 0:
					if (currIndex == 1) {
						resetImageView();
						trueMove.setImageResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_bluepay_ic_truemove_p"));
					} else if (currIndex == 2) {
						resetImageView();
						trueMove.setImageResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_bluepay_ic_truemove_p"));
					}
					break;
				case 1:
					if (currIndex == 0) {
						resetImageView();
						trueMoney.setImageResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_bluepay_ic_truemoney_p"));
					} else if (currIndex == 2) {
						resetImageView();
						trueMoney.setImageResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_bluepay_ic_truemoney_p"));
					}
					break;
				case 2:
					if (currIndex == 0) {
						resetImageView();
						aisCall12.setImageResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_bluepay_ic_ais12c_p"));
					} else if (currIndex == 1) {
						resetImageView();
						aisCall12.setImageResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_bluepay_ic_ais12c_p"));
					}
					break;
			}
			// Updated after the switch, so the branches above still compare against the previous
			// page.
			currIndex = position;
		}
	}

	/**
	 * 重置按钮图片
	 */
	private void resetImageView() {
		// Sets all three icons to their unpressed drawables; each caller then marks the selected
		// one.
		trueMove.setImageResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_bluepay_ic_truemove_n"));
		trueMoney.setImageResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_bluepay_ic_truemoney_n"));
		aisCall12.setImageResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_bluepay_ic_ais12c_n"));
	}

	// 点图片切换页卡
	public class TabOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Only moves the pager; the icon highlight then changes through onPageSelected.
			mViewPager.setCurrentItem(index);

		}
	}

	private BluePay mBluePay;
	private ProgressDialog mProgressDialog;


	private void initBlueSDK() {
		// The non-cancelable dialog blocks the screen until the BluePay init callback answers.
		mProgressDialog.show();
		Client.init(this, new BlueInitCallback() {
			@Override
			public void initComplete(String loginResult, String resultDesc) {
				mProgressDialog.dismiss();
				String result = "";
				try {
					Log.e("loginResult", loginResult);
					Log.e("BluePay", resultDesc);
					System.out.println("loginResult: " + loginResult + "---resultDesc: " + resultDesc);
					// Only 200 proceeds: it sets BluePay's orientation and result screens and then
					// starts the price-list request. 404 only logs; any other code also appends
					// its text to stateString.
					if (loginResult.equals("200")) {
						if(PlatformConfig.getInstance().getData("orientation","0").equals("0")){
							BluePay.setLandscape(true);//是否横屏
						}else {
							BluePay.setLandscape(false);//是否横屏
						}
						BluePay.setShowCardLoading(true);
						BluePay.setShowResult(true);
						result = "User Login Success!";
						Log.e("BlueActivity", "result: " + result);
						System.out.println("result: " + result);
						toRefresh();
					} else if (loginResult.equals("404")) {
						result = "User Login Failed!";
						Log.e("BlueActivity", "result: " + result);
						System.out.println("result: " + result);
					} else {
						BluePayActivity.stateString.append("Fail! The code is:").append(loginResult).append(" desc is:").append(resultDesc);
						result = "Fail! The code is:" + loginResult + " desc is:" + resultDesc;
						System.out.println("result: " + result);
						Log.e("MainActivity", "result: " + result);
					}
				} catch (Exception e) {
					// Any exception thrown while handling the result is logged here and not
					// rethrown.
					result = e.getMessage();
					Log.e("MainActivity", "result: " + result);
					System.out.println("result: " + result);
				}
			}
		});
	}


	/**
	 * Static, so failure text builds up across instances of this activity; nothing shown here
	 * clears it.
	 */
	static StringBuilder stateString = new StringBuilder();

	@Override
	public void finish() {
		// Shuts the BluePay client down before the activity closes, whichever path calls finish.
		Client.exit();
		super.finish();
	}




	public void pay(final Activity act, final AkPayParam param, final int payType, final int position) {
        // Without a logged-in user nothing happens, and no callback is made.
        if (AkSDK.getInstance().getUserData() != null){
            mParam = param;
            // The listener is stored globally in AkSDKConfig and replaces any earlier one;
            // getOrder's callback looks it up when the response arrives.
            AkSDKConfig.setOrderListener(new AkListener.onOrderListener() {

                @Override
                public void onFinished(int code, JSONObject jsobj) {
                    // Only code 1, with the order's data object as jsobj, starts a payment. Other
                    // codes stop here after getOrder has shown its tip.
                    if (code == 1) {

                        String orderid = jsobj.optString("orderid", "");
                        mParam.setOrderID(orderid);
                        jsobj.optString("product_id", "");

                        // Copies the game id, key and orientation into the order parameters;
                        // truemoneyPay and call12Pay read the game id back.
                        mParam.setGameId(PlatformConfig.getInstance().getData("AK_GAMEID", ""));
                        mParam.setGameKey(PlatformConfig.getInstance().getData("AK_GAMEKEY", ""));
                        mParam.setOrientation(PlatformConfig.getInstance().getData("orientation","1"));

                        // 1: 短信, 2: truemoney, 3: 12call
                        switch (payType){
							case 1:
								smsPay(BluePayActivity.this, mParam, position);
								break;
							case 2:
								truemoneyPay(BluePayActivity.this, mParam);

								break;
							case 3:
								call12Pay(BluePayActivity.this, mParam);

								break;
							default:
								break;
						}
                    }
                }
            });
            // Pay way and uid are set before the order request, because the request parameters are
            // built from mParam.
            mParam.setPayWay("1");
            if (AkSDK.getInstance().getUserData() != null){
                mParam.setUid(AkSDK.getInstance().getUserData().getUid());
                // Passes the role info recorded on role entry, and the order is created in THB.
                getOrder(this, mParam.getUid(), AkSDKConfig.onEnterRoleInfo, mParam);
            }
        }
    }

    public void getOrder(Activity context, String uid, AkRoleParam roleParam, AkPayParam payParam) {
        new AKHttpApi().sendForm(AKHttpApi.ProxySdkHttpMethod.POST, AkSDKConfig.ORDER_HOST,
                AKHttpUtil.createOrderIdParamsWithCurrency(uid, roleParam, payParam, "THB"), new IHttpRequestJsonCallBack() {

                    @Override
                    public void callBack(JSONObject jsObj) {
                        AkListener.onOrderListener orderListener = AkSDKConfig.getOrderListener();
                        try {
                            // A response without a code key is treated as a network error.
                            int code = AKHttpApi.CODE_NETWORK_ERROR;
                            if (jsObj.has("code")) {
                                code = jsObj.getInt("code");
                            }
                            if (code == 1) {
                                // An order without its data can't be read: it ends as -1003 below
                                JSONObject data = jsObj.getJSONObject("data");
                                if (data.has("orderid")) {
                                    data.getString("orderid");
                                }
                                if (data.has("productId")) {
                                    data.getString("productId");
                                }

                                if (orderListener != null){
                                    orderListener.onFinished(code, data);
                                }
                            } else {
                                // A failure shows a tip and passes a null object; the listener in
                                // pay reads the object only for code 1.
                                AKHttpUtil.showTips(code);
                                if (orderListener != null) {
                                    orderListener.onFinished(code, null);
                                }
                            }
                            AKLogUtil.d("getOrder Success : orderid = " + AkSDKConfig.AK_GAMEID);
                        } catch (JSONException e) {
                            if (orderListener != null) {
                                // Any JSON read failure reports -1003. With no listener
                                // registered, no tip is shown either.
                                orderListener.onFinished(-1003, null);
                                AKHttpUtil.showTips(-1003);
                            }
                            e.printStackTrace();
                        }
                    }
                });
    }

	/**
	 * @param position sms在money列表的位置
	 */
	public void smsPay(final Activity act, final AkPayParam param, final int position) {
		String currencyStr = "";
		String productNameStr = "";
		String priceStr = "";
		// With a null or empty list, the product name, price and currency stay empty strings in
		// the dialog text. position indexes the SMS items of entry 0, so it must lie within that
		// list.
		if (mMoneyInfoBeanList != null && mMoneyInfoBeanList.size() > 0){
			currencyStr = mMoneyInfoBeanList.get(0).getCurrency();
			productNameStr = mMoneyInfoBeanList.get(0).getList().get(position).getGame_money()
					+ getResources().getString(ResourcesUtil.getStringId(mAct,"dkmglobal_bluepay_product_name"));
			priceStr = mMoneyInfoBeanList.get(0).getList().get(position).getMoney() + "";
		}

		// The format string takes the price with its currency and the product name as its two
		// arguments.
		String smsPayContext = getResources().getString(
				ResourcesUtil.getStringId(mAct,"dkmglobal_bluepay_dialog_sms_pay_content"),
				priceStr + currencyStr,
				productNameStr);
		final TipsDialog tipsDialog = new TipsDialog(act, "",
				smsPayContext,
				ResourcesUtil.getStringFormResouse(mAct,"dkmglobal_bluepay_dialog_sms_pay_confirm"),
				ResourcesUtil.getStringFormResouse(mAct,"dkmglobal_bluepay_dialog_sms_pay_cancel"),
				new TipsDialog.OnDialogOperateListener() {
					@Override
					public void onPositiveButtonClick(Dialog dialog) {
						// The amount is the integer price times 100; for example, a price of "35"
						// is sent as "3500". The price string must therefore be a whole number for
						// parseInt.
						mBluePay.payBySMS(act,
								param.getOrderID(),
								"THB",//货币类型
								String.valueOf(Integer.parseInt(param.getPrice())*100),//以’satang’为单位的总金额
								0,//税费，以’satang’为单位
								getString(ResourcesUtil.getStringId(mAct,"dkmglobal_bluepay_product_name")),//显示到支付结果上的商品名称
								true,//是否需要显示支付时的loading
								callback);//回调


						dialog.dismiss();
					}

					@Override
					public void onNegativeButtonClick(Dialog dialog) {
						dialog.dismiss();

					}
				});
		tipsDialog.show();


	}



	/**
	 * 用于处理支付产生的支付信息
	 */
	class PayCallback extends IPayCallback {
		@Override
		public void onFinished(BlueMessage msg) {

			// BluePay amounts are in hundredths, so dividing by 100 turns "3500" back into 35 and
			// drops any remainder.
			int price = 0;
			if (msg != null) {
				price = Integer.parseInt(msg.getPrice()) / 100;
			}

			String message;
			String currencyStr = "";
			if (mMoneyInfoBeanList != null && mMoneyInfoBeanList.size() > 0) {
				currencyStr = mMoneyInfoBeanList.get(0).getCurrency();
			}
			message = "result code:" + msg.getCode() + " message:" + msg.getDesc() + " code :" + msg.getCode()
					+ "   price:" + price + currencyStr
					+ " Payment channel:" + msg.getPublisher();

			// An offline payment code means the user finishes paying at the named publisher, so
			// the code is appended with that instruction.
			if (!TextUtils.isEmpty(msg.getOfflinePaymentCode())) {
				message += ", " + msg.getOfflinePaymentCode() + ". please go to " + msg.getPublisher() + " to finish this payment";
			}

			String title;
			// 200 means success, 201 accepted but still pending, and 603 cancelled by the user;
			// every other code is shown as a failure.
			if (msg.getCode() == 200) {
				title = "Success";
			} else if (msg.getCode() == 201) {
				title = "Request success,in progressing...";
			} else if (msg.getCode() == 603) {
				title = "User cancel";
			} else {
				title = "Fail";

			}
			// The result code reaches the SDK before the dialog shows, for every code, together
			// with mParam from the current pay call.
			AkSDK.getInstance().onPayFinished(msg.getCode(), mParam);

			AlertDialog dialog = new AlertDialog.Builder(BluePayActivity.this).create();
			dialog.setTitle(title);
			dialog.setMessage(message);
			// The OK button only closes the dialog.
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			dialog.show();

		}

		@Override
		public String onPrepared() {
			return null;
		}

	}
	/**
	 * A single callback instance is shared by all three payment methods.
	 */
	PayCallback callback = new PayCallback();

	public void truemoneyPay( final Activity act, final AkPayParam param) {
		// TrueMoney and 12Call both go through the cash-card API. They differ only in the channel
		// name and the phone argument, an empty string here and null in call12Pay.
		mBluePay.payByCashcard(act,
				param.getGameId(), //get game id （游戏唯一标识号）
				param.getOrderID(),//vendor unique order ID（商家唯一标识订单号）
				getString(ResourcesUtil.getStringId(mAct,"dkmglobal_bluepay_product_name")),//display text on blue pay order（充值时显示的内容）
				"truemoney", //channels type（充值渠道类型）
				"",//customer phone no.（用户唯一标识属性，类似手机号邮箱之类）
				null,//unique child user ID（用户唯一标识属性，区服ID用户昵称之类）
				callback);//callback
	}

	public void call12Pay( final Activity act,final AkPayParam param) {
		mBluePay.payByCashcard(act,
				param.getGameId(),//get game id （游戏唯一标识号）
				param.getOrderID(),//vendor unique order ID（商家唯一标识订单号）
				getString(ResourcesUtil.getStringId(mAct,"dkmglobal_bluepay_product_name")),//display text on blue pay order（充值时显示的内容）
				"12call",//channels type（充值渠道类型）
				null,//customer phone no.（用户唯一标识属性，类似手机号邮箱之类）
				null,//unique child user ID（用户唯一标识属性，区服ID用户昵称之类）
				callback);//callback

	}


	/**
	 * Returns the field itself, so a caller holding an earlier result keeps the old list after a
	 * refresh replaces it.
	 */
	public List<MoneyBean.DataBean> getInfoBeanList() {
		return mMoneyInfoBeanList;
	}

	@Override
	public void onClick(View view) {
		if(CanClickListener.toDoClick()){
			if(view.getId() == ResourcesUtil.getViewID(mAct,"ic_close")) {
				finish();
			}

		}
	}
}
