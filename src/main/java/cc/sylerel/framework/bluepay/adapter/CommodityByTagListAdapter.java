/*
 * Fills a grid of top-up items from one MoneyBean module. Each cell shows the item's game money
 * and its price followed by the module's currency. Layout and view ids are looked up by name
 * through ResourcesUtil, so the host app must ship "dkmglobal_bluepay_item_tab_smspay" with
 * "item_game_money" and "item_money".
 */
package cc.sylerel.framework.bluepay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.sylerel.framework.bluepay.model.MoneyBean;
import cc.sylerel.framework.util.ResourcesUtil;

import java.util.List;

/**
 * The SMS tab's grid: game money and price with the module's currency for each item.
 */
public class CommodityByTagListAdapter extends BaseAdapter {
    /**
     * The module that owns the list; only its currency is read, once for each cell.
     */
    private MoneyBean.DataBean mDataBean;
    private List<MoneyBean.DataBean.ListBean> mList;

    public CommodityByTagListAdapter(MoneyBean.DataBean dataBean, List<MoneyBean.DataBean.ListBean> list) {
        mDataBean = dataBean;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list just gives an empty grid.
        return mList.size();
    }

    @Override
    public MoneyBean.DataBean.ListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given, and with attachToRoot false because the
        // grid attaches the view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    ResourcesUtil.getLayoutId(parent.getContext(), "dkmglobal_bluepay_item_tab_smspay"), parent, false);
        }
        // With game_money "100", money 5 and currency "USD", the cell shows "x100" and "5USD"; the
        // currency is appended with no space.
        MoneyBean.DataBean.ListBean item = getItem(position);
        ((TextView) convertView.findViewById(ResourcesUtil.getViewID(parent.getContext(), "item_game_money")))
                .setText("x" + item.getGame_money());
        ((TextView) convertView.findViewById(ResourcesUtil.getViewID(parent.getContext(), "item_money")))
                .setText(item.getMoney() + mDataBean.getCurrency());
        return convertView;
    }
}
