/*
 * Shows each WMNewspaper held by an ArrayAdapter as a thumbnail tile with its post date, and marks
 * the tile at selectpos with a visible background and white text. getView inflates wmtop_element
 * anew on every call and sizes the background, thumbnail and caption from WholeMagDatas. It then
 * puts a placeholder in the thumbnail and hands the URL to ImageDownloader. Callers change the
 * highlighted tile by writing selectpos and having the views rebound.
 */
package com.company.android.wholemag.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;

import java.util.List;

public class WMTopElementLazyAdapter extends ArrayAdapter<WMNewspaper>{
	public ImageLoader imageLoader;
	/**
	 * Index of the highlighted tile; its starting value of 0 marks the first tile until a caller
	 * changes it.
	 */
	public int selectpos=0;
	
	public WMTopElementLazyAdapter(Activity context,List<WMNewspaper> listImage){
		super(context,0,listImage);
		imageLoader=ImageLoader.getInstance();
	}
	
	public View getView(final int position,View convertView,ViewGroup parent){
		
		Activity activity=(Activity)getContext();
		LayoutInflater inflater=activity.getLayoutInflater();
		
		// convertView is ignored: each call makes a new row and a new holder, so the layout params
		// and the highlight below are always applied to a fresh view.
		final ViewHolder holder=new ViewHolder();
		View rowView=inflater.inflate(R.layout.wmtop_element, null);
		holder.bgimage=(ImageView)rowView.findViewById(R.id.wmtop_element_bg_image);
		FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(
    			WholeMagDatas.getWidthRate(93),
    			WholeMagDatas.getHeightRate(122)
    	);
		holder.bgimage.setLayoutParams(flp);
		holder.bgimage.setScaleType(ScaleType.FIT_XY);

        // The thumbnail is built from 73 by 102, which is 20 less each way than the background's
        // 93 by 122, and is pinned top-left with a fixed 15-pixel left margin.
        flp=new FrameLayout.LayoutParams(
    			WholeMagDatas.getWidthRate(73),
    			WholeMagDatas.getHeightRate(102),
    			Gravity.TOP|Gravity.LEFT
    	);
        flp.setMargins(15, WholeMagDatas.getHeightRate(3), 0, 0);
		holder.image=(ImageView)rowView.findViewById(R.id.wmtop_element_image);
		holder.image.setLayoutParams(flp);
		holder.image.setScaleType(ScaleType.FIT_XY);

        holder.text=(TextView)rowView.findViewById(R.id.wmtop_element_text);
        flp=new FrameLayout.LayoutParams(
    			WholeMagDatas.getWidthRate(73),
    			WholeMagDatas.getHeightRate(15),
    			Gravity.BOTTOM|Gravity.CENTER
			);
        flp.setMargins(WholeMagDatas.getWidthRate(15), 0, 0, WholeMagDatas.getHeightRate(3));
		holder.text.setLayoutParams(flp);
		holder.text.setTextSize(10);
		rowView.setTag(holder);
		
		String url=this.getItem(position).getThumbnail();
		holder.image.setTag(url);
		// The loading4 placeholder is set first, and the download call that follows may then
		// replace it.
		holder.image.setImageResource(R.drawable.loading4);
		ImageDownloader.getInstance().download(url, holder.image, false, null);
		holder.bgimage.setTag(position);
		holder.text.setText(this.getItem(position).getPostdate());
		// The caption's view id becomes the position, so the caption views of different tiles
		// carry distinct ids equal to their index.
		holder.text.setId(Integer.valueOf(position));
		// The selected element shows its background and white text
		if(this.selectpos==position){
			holder.text.setTextColor(Color.WHITE);
			holder.bgimage.setVisibility(View.VISIBLE);
		}else{
			holder.text.setTextColor(Color.BLACK);
			holder.bgimage.setVisibility(View.INVISIBLE);
		}
		return rowView;
	}
	
	
	public static class ViewHolder {
        public ImageView   image;
        public ImageView   bgimage;
        public TextView    text;
    }
	
}
