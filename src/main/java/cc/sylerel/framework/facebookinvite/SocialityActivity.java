/*
 * Runs a social-invite screen: on creation it loads the user's invite and share status from a
 * server, shows two tab pages in a ViewPager, and fills labels, the like link and the share link
 * from the response. A click on the share area either opens the Facebook share dialog or, once the
 * server reports a share, requests a reward code and offers to copy it to the clipboard. A
 * successful share is reported to the server and triggers a fresh status load, so the share button
 * flips to its reward role. Server responses write the shared fields isAlreadyShare,
 * likeForwardUrl and the share* strings, and the click handlers read them. The Facebook callback
 * manager must exist and be registered before any share, and activity results must be forwarded to
 * it for the share callback to run.
 */
package cc.sylerel.framework.facebookinvite;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bluepay.adapter.MFragmentPagerAdapter;
import cc.sylerel.framework.bluepay.common.CanClickListener;
import cc.sylerel.framework.facebookinvite.dialog.TipsDialog;
import cc.sylerel.framework.facebookinvite.model.IndexBean;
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

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.widget.ProfilePictureView;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the share area, explain button, like button and close button by comparing
 * view ids; tab headers use their own TabOnClickListener.
 */
public class SocialityActivity extends FragmentActivity implements View.OnClickListener{

	//图片滚动条
    private int offset = 0;
    //当前的页番号
    private int currIndex = 0;
    
    
    //第一个显示
    private TextView friendInviteTextView;
    //第二个显示的
  	private TextView inviteRewardTextView;

  	
  	/**
  	 * Set to half the screen width in findViews.
  	 */
  	private int bmpW;
  	
  	/**
  	 * position_one is half the screen width and is the X offset used by the tab animation in
  	 * onPageSelected; position_two is set to twice that in findViews.
  	 */
  	private int position_one, position_two =0;

  	private ViewPager mViewPager;
  	/**
  	 * Holds the two tab fragments in page order: index 0 is the friend invite page and index 1 the
  	 * invite reward page.
  	 */
  	private ArrayList<Fragment> fragmentArrayList;
  	private FragmentManager fragmentManager;
  	
    private ProfilePictureView profilePictureView;
    
    /**
     * Receives activity results forwarded from onActivityResult, which is how shareCallback is
     * reached after the share dialog closes.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Computed once in onCreate; when false, a share click only writes a log line.
     */
    private boolean canPresentShareDialog;
    private LinearLayout shareLayout;
    private  Button explainBtn;
    
    private LinearLayout likeLayoutBtn;
    
    private TextView alreadyInviteTextview;
    private TextView shareAndReceiveTextview;
    private TextView rewardCodeTextview;
    
    
    private ImageView closeBtn;
    
    
    
    /**
     * True while the index request is in flight; finishRefresh hides the progress view only after
     * this is cleared.
     */
    private boolean isSocialityRefreshing = false;
    
    private Gson gson =new Gson();
    /**
     * Empty until the index response arrives; while it is null or empty, the like button does
     * nothing.
     */
    private String likeForwardUrl = "";
  //情报
    private String shareContent = "";
    /**
     * Filled from the index response and read by shareContent2facebook, so a share before that
     * response builds its link from empty strings.
     */
    private String shareTitle= "";
    private String shareUrl = "";
    
    
    /**
     * Chooses what the share area does: true requests a reward, false opens the share dialog.
     */
    private boolean isAlreadyShare ;
    
	/**
	 * This activity itself, set in onCreate and used as the context for dialogs and toasts.
	 */
	public Context mContext;
	
	/**
	 * The SDK's host activity; every resource id in this class is looked up by name through it
	 * rather than through this activity.
	 */
	private Activity mAct = null;
	
	
	/**
	 * Only moves the pager; tab colours and currIndex are updated by TabOnPageChangeListener when
	 * the page changes.
	 */
	public class TabOnClickListener implements View.OnClickListener {
        
        private int index = 0;
        public TabOnClickListener(int i) {
            // 0表示第一个按钮，1表示第二个按钮
            index = i;
        }
        
        @Override
        public void onClick(View v) {
            //实际点击哪个选项卡，直接jump到哪个选项卡。
        	mViewPager.setCurrentItem(index);
        }
    }

   
    
    
    /**
     * Setup order matters: the share dialog and callback come first, then the layout, then view
     * lookup, then the profile picture and the first server load, because the later steps use
     * views found in findViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	   callbackManager = CallbackManager.Factory.create();
           shareDialog = new ShareDialog(this);
           // Registering here, before any share can be started, ensures results routed through
           // callbackManager reach shareCallback.
           shareDialog.registerCallback(callbackManager, shareCallback);

    	 // Fetched before setContentView because the layout id is resolved through this activity.
    	 mAct = AkSDK.getInstance().getActivity();
		
    	 
    	 
    	 // An orientation value of "0", which is also the default when the key is missing, selects
    	 // the landscape layout; any other value selects the portrait one.
    	 if(PlatformConfig.getInstance().getData("orientation","0").equals("0"))
 		{
     		setContentView(ResourcesUtil.getLayoutId(mAct, "dkmglobal_facebookinvite_activity_sociality_landscape"));
 		}
 		else
		{
 			setContentView(ResourcesUtil.getLayoutId(mAct, "dkmglobal_facebookinvite_activity_sociality"));
		}
    	
    	
    	  mContext = this;
      
        // Can we present the share dialog for regular links?
        canPresentShareDialog = ShareDialog.canShow(
                ShareLinkContent.class);
        
        // findViews must run before updateUI and toRefresh, since both touch fields it assigns.
        findViews();
        updateUI();
        toRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the current access token and profile each time the activity resumes, so the
        // picture follows login changes made while it was hidden.
        updateUI();
    }

    private void toRefresh(){
    	// The flag is raised before the request so that finishRefresh, called from the response
    	// callback, sees the cleared state only after the reply.
    	isSocialityRefreshing = true;
    	this.getSociality();
    }
    
    /**
     * Hides the refresh progress view; when called while a load is still marked active it does
     * nothing.
     */
    private void finishRefresh() {
    	if (!isSocialityRefreshing) {
			findViewById(ResourcesUtil.getViewID(mAct, "refresh_progress")).setVisibility(View.INVISIBLE);
		}
	}
    
    /**
     * POSTs the index parameters; the callback always clears the refreshing state first, even for
     * a null response, then handles code 1 by parsing an IndexBean, the network-error code with a
     * one-button dialog, and any other code with a toast of the message from ErroCodeMsg.
     */
    private void getSociality(){
    	new AKHttpApi().sendForm(AKHttpApi.ProxySdkHttpMethod.POST, FacebookContent.FBINDEX_HOST, createIndexParams(), new IHttpRequestJsonCallBack() {
			
			
			@Override
			public void callBack(JSONObject jsObj) {
				onFinish();
				AKLogUtil.d("getSociality jsObj = "+jsObj);
				
				if(null != jsObj)
	            {
	        		
					// optInt yields 0 when "code" is missing, so such a reply falls through to the
					// toast branch unless it matches CODE_NETWORK_ERROR.
					int code = jsObj.optInt("code");
	                if(code == 1){
	                    // The whole response object, not just its data field, is mapped onto
	                    // IndexBean.
	                    IndexBean indexBean = gson.fromJson(jsObj.toString(), IndexBean.class);
	                    onSocialityChange(indexBean);
	                }else if(code == AKHttpApi.CODE_NETWORK_ERROR){
	                	// Its only action button dismisses the dialog; no retry is made.
	                	TipsDialog tipsDialog = new TipsDialog(mContext,
								"", AKHttpApi.ErroCodeMsg(code), ResourcesUtil.getStringFormResouse(mAct, "dkmglobal_facebookinvite_confirm"), null, new TipsDialog.OnDialogOperateListener() {
									
									@Override
									public void onPositiveButtonClick(Dialog dialog) {
										if(dialog!=null)
										{
											if(dialog.isShowing())
											{
												dialog.dismiss();
											}
											
			                                
										}
									}
									
									@Override
									public void onNegativeButtonClick(Dialog dialog) {
										
									}
								});
						tipsDialog.show();
	                }else {
	                	// This toast uses the SDK host activity as its context, unlike the other
	                	// toasts, which use mContext.
	                	ToastUtil.showToast(AkSDK.getInstance().getActivity(), AKHttpApi.ErroCodeMsg(code));
					}
	            }
			
			}
			
			
			private void onFinish(){
				isSocialityRefreshing = false;
				finishRefresh();
			}
		});
    }
    
    /**
     * Starts from AKHttpUtil.jsonParam("", "0") and adds the user id, the fixed partner and
     * business ids, a device id, a timestamp and a signature; a JSONException is only printed, and
     * the partly filled object is still returned.
     */
    private JSONObject createIndexParams(){
    	// Captured once so the same value is sent in "time" and built into the signature, letting
    	// the server recompute it.
    	String time = System.currentTimeMillis() + "";
        String gameId = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        String gameKey = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
        String uid = AkSDKConfig.getInstance().getUserData().getUid();
        String partner_uid = FacebookContent.PARTNER_UID;
        String business_uid = FacebookContent.BUSINESS_UID;
        
    	JSONObject paramObj = AKHttpUtil.jsonParam("", "0");
        try {
        	paramObj.put("uid", uid);
			paramObj.put("partner_uid", partner_uid);
			paramObj.put("business_uid", business_uid);
			// Uses the IMEI, or the MAC address when the IMEI comes back as an empty string; the
			// chosen value is sent as both "device" and "mac".
			String mac = DeviceUtil.getImei(AkSDK.getInstance().getActivity());
			if(mac.equals(""))
			{
				mac = DeviceUtil.getMac();
			}
			paramObj.put("device", mac);
			paramObj.put("time", time);
			paramObj.put("mac", mac);
			// The signature is the MD5 of gameId, uid and time joined by the fixed separator, then
			// "@" and the game key; for example gameId "7", uid "42", time "1000" and key "k" hash
			// the string 7yah$42yah$1000@k.
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+uid+"yah$"+time+"@"+gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return paramObj;
    }
    
    /**
     * A null bean is ignored, but for a non-null one the chained getters assume data, invite,
     * share and like are all present.
     */
    private void onSocialityChange(IndexBean indexBean) {
    	
		if(indexBean!= null){
			// Invite status 1 shows the dkmglobal_sociality_use_bind_account_tips text; any other
			// status shows dkmglobal_sociality_already_bind_tips.
			if(indexBean.getData().getInvite().getStatus() == 1){
				ToastUtil.showToast(mContext, getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_use_bind_account_tips")));
			}else {
				ToastUtil.showToast(mContext, getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_already_bind_tips")));
			}
			
			// An empty name leaves whatever the reward code label already shows.
			if(!cc.sylerel.framework.util.StringUtil.isEmpty(indexBean.getData().getShare().getName())){
				rewardCodeTextview.setText(indexBean.getData().getShare().getName());
			}
			
			//分享查询 0没分享 1 分享 
			if(indexBean.getData().getShare().getStatus() == 1)
			{
				
				// From now on the share area requests a reward instead of sharing, and its label
				// switches to the receive-reward string.
				isAlreadyShare = true;
				shareAndReceiveTextview.setText(ResourcesUtil.getStringId(mAct, "dkmglobal_facebookinvite_sociality_receive_reward_txt"));
				
			}else {
				isAlreadyShare = false;
				shareAndReceiveTextview.setText(ResourcesUtil.getStringId(mAct, "dkmglobal_facebookinvite_sociality_share_txt"));
			}
			// Stored as sent; a null here also disables the like button.
			likeForwardUrl = indexBean.getData().getLike().getUrl();

			// The invite count is passed as the format argument, and then the same digits are
			// coloured; for example, with a template of "Invited %s" and a count of 3, the text is
			// "Invited 3" and only the "3" is recoloured.
			String alreadyInviteTxt = getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_facebookinvite_sociality_already_invite_txt"),String.valueOf(indexBean.getData().getInvite().getNum()));
			alreadyInviteTextview.setText(getSpannableTextColor(alreadyInviteTxt, String.valueOf(indexBean.getData().getInvite().getNum())));

			// These values replace any earlier ones, so a refresh after a share updates what the
			// next share would post.
			shareContent = indexBean.getData().getShare().getContent();
			shareTitle = indexBean.getData().getShare().getTitle();
			shareUrl = indexBean.getData().getShare().getUrl();
			
		}
	}

    
    /**
     * Shows the Facebook profile picture only when both an access token and a current profile
     * exist; otherwise a null id clears it.
     */
    private void updateUI() {
        boolean enableButtons = AccessToken.getCurrentAccessToken() != null;
        
        Profile profile = Profile.getCurrentProfile();
        if (enableButtons && profile != null) {
            profilePictureView.setProfileId(profile.getId());
        } else {
            profilePictureView.setProfileId(null);
        }
    }
    
    
    
    private void shareContent2facebook(){
    	
    	// Built from the fields filled by onSocialityChange, so the link reflects the latest index
    	// response.
    	ShareLinkContent linkContent = new ShareLinkContent.Builder()
		 .setContentTitle(shareTitle)
		 .setContentDescription(shareContent)
		 .setContentUrl(Uri.parse(shareUrl))
		 .build();
         // When the share dialog cannot be shown, the user sees no message; only a log line is
         // written.
         if (canPresentShareDialog) {
             shareDialog.show(linkContent);
         } else {
         	AKLogUtil.d("shareContent2facebook fail"); 
         }
    }

    
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what delivers the share dialog's result to shareCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
	/**
	 * Finds views by name through mAct, wires click listeners, computes tab offsets from the
	 * screen width and builds the two-page pager.
	 */
	private void findViews(){
		profilePictureView = findViewById(ResourcesUtil.getViewID(mAct,
				"profilePicture"));
		shareLayout = findViewById(ResourcesUtil.getViewID(mAct, "share_layout"));

		explainBtn = findViewById(ResourcesUtil.getViewID(mAct, "explain_btn"));
		friendInviteTextView = findViewById(ResourcesUtil.getViewID(mAct, "friend_invite_text"));
		inviteRewardTextView = findViewById(ResourcesUtil.getViewID(mAct, "invite_reward_text"));
		
		closeBtn = findViewById(ResourcesUtil.getViewID(mAct,
				"btn_public_close"));
		closeBtn.setOnClickListener(this);
		
		likeLayoutBtn = findViewById(ResourcesUtil.getViewID(mAct, "like_layout_btn"));
		
		alreadyInviteTextview = findViewById(ResourcesUtil.getViewID(mAct, "already_invite_textview"));
		
		shareAndReceiveTextview = findViewById(ResourcesUtil.getViewID(mAct, "share_and_receive_tv"));
		
		rewardCodeTextview = findViewById(ResourcesUtil.getViewID(mAct, "reward_code_tv"));
		
		
		shareLayout.setOnClickListener(this);
		
		// For a 1080-pixel-wide screen this gives bmpW 540, offset 0, position_one 540 and
		// position_two 1080.
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenW = dm.widthPixels;

        bmpW = screenW / 2;
        offset = 0;
        position_one = (int) (screenW / 2.0);  
        position_two = position_one * 2; 
        
		fragmentArrayList = new ArrayList<Fragment>();
		
        FriendInviteFragment friendInviteFragment =new FriendInviteFragment();
        InviteRewardFragment inviteRewardFragment = new InviteRewardFragment();
        fragmentArrayList.add(friendInviteFragment);
        fragmentArrayList.add(inviteRewardFragment);
        fragmentManager = getSupportFragmentManager();
        
        mViewPager = findViewById(ResourcesUtil.getViewID(mAct, "vPager"));
        
        mViewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager, fragmentArrayList));
  		// A limit of 2 with only two pages keeps both fragments created while either is shown.
  		mViewPager.setOffscreenPageLimit(2);
  		mViewPager.setCurrentItem(0);
  		// The first tab is highlighted by hand because the page-change listener is attached only
  		// afterwards and would not report this initial page.
  		resetTextViewTextColor();
  		friendInviteTextView.setTextColor(getResources().getColor(ResourcesUtil.getColorId(mAct, "main_top_tab_color_2")));

  		mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());  
  		
  		
  		explainBtn.setOnClickListener(this);
  		
  		friendInviteTextView.setOnClickListener(new TabOnClickListener(0));
  		inviteRewardTextView.setOnClickListener(new TabOnClickListener(1));
  		likeLayoutBtn.setOnClickListener(this);
        
	}
	
	@Override
	public void onClick(View view) {
		if(CanClickListener.toDoClick()){
			 // Ids are resolved by name on every click, and each check is a separate if, so the
			 // view's id is compared against every handled id in turn.
			 if (view.getId()==ResourcesUtil.getViewID(mAct, "share_layout")) {
				 // The choice depends on the last index response; before any response arrives this
				 // is false, so the click shares.
				 if (isAlreadyShare) {
					 //领取奖励
					 getReward("1", "1");
				}else {
					shareContent2facebook();
				}
				 
			}
			
			
			if(view.getId()==ResourcesUtil.getViewID(mAct, "explain_btn"))
			{
				TipsDialog tipsDialog = new TipsDialog(mContext,
						ResourcesUtil.getStringFormResouse(mAct, "dkmglobal_facebookinvite_sociality_explain_txt"), ResourcesUtil.getStringFormResouse(mAct, "dkmglobal_facebookinvite_sociality_explain_tips"), ResourcesUtil.getStringFormResouse(mAct, "dkmglobal_facebookinvite_confirm"), null, new TipsDialog.OnDialogOperateListener() {
					
					@Override
					public void onPositiveButtonClick(Dialog dialog) {
						if(dialog!=null){
							if(dialog.isShowing()){
								dialog.dismiss();
							}
						}
					}
					
					@Override
					public void onNegativeButtonClick(Dialog dialog) {
						
					}
				});
				tipsDialog.show();
			}
			
			if (view.getId()==ResourcesUtil.getViewID(mAct, "like_layout_btn")) {
				// Opens the URL with any app that handles ACTION_VIEW; with no URL yet loaded, the
				// click is ignored.
				if (likeForwardUrl != null && !"".equals(likeForwardUrl)) {
					Uri uri = Uri.parse(likeForwardUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);
					
				}
			}
			
			if(view.getId() == ResourcesUtil.getViewID(mAct, "btn_public_close")){
				finish();
			}
		}
	}
	
	/**
	 * POSTs the reward request; on code 1 it reads rewardCode from the data field and shows it
	 * with a copy button, or a toast when the code is empty; the network-error code, 703 and 706
	 * get their own messages, and other codes use ErroCodeMsg. No status refresh follows.
	 */
	private void getReward(String classType,String currentType){
		new AKHttpApi().sendForm(AKHttpApi.ProxySdkHttpMethod.POST, FacebookContent.FBGET_REWARD, createGetRewardParams(classType,currentType), new IHttpRequestJsonCallBack() {
			
			@Override
			public void callBack(JSONObject jsObj) {
				if (null != jsObj) {
					AKLogUtil.d("getReward jsObj = "+jsObj.toString());
				
					int code = jsObj.optInt("code");
					if(code == 1){
						try {
							// The data field is read as a string and parsed again; if it is
							// missing, optString gives an empty string, parsing throws, and the
							// exception is only printed, so nothing is shown.
							JSONObject jsonObject = new JSONObject(jsObj.optString("data"));
							// Declared final so the dialog's listener can read it when the copy
							// button is pressed.
							final String rewardCode = jsonObject.optString("rewardCode");
							if(null != rewardCode && !"".equals(rewardCode)){
								TipsDialog tipsDialog = new TipsDialog(mContext,
										"", rewardCode, ResourcesUtil.getStringFormResouse(mAct, "dkmglobal_facebookinvite_copy"), null, new TipsDialog.OnDialogOperateListener() {
											
											@Override
											public void onPositiveButtonClick(Dialog dialog) {
												// The copy, its toast and the dismiss all happen
												// only while the dialog is still showing.
												if (dialog != null) {
													if(dialog.isShowing()){
			                                            // Below Honeycomb the older text ClipboardManager is
			                                            // used; from Honeycomb on, the code is stored as a
			                                            // plain-text ClipData labelled "rewardCode".
			                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			                                            	ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			                                                cbm.setText(rewardCode);
			                                            } else {
			                                            	android.content.ClipboardManager cbm = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			                                                cbm.setPrimaryClip(ClipData.newPlainText("rewardCode", rewardCode));
			                                            }
			                                            ToastUtil.showToast(mContext, getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_facebookinvite_copy_success")));
			                                            
														dialog.dismiss();
													}
												}
											}
											
											@Override
											public void onNegativeButtonClick(Dialog dialog) {
												
											}
										});
								tipsDialog.show();
							}else {
								
								ToastUtil.showToast(mContext, getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_reward_code_to_game")));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(code == AKHttpApi.CODE_NETWORK_ERROR){
						new TipsDialog(mContext, "",
								getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_network_error")), ResourcesUtil.getStringFormResouse(mAct, "dkmglobal_facebookinvite_confirm"), null, new TipsDialog.OnDialogOperateListener() {
									
									@Override
									public void onPositiveButtonClick(Dialog dialog) {
										if(dialog!=null)
										{
											if(dialog.isShowing())
											{
												dialog.dismiss();
											}
											
			                                
										}
									}
									
									@Override
									public void onNegativeButtonClick(Dialog dialog) {
										
									}
								}).show();
							
					}else if (code == 703) {
						ToastUtil.showToast(mContext, getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_already_receive")));
					}else if (code == 706) {
						ToastUtil.showToast(mContext, getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_reward_code_not_enough")));
					}
					
					
					else 
					{
						ToastUtil.showToast(AkSDK.getInstance().getActivity(), AKHttpApi.ErroCodeMsg(code));
					}
				
				}
				
			}
		});
		
	}
	
	/**
	 * Role and server ids are empty strings when no role info has been entered, and a null or
	 * empty classType falls back to "1"; currentType is sent unchanged.
	 */
	private JSONObject createGetRewardParams(String classType,String currentType){
		String uid = AkSDKConfig.getInstance().getUserData().getUid();
		String roleId = "";
    	String serverId = "";
    	if (AkSDKConfig.onEnterRoleInfo!=null) {
    		roleId = AkSDKConfig.onEnterRoleInfo.getRoleId();
        	serverId = AkSDKConfig.onEnterRoleInfo.getServerId();
		}
    	
    	String classStr = "1";
    	if (classType != null && !"".equals(classType)) {
    		classStr = classType;
		}
    	
    	String time = System.currentTimeMillis() + "";
        String gameId = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        String gameKey = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
		JSONObject paramObj = AKHttpUtil.jsonParam("", "0");
		try {
			paramObj.put("uid", uid);
			paramObj.put("role_id", roleId);
			paramObj.put("server_id", serverId);
			paramObj.put("class", classStr);
			paramObj.put("type", currentType);
			String mac = DeviceUtil.getImei(AkSDK.getInstance().getActivity());
			if(mac.equals(""))
			{
				mac = DeviceUtil.getMac();
			}
			paramObj.put("device", mac);
			paramObj.put("time", time);
			paramObj.put("mac", mac);
			// This signature also covers role and server ids; for gameId "7", uid "42", empty role
			// and server, time "1000" and key "k", the hashed string is 7yah$42yah$yah$yah$1000@k.
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+uid+"yah$"+roleId+"yah$"+serverId+"yah$"+time+"@"+gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
    }
	
    /**
     * A cancel is only logged, an error shows the share-fail toast, and a success reports the
     * share to the server through shareSuccess.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
        	AKLogUtil.d("shareSuccess onCancel");
        }

        @Override
        public void onError(FacebookException error) {
        	AKLogUtil.d("shareSuccess onError");
        	ToastUtil.showToast(mContext, getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_share_fail_tips")));
            
        }

        @Override
        public void onSuccess(Sharer.Result result) {
        	shareSuccess();
        }
    };

    
    
    
    
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	
	
	/**
	 * Keeps tab colours and currIndex in step with the pager, whether the change came from a swipe
	 * or a tab click.
	 */
	public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {  
		  
        @Override  
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
              
        }  
  
        @Override  
        public void onPageScrollStateChanged(int state) {  
              
        }  
  
        @Override  
        public void onPageSelected(int position) {  
              
            Animation animation = null;  
            // An animation is created only when moving between page 0 and page 1; the colour reset
            // and highlight happen in the same branch.
            switch (position) {  
            case 0:  
                if (currIndex == 1) {  
                	// Moves from the second tab's X (position_one) back to 0.
                	animation = new TranslateAnimation(position_one, 0, 0, 0);
            		resetTextViewTextColor();
            		friendInviteTextView.setTextColor(getResources().getColor(ResourcesUtil.getColorId(mAct, "main_top_tab_color_2")));
                }  
                break;  
            case 1:  
                if (currIndex == 0) {  
                    // Moves from offset (0) to position_one, for example from 0 to 540 on a
                    // 1080-pixel screen.
                    animation = new TranslateAnimation(offset, position_one, 0, 0);  
                    resetTextViewTextColor();
        			inviteRewardTextView.setTextColor(getResources().getColor(ResourcesUtil.getColorId(mAct, "main_top_tab_color_2")));  
                }  
                break;  
            }  
            // Updated before the animation is configured, so the next selection compares against
            // the page just chosen.
            currIndex = position;  
            // Fill-after keeps the final position once the 300 ms translation would end.
            animation.setFillAfter(true);  
            animation.setDuration(300);  
           
         
        }  
          
    }
	
	
	/**
	 * Puts both tab labels back to the normal colour before the caller highlights the selected
	 * one.
	 */
	private void resetTextViewTextColor() {
		friendInviteTextView.setTextColor(getResources().getColor(ResourcesUtil.getColorId(mAct, "main_top_tab_color")));
		inviteRewardTextView.setTextColor(getResources().getColor(ResourcesUtil.getColorId(mAct, "main_top_tab_color")));
	}
	
	
	
	/**
	 * Sends the passport as username along with uid, time and a signature of the same form as the
	 * index request; unlike the other requests it carries no device or mac fields.
	 */
	private JSONObject createShareSuccessParams(){
		String username = AkSDKConfig.getInstance().getUserData().getPassport();

    	String time = System.currentTimeMillis() + "";
        String gameId = PlatformConfig.getInstance().getData("AK_GAMEID", "");
        String gameKey = PlatformConfig.getInstance().getData("AK_GAMEKEY", "");
        String uid = AkSDKConfig.getInstance().getUserData().getUid();
    	JSONObject paramObj = AKHttpUtil.jsonParam("", "0");
        try {
        	paramObj.put("username", username);
        	paramObj.put("uid", uid);
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+uid+"yah$"+time+"@"+gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return paramObj;
    
	}
	
	
	/**
	 * A null response is ignored; code 1 shows a success toast and reloads the index, which turns
	 * the share area into the reward button once the server reports the share.
	 */
	private void shareSuccess(){
		new AKHttpApi().sendForm(AKHttpApi.ProxySdkHttpMethod.POST, FacebookContent.FB_SHARE, createShareSuccessParams(), new IHttpRequestJsonCallBack() {
			
			@Override
			public void callBack(JSONObject jsObj) {
				if (null == jsObj) {
					return;
				}
				AKLogUtil.d("shareSuccess = "+jsObj.toString());
				
				int code = jsObj.optInt("code");
				
				if(code == 1){
					ToastUtil.showToast(mContext, getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_share_success_tips")));
					//重新加载数据
					toRefresh();
				}else if(code == AKHttpApi.CODE_NETWORK_ERROR){
					TipsDialog tipsDialog = new TipsDialog(mContext,
							"", AKHttpApi.ErroCodeMsg(code), ResourcesUtil.getStringFormResouse(mAct, "dkmglobal_facebookinvite_confirm"), null, new TipsDialog.OnDialogOperateListener() {
								
								@Override
								public void onPositiveButtonClick(Dialog dialog) {
									if(dialog!=null)
									{
										if(dialog.isShowing())
										{
											dialog.dismiss();
										}
										
		                                
									}
								}
								
								@Override
								public void onNegativeButtonClick(Dialog dialog) {
									
								}
							});
					tipsDialog.show();
				}
				else {
					ToastUtil.showToast(mContext, getResources().getString(ResourcesUtil.getStringId(mAct, "dkmglobal_sociality_share_fail_tips")));
				}
			}
		});
	}
	/**
	 * Returns the pager built in findViews; it is null until onCreate has run findViews.
	 */
	public ViewPager getViewPager(){
		return mViewPager;
	}
	
	
	/**
	 * Colours only the first occurrence of keyword; for example, "3 of 30" with keyword "3"
	 * colours just the first character. If the keyword is absent, the text comes back uncoloured,
	 * and an empty keyword yields a zero-length span at index 0.
	 */
	public SpannableStringBuilder getSpannableTextColor(String text,String keyword){
		
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		if (text.contains(keyword)) {
			int spanStartIndex = text.indexOf(keyword);
			int spanEndIndex = spanStartIndex+keyword.length();
			// The colour resource is resolved through mContext, while the rest of the class
			// resolves names through mAct.
			spannableStringBuilder.setSpan(
					new ForegroundColorSpan(
							getResources().getColor(ResourcesUtil.getColorId(mContext, "sociality_btn_invite_textcolor_red"))),
					spanStartIndex, spanEndIndex,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return spannableStringBuilder;
	}
}
