/*
 * Binds a list of invitable friends into list rows, each showing a picture, a selection mark and a
 * name. getView inflates the row layout by resource name only when no recycled view is given,
 * caches the child views in a FriendsHolder stored as the view tag, and then fills the row from
 * getItem. All resource ids are resolved through ResourcesUtil against the activity captured at
 * construction.
 */
package cc.sylerel.framework.facebookinvite.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.sylerel.framework.facebookinvite.model.InviteFriendBean;
import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.utils.x;
import cc.sylerel.openapi.AkSDK;

import java.util.List;

public class FriendInvitableAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so selection flags changed on its items appear
     * the next time a row is bound.
     */
    private List<InviteFriendBean.InvitableFriendsBean.DataBeanX> mDataBeanXList;

    private Activity mAct=null;

    public FriendInvitableAdapter(List<InviteFriendBean.InvitableFriendsBean.DataBeanX> dataBeanXList) {
        this.mDataBeanXList = dataBeanXList;
        // Captured once here; resource lookups in getView and FriendsHolder use this activity
        // rather than the parent's context.
        mAct= AkSDK.getInstance().getActivity();
    }

    @Override
    public int getCount() {
        return mDataBeanXList.size();
    }

    @Override
    public InviteFriendBean.InvitableFriendsBean.DataBeanX getItem(int position) {
        // Out-of-range positions give null, which setItem treats as nothing to bind.
        return position < 0 || position >= getCount() ? null : mDataBeanXList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendsHolder holder;
        // A recycled view already carries its holder in the tag, so inflation and findViewById run
        // only for new rows.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(ResourcesUtil.getLayoutId(mAct,"dkmglobal_facebookinvite_item_friend_invite"), null);
            holder = new FriendsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendsHolder) convertView.getTag();
        }
        holder.setItem(getItem(position));
        return convertView;
    }

    class FriendsHolder {
        ImageView userIcon;
        View isSelectedView;
        TextView userName;

        public FriendsHolder(View convertView) {
            userIcon = convertView.findViewById(ResourcesUtil.getViewID(mAct,"item_user_icon"));
            isSelectedView = convertView.findViewById(ResourcesUtil.getViewID(mAct,"item_isSelected"));
            userName = convertView.findViewById(ResourcesUtil.getViewID(mAct,"item_name"));
        }

        public void setItem(InviteFriendBean.InvitableFriendsBean.DataBeanX item) {
            if (item != null) {
                // 设置头像
                if (item.getPicture().getData().getUrl() != null && !"".equals(item.getPicture().getData().getUrl())) {
                    x.image().bind(userIcon, item.getPicture().getData().getUrl());
                } else {
                    userIcon.setImageResource(ResourcesUtil.getDrawableId(mAct,"com_facebook_profile_picture_blank_square"));
                }

                // 设置是否选中
                boolean isSelected = item.isSelected();
                // Both branches set a background, so whatever a recycled view showed before is
                // overwritten.
                if (isSelected) {
                    isSelectedView.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_facebookinvite_ic_selected"));
                } else {
                    isSelectedView.setBackgroundResource(ResourcesUtil.getDrawableId(mAct,"dkmglobal_facebookinvite_ic_unselected"));
                }

                // 设置人名
                if (item.getName() != null && !"".equals(item.getName())) {
                    userName.setText(item.getName());
                } else {
                    // Cleared explicitly so a recycled row does not show an earlier name.
                    userName.setText("");
                }
            }
        }
    }
}
