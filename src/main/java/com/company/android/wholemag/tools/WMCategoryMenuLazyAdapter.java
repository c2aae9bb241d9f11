/*
 * Shows magazines from a category menu as list rows with a cover, name, type, date and score
 * rating. Rows are inflated once, and their child views are cached in a ViewHolder on the row tag.
 * Each bind fills text, turns the score text into a RatingBar value and asks ImageLoader to show
 * the cover. No click handling is set here.
 */
package com.company.android.wholemag.tools;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RatingBar;
import android.widget.TextView;

import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;

import java.util.List;

public class WMCategoryMenuLazyAdapter extends BaseAdapter {

    private Activity activity;
    private List<WMNewspaper> data;
    /**
     * Static and shared by all instances; each constructor replaces it.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    
    public static class ViewHolder{
        public ImageView bgimage;
        public ImageView image;
        public TextView newspaperName;
        public TextView postdate;
        public TextView type;
        public RatingBar score;
    }
    
    public WMCategoryMenuLazyAdapter(Activity a, List<WMNewspaper> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=ImageLoader.getInstance(); 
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
    
    public View getView(int position, View convertView, ViewGroup parent) {
 	   WMNewspaper newspaper = data.get(position);
 	   View vi=convertView;
 	   if(newspaper != null){
 		    ViewHolder holder = null;
 	        // A row is built only when there is no recycled view; its holder is then stored on the
 	        // tag and read back just below.
 	        if(convertView==null){
 	        	vi = inflater.inflate(R.layout.wmcategorymenu_list_items, null);
 	        	holder = new ViewHolder();
 	        	
 	        	holder.bgimage = (ImageView)vi.findViewById(R.id.wmtop_list_bg_image);
 	        	// Both images get the size computed by WholeMagDatas from the base values 63 and
 	        	// 87; FIT_XY stretches each cover to fill it.
 	        	holder.bgimage.setLayoutParams(new FrameLayout.LayoutParams(WholeMagDatas.getWidthRate(63), WholeMagDatas.getHeightRate(87)));
 	        	holder.bgimage.setScaleType(ScaleType.FIT_XY);
 	        	
 	        	holder.image = (ImageView)vi.findViewById(R.id.wmtop_list_image);
 	        	holder.image.setLayoutParams(new FrameLayout.LayoutParams(WholeMagDatas.getWidthRate(63), WholeMagDatas.getHeightRate(87)));
 	        	holder.image.setScaleType(ScaleType.FIT_XY);
 	        	
 	        	holder.newspaperName = (TextView)vi.findViewById(R.id.wmtop_list_name);
 	        	holder.type = (TextView)vi.findViewById(R.id.wmtop_list_type);
 	        	holder.postdate = (TextView)vi.findViewById(R.id.wmtop_list_postdate);
 	        	holder.score = (RatingBar)vi.findViewById(R.id.wmtop_list_score);
 	        	vi.setTag(holder);
 	        }
 	        
 	        holder = (ViewHolder)vi.getTag();
 	        
 	        if(holder != null){
	 	        holder.newspaperName.setText(newspaper.getNewspaperName());
	 	        holder.type.setText(newspaper.getType());
	 	        // Only the text before the first space of the post date is shown.
	 	        holder.postdate.setText(newspaper.getPostdate().split(" ")[0]);
	 	        // Score text containing that character gives a rating of 0; any other text must
	 	        // parse as a float, for example "3.5" gives rating 3.5, otherwise Float.valueOf
	 	        // throws NumberFormatException.
	 	        if(newspaper.getScore().contains("分"))
	 	        	holder.score.setRating((float)0);
	 	        else
	 	        	holder.score.setRating((float)Float.valueOf(newspaper.getScore()));
	 	        	
	            // Tags the possibly recycled image view with this row's thumbnail before
	            // DisplayImage is called.
	            holder.image.setTag(newspaper.getThumbnail());
	            imageLoader.DisplayImage(newspaper.getThumbnail(), activity, holder.image, null);
 	        }
 	   	}
        return vi;
    }
}
