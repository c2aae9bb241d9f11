/*
 * Shows downloaded papers two per list row, so row p holds items 2p and 2p+1. Rows are recycled
 * through a ViewHolder, and the right slot is hidden when the item count is odd. Tapping a slot
 * opens WMPageActivity with that paper's details for local reading. Tapping its close icon deletes
 * the download through DBProvider, reloads the finished downloads into the same list, and redraws.
 */
package com.company.android.wholemag.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.android.wholemag.WMPageActivity;
import com.company.android.wholemag.bean.UpdateElement;
import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;

import java.util.ArrayList;
import java.util.List;

public class WMALazyAdapter extends BaseAdapter {

	private List<UpdateElement> data;
	/**
	 * Static, so it is shared across instances and replaced by each constructor.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private Activity activity;

	public WMALazyAdapter(Activity activity, List<UpdateElement> d) {
		this.activity = activity;
		this.data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Holds the views of both slots in a row; fields without 1 belong to the left slot.
	 */
	public static class ViewHolder {
		public ImageView bgimage, bgimage1;
		public ImageView image, image1, close, close1;
		public TextView newspaperName, newspaperName1, postdate, postdate1;
		public FrameLayout wma_list_fm, wma_list_fm1;
	}

	public int getCount() {
		// Rounds up for two items per row. For example, 5 items gives (5 - 1) / 2 + 1 = 3 rows,
		// and 0 items gives 0 rows.
		return data.size() == 0 ? 0 : (data.size() - 1) / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The left item is at 2p and the right at 2p + 1. The right item is null on the last row
		// when the count is odd.
		final UpdateElement newspaper = position * 2 < data.size() ? data
				.get(position * 2) : null;
		final UpdateElement newspaper1 = position * 2 + 1 < data.size() ? data
				.get(position * 2 + 1) : null;
		View vi = convertView;
		// If no left item exists, convertView is returned without binding.
		if (newspaper != null) {
			ViewHolder holder;
			// A holder is built only for a newly inflated row. A recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.wma_list_items, null);
				holder = new ViewHolder();
				// One LayoutParams instance is shared by all four image views in the row.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						WholeMagDatas.getWidthRate(110),
						WholeMagDatas.getHeightRate(150));
				holder.wma_list_fm = (FrameLayout) vi
						.findViewById(R.id.wma_list_fm);
				holder.bgimage = (ImageView) vi
						.findViewById(R.id.wma_list_bg_image);
				holder.bgimage.setLayoutParams(lp);
				holder.bgimage.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.image = (ImageView) vi.findViewById(R.id.wma_list_image);
				holder.image.setLayoutParams(lp);
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.newspaperName = (TextView) vi
						.findViewById(R.id.wma_list_name);
				holder.postdate = (TextView) vi
						.findViewById(R.id.wma_list_postdate);

				holder.wma_list_fm1 = (FrameLayout) vi
						.findViewById(R.id.wma_list_fm1);
				holder.bgimage1 = (ImageView) vi
						.findViewById(R.id.wma_list_bg_image1);
				holder.bgimage1.setLayoutParams(lp);
				holder.bgimage1.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.image1 = (ImageView) vi
						.findViewById(R.id.wma_list_image1);
				holder.image1.setLayoutParams(lp);
				holder.image1.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.newspaperName1 = (TextView) vi
						.findViewById(R.id.wma_list_name1);
				holder.postdate1 = (TextView) vi
						.findViewById(R.id.wma_list_postdate1);
				holder.close1 = (ImageView) vi.findViewById(R.id.close1);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}
			if (holder != null) {
				holder.newspaperName.setText(newspaper.getFilename());
				// Keeps only the text before the first space of the post date.
				holder.postdate.setText(newspaper.getPostdate().split(" ")[0]);
				holder.image.setTag(newspaper.getCover());
				imageLoader.DisplayImage(newspaper.getCover(), activity,
						holder.image, null);
				// Slots and close icons store the row index, not the item. Each handler reads it
				// at click time and maps it to 2p or 2p + 1 in the current data.
				holder.wma_list_fm.setTag(position);
				// Unlike close1, the left close icon is looked up on every bind rather than when
				// the holder is built.
				holder.close = (ImageView) vi.findViewById(R.id.close);
				holder.close.setVisibility(View.VISIBLE);
				holder.close.setTag(position);
				holder.close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the download record by file name and number, then rebuilds the
						// list from the database.
						int pos = (Integer) v.getTag();
						UpdateElement newspaper = data.get(pos * 2);
						DBProvider db = new DBProvider(activity,
								"wholemag");
						db.deleteDownload(newspaper.getFilename(),
								newspaper.getNumber());
						List<UpdateElement> tpl = new ArrayList<UpdateElement>();
						// Only downloads whose progress is at least 100 are kept. Clearing and
						// refilling data changes the list object passed to the constructor, not a
						// copy.
						for (UpdateElement ue : db.getDownload()) {
							if (ue.getProgress() >= 100) {
								tpl.add(ue);
							}
						}
						db.close();
						data.clear();
						data.addAll(tpl);
						notifyDataSetChanged();
					}
				});
				holder.wma_list_fm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = Integer.valueOf(v.getTag().toString());
						UpdateElement newspaper = data.get(pos * 2);
						Intent i = new Intent(activity,
								WMPageActivity.class);
						Bundle b = new Bundle();
						b.putString("paper_id", newspaper.getBook_id());
						b.putString("NewspaperName", newspaper.getFilename());
						b.putString("Postdate", newspaper.getPostdate());
						b.putString("Thumbnail", newspaper.getCover());
						b.putInt("position", 0);
						b.putBoolean("isLocal", true);
						i.putExtras(b);
						activity.startActivity(i);
						Log.i("bookmark",
								"---paper_id--" + newspaper.getBook_id());
					}
				});
				// The right-slot views are made visible again because a recycled row may have
				// hidden them on an odd last row.
				if (newspaper1 != null) {

					holder.newspaperName1.setText(newspaper1.getFilename());
					holder.postdate1.setText(newspaper1.getPostdate().split(
							" ")[0]);
					holder.image1.setTag(newspaper1.getCover());
					imageLoader.DisplayImage(newspaper1.getCover(), activity,
							holder.image1, null);
					holder.wma_list_fm1.setTag(position);
					holder.wma_list_fm1.setVisibility(View.VISIBLE);
					holder.bgimage1.setVisibility(View.VISIBLE);
					vi.findViewById(R.id.wma_bar_image1).setVisibility(View.VISIBLE);
					holder.close1.setVisibility(View.VISIBLE);
					holder.close1.setTag(position);
					holder.close1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 保持和左边一致
							int pos = (Integer) v.getTag();
							UpdateElement newspaper1 = data.get(pos * 2 + 1);
							DBProvider db = new DBProvider(activity,
									"wholemag");
							db.deleteDownload(newspaper1.getFilename(),
									newspaper1.getNumber());
							List<UpdateElement> tpl = new ArrayList<UpdateElement>();
							for (UpdateElement ue : db.getDownload()) {
								if (ue.getProgress() >= 100) {
									tpl.add(ue);
								}
							}
							db.close();
							data.clear();
							data.addAll(tpl);
							notifyDataSetChanged();
						}
					});
					holder.wma_list_fm1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int pos = Integer.valueOf(v.getTag().toString());
							UpdateElement newspaper = data.get(pos * 2 + 1);

							Intent i = new Intent(activity,
									WMPageActivity.class);
							Bundle b = new Bundle();
							b.putString("paper_id", newspaper.getBook_id());
							b.putString("NewspaperName",
									newspaper.getFilename());
							b.putString("Postdate", newspaper.getPostdate());
							b.putString("Thumbnail", newspaper.getCover());
							b.putInt("position", 0);
							b.putBoolean("isLocal", true);
							i.putExtras(b);
							activity.startActivity(i);
						}
					});
				} else {
					// INVISIBLE hides the empty right slot but keeps its space in the layout.
					holder.close1.setVisibility(View.INVISIBLE);
					holder.wma_list_fm1.setVisibility(View.INVISIBLE);
					holder.bgimage1.setVisibility(View.INVISIBLE);
					ImageView iv = (ImageView) vi.findViewById(R.id.wma_bar_image1);
					iv.setVisibility(View.INVISIBLE);
				}
			}
		}

		return vi;
	}
}
