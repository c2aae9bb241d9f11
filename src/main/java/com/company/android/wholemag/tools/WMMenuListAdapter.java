package com.company.android.wholemag.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.company.android.wholemag.google.R;

import java.util.List;

/**
 * 报刊目录列表(每行一个版面标题)
 */
public class WMMenuListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> titles;

	public WMMenuListAdapter(Context context, List<String> titles) {
		this.inflater = LayoutInflater.from(context);
		this.titles = titles;
	}

	public int getCount() {
		return titles.size();
	}

	public Object getItem(int position) {
		return titles.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.wmmenu_list_items, parent, false);
		TextView name = (TextView) convertView.findViewById(R.id.wmmenu_list_name);
		name.setText(titles.get(position));
		return convertView;
	}
}
