/*
 * Builds list rows that show, for each ManageItemBean, a name, a progress bar, a percentage text
 * and a formatted amount. A recycled row reuses the RatioItemHolder kept in its view tag, so views
 * are looked up only when a row is inflated. No ratio is computed here. The bar's fill, its
 * maximum and the percent text all come straight from the bean, and one integer amount drives both
 * the bar and the money text.
 */
package com.jalrelia.xaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.bean.ManageItemBean;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.List;

public class RatioAdapter extends BaseAdapter {

    private List items;
    private Context context;
    /**
     * Reassigned on each getView call, so it only refers to the row currently being bound.
     */
    private RatioItemHolder holder;

    public RatioAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new RatioItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.ratio_item_list_item, null);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar_ratio);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_ratio_name);
            holder.percentText = (TextView) convertView.findViewById(R.id.tv_ratio_percent);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_ratio_money);
            convertView.setTag(holder);
        } else {
            holder = (RatioItemHolder) convertView.getTag();
        }
        // getType is the amount, getCount the bar maximum, getRemark the ready-made percent text.
        String name = ((ManageItemBean) items.get(position)).getName();
        int money = ((ManageItemBean) items.get(position)).getType();
        int total = ((ManageItemBean) items.get(position)).getCount();
        String percent = ((ManageItemBean) items.get(position)).getRemark();
        holder.nameText.setText(name);
        // The maximum is set before the progress so that the progress is clamped against the new
        // maximum, not a stale one left on a recycled row. For example, a maximum of 200 and an
        // amount of 50 fill a quarter of the bar.
        holder.progressBar.setMax(total);
        holder.progressBar.setProgress(money);
        holder.percentText.setText(percent);
        // The raw integer amount goes to DateUtils.formatOneDecimal, and that method decides how
        // it is scaled for display.
        holder.moneyText.setText(DateUtils.formatOneDecimal(money));
        return convertView;
    }
}
