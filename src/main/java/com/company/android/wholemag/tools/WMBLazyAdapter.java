/*
 * Shows saved bookmarks as list rows, each with a thumbnail, name, description, post date and
 * comment count. Each row is inflated once, and its child views are cached in a ViewHolder stored
 * on the row's tag, so recycled rows skip the lookups. Tapping a row's frame calls onClicked,
 * which opens WMPageDetailActivity for that bookmark. The close button deletes the bookmark
 * through DBProvider, then reloads every bookmark into the same list object and redraws the list.
 */
package com.company.android.wholemag.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.company.android.wholemag.WMPageDetailActivity;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;

import java.util.List;

//收藏夹目录方块
public class WMBLazyAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * This is the caller's list object itself; the close handler clears and refills it in place,
     * so anyone else holding it sees the reloaded bookmarks.
     */
    private List<WMNewspaper> data;
    /**
     * Static, so all instances share it; each constructor replaces it with an inflater from its
     * own activity.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    
    public static class ViewHolder{
    	public ImageView bgimage;
        public ImageView image;
        public ImageView close;
        public TextView newspaperName;
        public TextView postdate;
        public TextView decs;
        public TextView discuss;
    }
    
    public WMBLazyAdapter(Activity a, List<WMNewspaper> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=ImageLoader.getInstance(); 
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position index rather than the WMNewspaper at that index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
 	   WMNewspaper newspaper = data.get(position);
 	   View vi=convertView;
 	   if(newspaper != null){
 		    ViewHolder holder = null;
 	        // A row is built only when there is no recycled view; a recycled view already carries
 	        // its holder on its tag.
 	        if(convertView==null){
 	        	vi = inflater.inflate(R.layout.wmb_list_items, null);
 	        	holder = new ViewHolder();
 	        	
 	        	holder.bgimage = (ImageView)vi.findViewById(R.id.wmb_list_bg_image);
 	        	// Both image views get the same size, computed by WholeMagDatas from the base
 	        	// values 70 and 100, and FIT_XY stretches each picture to that box.
 	        	holder.bgimage.setLayoutParams(new FrameLayout.LayoutParams(WholeMagDatas.getWidthRate(70), WholeMagDatas.getHeightRate(100)));
 	        	holder.bgimage.setScaleType(ScaleType.FIT_XY);
 	        	
 	        	holder.image = (ImageView)vi.findViewById(R.id.wmb_list_image);
 	        	holder.image.setLayoutParams(new FrameLayout.LayoutParams(WholeMagDatas.getWidthRate(70), WholeMagDatas.getHeightRate(100)));
 	        	holder.image.setScaleType(ScaleType.FIT_XY);

 	        	holder.newspaperName = (TextView)vi.findViewById(R.id.wmb_list_name);
 	        	holder.decs = (TextView)vi.findViewById(R.id.wmb_list_decs);
 	        	holder.postdate = (TextView)vi.findViewById(R.id.wmb_list_postdate);
 	        	holder.discuss = (TextView)vi.findViewById(R.id.wmb_list_discuss);
 	        	holder.close = (ImageView)vi.findViewById(R.id.wmb_list_close);
 	        	
 	        	vi.setTag(holder);
 	        }
 	        
 	        // Read back from the tag for both fresh and recycled rows, so the binding below is the
 	        // same in both cases.
 	        holder = (ViewHolder)vi.getTag();
 	        
 	        holder.newspaperName.setText(newspaper.getNewspaperName());
 	        holder.decs.setText(newspaper.getDescription());
 	        holder.decs.setLines(3);
 	        holder.postdate.setText(newspaper.getPostdate());
 	        holder.discuss.setText(newspaper.getComments());
	        
 	        // The tag on the image view is set to the thumbnail address before DisplayImage is
 	        // called for the same address.
 	        holder.image.setTag(newspaper.getThumbnail());
	        Log.i("bookmark", "bookmark---newspaper.getThumbnail()----- " + newspaper.getThumbnail());
            imageLoader.DisplayImage(newspaper.getThumbnail(), activity, holder.image, null);
            // The row position is stored in the view tags because the listeners below read it at
            // click time; setOnClickListener replaces whatever listener the recycled view had.
            holder.close.setTag(position);
            FrameLayout fl = (FrameLayout)vi.findViewById(R.id.wmb_list_fl);
            fl.setTag(position);
            fl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onClicked((Integer)v.getTag());
				}
			});
            
            holder.close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Looks the row up again from the tag at click time; this shadows the
					// newspaper of the bind.
					WMNewspaper newspaper = data.get((Integer)v.getTag());
					
					DBProvider db = new DBProvider(activity, "wholemag");
					
					//删除书签
					db.deleteBookMark(newspaper.getNewspaperID()+"", newspaper.getPaperPage(), newspaper.getPostdate(), newspaper.getPosition());
					
					//清空data，并填充data
					data.clear();
					// The whole list is refilled from the database instead of removing one entry,
					// so after a delete the row order follows getBookMark.
					data.addAll(db.getBookMark());
					
					db.close();
					
					// Called after the refill, so getCount reports the new size when the list
					// redraws.
					notifyDataSetChanged();
				}
			});
 	   }
 	   
        return vi;
    }

	/**
	 * Copies the fields of the tapped row into the Bundle keys read by WMPageDetailActivity;
	 * isLocal is always false for bookmarks.
	 */
	private void onClicked(int position){
      Bundle b = new Bundle(); 
	  b.putInt("position", data.get(position).getPosition());
	  b.putInt("page", data.get(position).getPaperPage());
	  b.putString("paper_id", data.get(position).getNewspaperID());
	  b.putString("NewspaperName", data.get(position).getNewspaperName());
	  b.putString("Postdate", data.get(position).getPostdate());
	  b.putString("Thumbnail", data.get(position).getThumbnail());
	  b.putBoolean("isLocal", false);
	  Intent i = new Intent(activity, WMPageDetailActivity.class);
	  i.putExtras(b);
	  activity.startActivity(i);
	}
    
}
