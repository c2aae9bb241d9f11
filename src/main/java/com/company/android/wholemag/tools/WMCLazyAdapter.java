/*
 * Shows the user's collected magazines as list rows with a cover, name, date, type and two
 * buttons. Tapping the cover opens WMPageActivity for that magazine. The hidden btn saves a
 * subscription locally. btndel asks for confirmation, then calls the server on a background thread
 * and posts the deleted row to the activity's handlerC. Removing the row from the shared list is
 * therefore left to the activity, not this adapter.
 */
package com.company.android.wholemag.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.company.android.wholemag.WMFavoriteActivity;
import com.company.android.wholemag.WMPageActivity;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;

import java.util.List;

//我的杂志目录方块
public class WMCLazyAdapter extends BaseAdapter {

	/**
	 * Typed as WMFavoriteActivity because the delete flow posts to its handlerC field.
	 */
	private WMFavoriteActivity activity;
	/**
	 * Same list object as the caller passed in; the handlerC message passes the row object itself,
	 * not its index.
	 */
	private List<WMNewspaper> data;

	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	private WMCLazyAdapter instance = this;

	public static class ViewHolder {
		public ImageView bgimage;
		public ImageView image;
		public TextView newspaperName;
		public TextView postdate;
		public TextView type;
		public TextView number;
		public Button btn;
		public Button btndel;

	}

	public WMCLazyAdapter(WMFavoriteActivity a, List<WMNewspaper> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position index, not the WMNewspaper.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		WMNewspaper newspaper = data.get(position);
		View vi = convertView;
		if (newspaper != null) {
			ViewHolder holder = null;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.wmc_list_items, null);

				holder = new ViewHolder();
				
				// One LayoutParams instance, sized from base values 110 and 150 through
				// WholeMagDatas, is shared by both image views, so they always get the same size.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WholeMagDatas.getWidthRate(110),
						WholeMagDatas.getHeightRate(150));
				
				holder.bgimage = (ImageView) vi.findViewById(R.id.wmc_list_bg_image);
				holder.bgimage.setLayoutParams(lp);
				holder.bgimage.setScaleType(ScaleType.FIT_XY);

				
				holder.image = (ImageView) vi.findViewById(R.id.wmc_list_image);
				holder.image.setLayoutParams(lp);
				holder.image.setScaleType(ScaleType.FIT_XY);

				
				holder.newspaperName = (TextView) vi.findViewById(R.id.wmc_list_name);
				holder.postdate = (TextView) vi.findViewById(R.id.wmc_list_postdate);
				holder.type = (TextView) vi.findViewById(R.id.wmc_list_type);
				holder.number = (TextView) vi.findViewById(R.id.wmc_list_number);
	
				holder.btn = (Button) vi.findViewById(R.id.wmc_list_btn);
				holder.btndel = (Button) vi.findViewById(R.id.wmc_list_btndel);
				vi.setTag(holder);

			} else {
				// A recycled view reuses the holder cached on its tag.
				holder = (ViewHolder) vi.getTag();
				
			}
			if(holder!=null){
				// A new listener replaces the old one on every bind; it captures this bind's final
				// position and reads the row from data when tapped.
				holder.image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						b.putString("paper_id", data.get(position).getNewspaperID());
						b.putString("NewspaperName", data.get(position).getNewspaperName());
						b.putString("Postdate", data.get(position).getPostdate());
						b.putString("Thumbnail", data.get(position).getThumbnail());
						b.putBoolean("isLocal", false);
						Intent i = new Intent(activity, WMPageActivity.class);
						i.putExtras(b);
						activity.startActivity(i);
					}
				});
			
				holder.newspaperName.setText(newspaper.getNewspaperName());
	
				// Only the text before the first space of the post date is shown here, while
				// number below shows the full post date.
				holder.postdate.setText(newspaper.getPostdate().split(" ")[0]);
				holder.type.setText(newspaper.getType());
				holder.number.setText(newspaper.getPostdate());
				holder.btn.setTag(position);
				holder.btndel.setTag(position);
	
				// The button is hidden on every bind, but it still gets its tag and listener
				// below.
				holder.btn.setVisibility(View.GONE);
	
				holder.btn.setOnClickListener(new OnClickListener() {
	
					public void onClick(View v) {
						DBProvider db = new DBProvider(activity, "wholemag");
						// The row index comes back from the tag as text and is parsed with
						// Integer.valueOf.
						db.saveSubscibe(data.get(Integer.valueOf(v.getTag().toString())).getNewspaperID().toString());
						db.close();
						Toast.makeText(activity, "已添加到自动更新列表中！", Toast.LENGTH_LONG).show();
					}
				});
	
				holder.btndel.setOnClickListener(new OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// The row object is captured when the dialog opens, so if the list shifts
						// before the user confirms, the dialog still acts on that same row.
						final WMNewspaper row = data.get(Integer.valueOf(v.getTag().toString())); // 对话框所问的这一行
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage("是否确认删除？");
						builder.setTitle("提示");
						builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// If the row has already left the list, for example through an
								// earlier delete of the same row, confirming does nothing.
								if (!data.contains(row))
									return; // 已被另一次删除移出列表
								final String paperId = row.getNewspaperID();
								// The server call runs off the UI thread, and the message carries
								// the row object so that the activity can remove it by identity.
								new Thread() {
									public void run() {
										Utils.setValueToServer("delUserCollectionServlet?paper_id="
												+ paperId + "&iphone=" + WholeMagDatas.IMEI);
	
										//发送message通知activity把这一行移出列表
										activity.handlerC.obtainMessage(0, row).sendToTarget();
									}
	
								}.start();
	
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				});
		        
		        // Set on every bind so the recycled image view is tagged with this row's thumbnail
		        // before DisplayImage is called.
		        holder.image.setTag(newspaper.getThumbnail());
            	imageLoader.DisplayImage(newspaper.getThumbnail(), activity, holder.image, null);
			}
		}

		return vi;
	}

}
