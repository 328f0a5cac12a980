/*
 * Lists InformationDB records grouped by day. The first row of each day shows the date and that
 * row's entry in the amounts list, and later rows of the same day hide both. The grouping is
 * learned while rows are bound, using lastDate, firstRowPositions and sameDayPositions. It
 * therefore needs getView to reach positions in order the first time, with records of the same
 * date next to each other. Each row also shows the record's amount, account and remark through a
 * recycled RatioDayItemHolder.
 */
package com.jalrelia.xaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.db.InformationDB;
import com.jalrelia.xaccount.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RatioDayAdapter extends BaseAdapter {

    private List items;
    /**
     * Integer values parallel to items, set only by the three-argument constructor. While it is
     * null, the day-total text of a first row is empty.
     */
    private List amounts;
    private Context context;
    private RatioDayItemHolder holder;
    /**
     * Date of the latest row recorded as the first of its day, compared with the date of each row
     * not yet classified.
     */
    private String lastDate = "";
    /**
     * Positions known to start a day. They are checked before the date comparison, so rows
     * revisited by scrolling back keep their header.
     */
    private List firstRowPositions = new ArrayList();
    /**
     * Positions known to continue a day, so revisited rows hide the header without comparing dates
     * again.
     */
    private List sameDayPositions = new ArrayList();

    public RatioDayAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public RatioDayAdapter(Context context, List items, List amounts) {
        this.items = items;
        this.amounts = amounts;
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
            holder = new RatioDayItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.ratio_day_list_item, null);
            holder.dayMoneyText = (TextView) convertView.findViewById(R.id.tv_ratio_money4day);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_ratio_date);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_ratio_money);
            holder.accountText = (TextView) convertView.findViewById(R.id.tv_ratio_acount);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_ratio_remark);
            convertView.setTag(holder);
        } else {
            holder = (RatioDayItemHolder) convertView.getTag();
        }
        // Only the text before the first space of getDate_show is kept as the day key, so records
        // sharing that leading part are grouped together.
        String dateStr = ((InformationDB) items.get(position)).getDate_show().split(" ")[0];
        String moneyDayStr = "";
        if (amounts != null) {
            // Prefixes a currency sign to the formatted amount stored for this position.
            moneyDayStr = "\uFFE5" + DateUtils.formatOneDecimal((Integer) amounts.get(position));
        }
        // only the first row of each day shows the date and the day's total
        if (firstRowPositions.contains(position)) {
            // Visibility is set explicitly because a recycled row may have had its header hidden.
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(dateStr);
            holder.dayMoneyText.setVisibility(View.VISIBLE);
            holder.dayMoneyText.setText(moneyDayStr);
        } else if (sameDayPositions.contains(position)) {
            holder.dateText.setVisibility(View.GONE);
            holder.dayMoneyText.setVisibility(View.GONE);
        } else if (dateStr.equals(lastDate)) {
            holder.dateText.setVisibility(View.GONE);
            sameDayPositions.add(position);
            holder.dayMoneyText.setVisibility(View.GONE);
        } else {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(dateStr);
            lastDate = dateStr;
            firstRowPositions.add(position);
            holder.dayMoneyText.setVisibility(View.VISIBLE);
            holder.dayMoneyText.setText(moneyDayStr);
        }
        // The record's own amount, formatted the same way as the day total.
        int money = ((InformationDB) items.get(position)).getMoney();
        holder.moneyText.setText(DateUtils.formatOneDecimal(money));
        holder.accountText.setText(((InformationDB) items.get(position)).getAccount_main());
        holder.remarkText.setText(((InformationDB) items.get(position)).getRemark());
        return convertView;
    }
}
