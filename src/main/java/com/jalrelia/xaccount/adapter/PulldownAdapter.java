/*
 * Supplies list-widget rows, each showing one CharSequence from the given list in the pulldown
 * item layout. getView recycles rows through a PulldownItemHolder kept as the view's tag, so
 * findViewById runs only when a new row is inflated.
 */
package com.jalrelia.xaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrelia.xaccount.R;

import java.util.List;

public class PulldownAdapter extends BaseAdapter {

    private List items;
    private Context context;
    /**
     * Shared across calls and overwritten for each row bound, so it holds nothing between calls.
     */
    private PulldownItemHolder holder;

    public PulldownAdapter(Context context, List items) {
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
        // Positions serve as ids, so an id changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new PulldownItemHolder(this);
            // Inflating with a null parent means the layout parameters of the layout's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.pulldown_list_item, null);
            holder.categoryText = (TextView) convertView.findViewById(R.id.tv_pulldown_category);
            convertView.setTag(holder);
        } else {
            holder = (PulldownItemHolder) convertView.getTag();
        }
        // A non-CharSequence item makes this cast throw.
        CharSequence data = (CharSequence) items.get(position);
        holder.categoryText.setText(data);
        return convertView;
    }
}
