/*
 * Lists reward entries, each with a text line and a button whose label depends on the entry's
 * status. getView reuses recycled rows through a RewardHolder kept in the view tag, binds the
 * item, and marks the button with its row position. The adapter itself receives every button click
 * and forwards the clicked entry's status and the button to the OnReceiveRewardClickListener
 * supplied at construction.
 */
package cc.sylerel.framework.facebookinvite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cc.sylerel.framework.facebookinvite.model.RewardInfoBean;
import cc.sylerel.framework.util.ResourcesUtil;

import java.util.List;

public class InviteRewardAdapter extends BaseAdapter implements View.OnClickListener{
    private List<RewardInfoBean.DataBean> mRewardInfoBeanList;
    private Context mContext;
    private OnReceiveRewardClickListener listener;

    public InviteRewardAdapter(Context context, List<RewardInfoBean.DataBean> rewardInfoBeanList,OnReceiveRewardClickListener listener) {
        this.mContext = context;
        this.mRewardInfoBeanList = rewardInfoBeanList;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem then returns null for any position.
        return mRewardInfoBeanList != null ? mRewardInfoBeanList.size() : 0;
    }

    @Override
    public RewardInfoBean.DataBean getItem(int position) {
        return position >=0 && position < getCount() ? mRewardInfoBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(ResourcesUtil.getLayoutId(mContext,"dkmglobal_facebookinvite_item_invite_reward"), null);
            holder = new RewardHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RewardHolder) convertView.getTag();
        }
        holder.setItem(getItem(position));
        // The click listener and position tag are set on every bind, not only on inflation,
        // because a recycled button must carry the position of the row it now shows.
        holder.receiveBtn.setOnClickListener(this);
        holder.receiveBtn.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if(listener!=null){
            // The position comes from the tag set in getView and the status is read from the list
            // at click time; for example, a click on the button bound at position 2 passes
            // mRewardInfoBeanList.get(2).getStatus().
            listener.onReceiveRewardClickListener(mRewardInfoBeanList.get((Integer)view.getTag()).getStatus(),view);
        }
    }

    public interface OnReceiveRewardClickListener{
        /**
         * status is passed as the entry holds it, for example "1" for an entry whose button shows
         * the receive label; view is the clicked button.
         */
        void onReceiveRewardClickListener(String status,View view);
    }

    class RewardHolder {
        private TextView inviteRewardTipsText;
        private Button receiveBtn;

        public RewardHolder(View convertView) {
            inviteRewardTipsText = convertView.findViewById(ResourcesUtil.getViewID(mContext,"text_invite_reward_tips"));
            receiveBtn = convertView.findViewById(ResourcesUtil.getViewID(mContext,"btn_receive"));
        }

        public void setItem(RewardInfoBean.DataBean item) {
            if (item != null) {
                // 设置邀请获得奖励的内容
                if (item.getRewardContent() != null && !"".equals(item.getRewardContent())) {
                    inviteRewardTipsText.setText(item.getRewardContent());
                }

                // 设置按钮文字
                if(item.getStatus()!=null&&item.getStatus().equals("1")){
                    receiveBtn.setText(mContext.getString(ResourcesUtil.getStringId(mContext,"dkmglobal_facebookinvite_receive")));
                }else{
                    receiveBtn.setText(mContext.getString(ResourcesUtil.getStringId(mContext,"dkmglobal_facebookinvite_invite")));
                }
            }
        }
    }
}
