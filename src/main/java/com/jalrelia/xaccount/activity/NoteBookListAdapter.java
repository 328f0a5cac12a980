/*
 * List adapter for notes that inflates rows through a view holder and shows a date header only on
 * the first row of each day. The header choice is cached per position in two lists, so a row keeps
 * its choice when it is redrawn. The row at the activity's selectedIndex shows its second remark
 * view instead of the first.
 */
package com.jalrelia.xaccount.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrelia.xaccount.R;
import com.jalrelia.xaccount.db.NoteBookDB;

import java.util.ArrayList;
import java.util.List;

class NoteBookListAdapter extends BaseAdapter {
	final NoteBookActivity activity;
	private List data;
	private Context context;
	private NoteBookListViewHolder holder;
	
	/**
	 * Day of the last row that was given a header; this field and the two position lists persist
	 * across getView calls.
	 */
	private String lastDate = "";
	/**
	 * Positions already decided to show the header; a position in this list or the next keeps its
	 * choice on later redraws.
	 */
	private List dateHeaderPositions = new ArrayList();
	private List hiddenDatePositions = new ArrayList();
	
	public NoteBookListAdapter(NoteBookActivity activity, Context context,
			List data) {
		this.activity = activity;
		this.data = data;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public Object getItem(int i) {
		return data.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			// A new holder is built only for a freshly inflated row; a recycled row reuses the
			// holder stored in its tag.
			holder = new NoteBookListViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.notebook_list_item, null);
			holder.date = (TextView) view.findViewById(R.id.tv_cd_date);
			holder.title = (TextView) view.findViewById(R.id.tv_cd_item);
			holder.money = (TextView) view.findViewById(R.id.tv_cd_money);
			holder.remark = (TextView) view.findViewById(R.id.tv_cd_remark);
			holder.remark2 = (TextView) view.findViewById(R.id.tv_cd_remark2);
			view.setTag(holder);
		} else {
			holder = (NoteBookListViewHolder) view.getTag();
		}
		
		// The day is the text of getDate_show up to the first space.
		String currentDate = ((NoteBookDB) data.get(i)).getDate_show()
				.split(" ")[0];
		if (dateHeaderPositions.contains(i)) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(currentDate);
		} else if (hiddenDatePositions.contains(i)) {
			holder.date.setVisibility(View.GONE);
		} else {
			// An undecided row is compared with lastDate. For example, rows 0, 1 and 2 on days A,
			// A and B drawn in order give: row 0 header, lastDate A; row 1 hidden; row 2 header,
			// lastDate B.
			if (currentDate.equals(lastDate)) {
				holder.date.setVisibility(View.GONE);
				hiddenDatePositions.add(i);
			} else {
				holder.date.setVisibility(View.VISIBLE);
				holder.date.setText(currentDate);
				lastDate = currentDate;
				dateHeaderPositions.add(i);
			}
		}
		
		holder.money.setText(((NoteBookDB) data.get(i)).getMoney());
		holder.title.setText(((NoteBookDB) data.get(i)).getTitle());
		holder.remark.setText(((NoteBookDB) data.get(i)).getContent());
		holder.remark2.setText(((NoteBookDB) data.get(i)).getContent());
		// Both remark views hold the same content; the selected row shows remark2 and hides
		// remark, and every other row does the reverse.
		if (i == activity.selectedIndex) {
			holder.remark.setVisibility(View.GONE);
			holder.remark2.setVisibility(View.VISIBLE);
		} else {
			holder.remark.setVisibility(View.VISIBLE);
			holder.remark2.setVisibility(View.GONE);
		}
		return view;
	}
}
