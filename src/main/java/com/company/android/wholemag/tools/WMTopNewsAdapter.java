/*
 * Lists the WMNewspaper entries that follow the first WMTopActivity.typeID elements, as rows of
 * wmtop_list_news_items with an image, a title and a description. getCount, getItem and getView
 * all read the static WMTopActivity.typeID, so it must not change between the list view reading
 * the count and then asking for rows. getView reuses rows through a ViewHolder tag and resets the
 * image to loading1 before the shared ImageLoader is asked for the thumbnail.
 */
package com.company.android.wholemag.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.company.android.wholemag.WMTopActivity;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.google.R;

import java.util.List;

public class WMTopNewsAdapter extends BaseAdapter {
	
    private Activity activity;
    private List<WMNewspaper> data;
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    
    public WMTopNewsAdapter(Activity act, List<WMNewspaper> items) {
        activity = act;
        data=items;
        inflater = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
	    imageLoader=ImageLoader.getInstance(); 
    }

    // The first WMTopActivity.typeID entries of the list are not shown
    public int getCount() {
        // For example, 10 entries with typeID 3 give 7 rows, and a typeID beyond the list size
        // gives 0 rather than a negative count.
        return Math.max(0, data.size()-WMTopActivity.typeID);
    }

    public Object getItem(int position) {
    	// Position 0 of the view maps to data index typeID; for example, with typeID 3, position 2
    	// reads data index 5.
    	List<WMNewspaper>  newitems=data.subList(WMTopActivity.typeID, data.size());
        return newitems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    protected void finalize() throws Throwable
    {
       super.finalize();
    }

    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        View vi=convertView;
        // This is the same offset view of the list as in getItem, built anew on every call.
        List<WMNewspaper>  newitems=data.subList(WMTopActivity.typeID, data.size());
        final WMNewspaper item = newitems.get(position);
        
        ViewHolder holder=null;
        
        if(item!=null){
        	if( convertView==null ){
        		vi = inflater.inflate(R.layout.wmtop_list_news_items, parent, false);
            	holder=new ViewHolder();
                holder.image=(ImageView)vi.findViewById(R.id.news_image);
                holder.image.setScaleType(ScaleType.CENTER_CROP);
                holder.newspaperName=(TextView)vi.findViewById(R.id.news_text);
                holder.description=(TextView)vi.findViewById(R.id.news_des);
                vi.setTag(holder);
    		} else {
    			holder = (ViewHolder)vi.getTag();
            }
        	
            // The placeholder is reset on every bind so a recycled row drops the previous item's
            // image; a null thumbnail keeps the placeholder.
            holder.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.loading1));
            // The title is prefixed with a space and the description with a tab.
            holder.newspaperName.setText(" "+item.getTitle());
            holder.description.setText("\t"+item.getDescription());
            holder.image.setTag(item.getThumbnail());
            if(item.getThumbnail()!=null)
            	imageLoader.DisplayImage(item.getThumbnail(),activity,holder.image,null);
        }
        
        return vi;
    }
    private class ViewHolder {
        public TextView   newspaperName;
		public TextView   description;
        public ImageView  image;
    }
	
}
