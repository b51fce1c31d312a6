/*
 * Shows a full-screen tips dialog with a title, a message and up to two buttons whose texts are
 * given at construction. onCreate inflates the layout by resource name, looks up the views, wires
 * both buttons to the dialog itself, and hides any button whose text is null or empty, along with
 * the divider line. Clicks are matched by resource id in onClick and passed to
 * OnDialogOperateListener; onClick does not dismiss the dialog, so the listener decides when it
 * closes.
 */
package cc.sylerel.framework.facebookinvite.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.openapi.AkSDK;

public class TipsDialog extends Dialog implements View.OnClickListener {
    private Activity mAct = null;
    private OnDialogOperateListener mListener;
    private String mTitle, mContent, mPositiveButtonText, mNegativeButtonText;

    private TextView mDialogTitle, mDialogContent, mDialogPositiveButton, mDialogNegativeButton;
    private View mDialogButtonLine;

    public TipsDialog(Context context, String title, String content, String positiveButtonText, String negativeButtonText, OnDialogOperateListener listener) {
        // The theme is looked up by the name "AlertDialog" through ResourcesUtil using the passed
        // context.
        super(context, ResourcesUtil.getStyleId(context, "AlertDialog"));
        mListener = listener;
        mTitle = title;
        mContent = content;
        mPositiveButtonText = positiveButtonText;
        mNegativeButtonText = negativeButtonText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mAct must be set before findViews and before any click reaches onClick, since every view
        // id there is resolved through it.
        mAct= AkSDK.getInstance().getActivity();
        setContentView(ResourcesUtil.getLayoutId(mAct, "dkmglobal_facebookinvite_dialog_frame"));
        // Both dimensions are set to MATCH_PARENT on the window's layout attributes.
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        lay.height = WindowManager.LayoutParams.MATCH_PARENT;
        lay.width = WindowManager.LayoutParams.MATCH_PARENT;

        // 找到相关View
        findViews();

        setCancelable(true); // 默认为true  点击返回键是否可以取消对话框
        // 设置标题
        mDialogTitle.setText(mTitle);

        // 设置显示的内容
        mDialogContent.setText(mContent);

        // 设置按钮显示文本内容
        mDialogPositiveButton.setText(mPositiveButtonText);
        mDialogNegativeButton.setText(mNegativeButtonText);

        // The divider is hidden if either button is absent; for example, with only a positive text
        // given, the negative button and the line are both hidden and the positive button stands
        // alone.
        if (mPositiveButtonText == null || "".equals(mPositiveButtonText)) {
            mDialogPositiveButton.setVisibility(View.GONE);
            mDialogButtonLine.setVisibility(View.GONE);
        }
        if (mNegativeButtonText == null || "".equals(mNegativeButtonText)) {
            mDialogNegativeButton.setVisibility(View.GONE);
            mDialogButtonLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click; a view matching neither id is ignored.
        if (v.getId() == ResourcesUtil.getViewID(mAct, "btn_dialog_positive")) {
            if (mListener != null) {
                mListener.onPositiveButtonClick(this);
            }

        } else if (v.getId() == ResourcesUtil.getViewID(mAct, "btn_dialog_negative")) {
            if (mListener != null) {
                mListener.onNegativeButtonClick(this);
            }
        }

    }

    /**
     * Must run after setContentView, since findViewById searches the dialog's content.
     */
    private void findViews() {
        mDialogTitle = findViewById(ResourcesUtil.getViewID(mAct, "dialog_title"));
        mDialogContent = findViewById(ResourcesUtil.getViewID(mAct, "dialog_content"));
        mDialogPositiveButton = findViewById(ResourcesUtil.getViewID(mAct, "btn_dialog_positive"));
        mDialogNegativeButton = findViewById(ResourcesUtil.getViewID(mAct, "btn_dialog_negative"));
        mDialogButtonLine = findViewById(ResourcesUtil.getViewID(mAct, "line_dialog_btn"));

        mDialogPositiveButton.setOnClickListener(this);
        mDialogNegativeButton.setOnClickListener(this);
    }

    public interface OnDialogOperateListener {
        /**
         * Both callbacks receive this dialog so the listener can dismiss it.
         */
        void onPositiveButtonClick(Dialog dialog);

        void onNegativeButtonClick(Dialog dialog);
    }
}
