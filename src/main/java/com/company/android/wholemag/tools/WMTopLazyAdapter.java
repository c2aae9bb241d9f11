/*
 * Shows a list of WMNewspaper entries as rows of wmtop_list_items, each with a thumbnail, name,
 * type, the first word of the post date and a star rating. getView inflates a row only when there
 * is no view to reuse or the reused view carries no tag. It keeps the child views in a ViewHolder
 * stored as that tag and rebinds every field on each call. Thumbnails go through the shared
 * ImageLoader after a loading1 placeholder is put in place.
 */
package com.company.android.wholemag.tools;

import android.app.Activity;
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

public class WMTopLazyAdapter extends BaseAdapter {
	
    private Activity activity;
    private List<WMNewspaper> data;
    /**
     * The inflater is static, so each new adapter overwrites the one held for all instances with
     * an inflater from its own activity.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    
    public WMTopLazyAdapter(Activity act, List<WMNewspaper> items) {
        activity = act;
        data=items;
        inflater = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
	    imageLoader=ImageLoader.getInstance(); 
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        
        View vi=convertView;
        final WMNewspaper item = data.get(position);
        ViewHolder holder=null;
        
        if(item!=null){
        	// A reused view without a tag has no holder to read, so it is treated like a missing
        	// view and a fresh row is inflated.
        	if( convertView==null || convertView.getTag() ==null ){
    			vi = inflater.inflate(R.layout.wmtop_list_items, parent, false);
	            holder=new ViewHolder();

	            holder.bgimage=(ImageView)vi.findViewById(R.id.wmtop_list_bg_image);
	            holder.bgimage.setLayoutParams(new FrameLayout.LayoutParams(
				        	WholeMagDatas.getWidthRate(63),
			            	WholeMagDatas.getHeightRate(87)
				));
	            holder.bgimage.setScaleType(ScaleType.FIT_XY);
	            holder.image=(ImageView)vi.findViewById(R.id.wmtop_list_image);
	            holder.image.setLayoutParams(new FrameLayout.LayoutParams(
		        	WholeMagDatas.getWidthRate(63),
	            	WholeMagDatas.getHeightRate(87)
					));
	            holder.image.setScaleType(ScaleType.FIT_XY);
                holder.newspaperName=(TextView)vi.findViewById(R.id.wmtop_list_name);
                holder.type=(TextView)vi.findViewById(R.id.wmtop_list_type);
                holder.postdate=(TextView)vi.findViewById(R.id.wmtop_list_postdate);
                holder.score=(RatingBar)vi.findViewById(R.id.wmtop_list_score);
	            vi.setTag( holder );
    		} 

        	// holder is still null only when the view was reused, and in that case it comes from
        	// the view's tag.
        	if(holder==null) {
        		holder = (ViewHolder) vi.getTag();
            }

            holder.newspaperName.setText(item.getNewspaperName());
            holder.type.setText(item.getType());
            // Only the part before the first space is shown; for example, "a b" shows "a", while a
            // date with no space shows whole. getPostdate must be non-null.
            String[] ttt = item.getPostdate().split(" ");
            holder.postdate.setText(ttt[0]);
            // A score containing "分" is not numeric and shows as no rating
            if( item.getScore().contains("分") ) {
            	holder.score.setRating(0);
            } else {
            	// Otherwise the score must parse as a float; for example, "3.5" gives 3.5 stars.
            	// Text that neither contains that character nor parses makes Float.valueOf throw
            	// NumberFormatException.
            	holder.score.setRating(Float.valueOf( item.getScore() ));
            }

            holder.image.setTag(item.getThumbnail());
            // The placeholder is set as both drawable and background before loading. A null
            // thumbnail skips the load and leaves the placeholder in place.
            holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.loading1));
            holder.image.setBackgroundResource(R.drawable.loading1);
            
            if(item.getThumbnail()!=null)
           	imageLoader.DisplayImage(item.getThumbnail(),activity,holder.image,null);
        }
        
        return vi;
    }
	
	public static class ViewHolder {

        public TextView   newspaperName;
		public TextView   type;
		public TextView   postdate;
		public RatingBar  score;
        public ImageView  image;
        public ImageView  bgimage;
    }
	
}
