/*
 * Supplies list-widget rows, each showing one CharSequence from the given list in the pulldown
 * item layout. A new row is inflated and gets a holder stored as its tag, while a recycled row
 * gives that holder back, so findViewById runs only once per row view. The text and colour are
 * then set for the current position. The last position is drawn red, and every other one black.
 */
package com.jalrelia.xaccount.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrelia.xaccount.R;

import java.util.List;

public class HighlightPulldownAdapter extends BaseAdapter {

    private List items;
    private Context context;
    /**
     * Overwritten on every getView call, so it only points at the holder of the row being bound
     * and keeps no state between calls.
     */
    private HighlightItemHolder holder;

    public HighlightPulldownAdapter(Context context, List items) {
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
            holder = new HighlightItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.pulldown_list_item, null);
            holder.categoryText = (TextView) convertView.findViewById(R.id.tv_pulldown_category);
            convertView.setTag(holder);
        } else {
            holder = (HighlightItemHolder) convertView.getTag();
        }
        // Items must be CharSequence, or this cast throws ClassCastException.
        CharSequence data = (CharSequence) items.get(position);
        holder.categoryText.setText(data);
        // the last entry is shown in red
        if(position==items.size()-1) {
            holder.categoryText.setTextColor(Color.RED);
        }else{
            // The colour must be reset here because a recycled view may still be red from having
            // shown the last row.
            holder.categoryText.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
