/*
 * Binds a list of WMGood entries to rows of the wmsettingc_list_items layout, one row per list
 * element, with getCount following the list size. getView inflates a row only when no view is
 * offered for reuse, and caches its child views in a ViewHolder stored as the row's tag so that
 * recycled rows skip the lookups. Each call then fills the name, integral and count text, loads
 * the thumbnail through the shared ImageLoader, and wires a button that only shows a toast. The
 * activity passed in supplies the inflater, the toast context and the image loader's context.
 */
package com.company.android.wholemag.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import com.company.android.wholemag.bean.WMGood;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;

import java.util.List;

public class WMSettingCLazyAdapter extends BaseAdapter {
	
    private Activity activity;
    private List<WMGood> data;
    private LayoutInflater inflater=null;
    AlertDialog buyitemad=null;
    public ImageLoader imageLoader; 
    
    public WMSettingCLazyAdapter(Activity act, List<WMGood> items) {
        activity = act;
        data=items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=ImageLoader.getInstance(); 
        
        AlertDialog.Builder adBuilder=new AlertDialog.Builder(activity);
		buyitemad=adBuilder.create();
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
        ViewHolder holder=null;
        // The element is fetched before any view work. A null element leaves the row untouched and
        // returns convertView as given, which may itself be null.
        final WMGood item = data.get(position);
        
        if (item!=null) {
        	if(convertView==null){
        		vi = inflater.inflate(R.layout.wmsettingc_list_items, null);
	            holder=new ViewHolder();
	            
	            // One LayoutParams object, built from WholeMagDatas with 110 by 150, is shared by
	            // both image views so the background and the thumbnail get the same box; FIT_XY
	            // stretches each bitmap to fill that box.
	            FrameLayout.LayoutParams layoutparams=new FrameLayout.LayoutParams(
	            		WholeMagDatas.getWidthRate(110),
		            	WholeMagDatas.getHeightRate(150)
            		);
	            
	            holder.bgimage=(ImageView)vi.findViewById(R.id.wmc_list_bg_image);
	            holder.bgimage.setLayoutParams(layoutparams);
	            holder.bgimage.setScaleType(ScaleType.FIT_XY);
	            
	            holder.image=(ImageView)vi.findViewById(R.id.wmc_list_image);
	            holder.image.setLayoutParams(layoutparams);
	            holder.image.setScaleType(ScaleType.FIT_XY);
	            
                holder.name=(TextView)vi.findViewById(R.id.wmc_list_name);
                holder.score=(TextView)vi.findViewById(R.id.wmc_list_score);
                holder.number=(TextView)vi.findViewById(R.id.wmc_list_number);
                holder.btn=(Button)vi.findViewById(R.id.wmc_list_btn);
	            vi.setTag( holder );
    		} else {
    			holder = (ViewHolder) vi.getTag();
            }
        	
        	if(holder!=null){
                holder.name.setText(item.getName());
                // getIntegral and getNum are turned into text with toString, so each of them must
                // be non-null for the row to bind.
                holder.score.setText(item.getIntegral().toString());
                holder.number.setText(item.getNum().toString());
                
                // The button's tag holds the row position, and the listener is replaced on every
                // bind, so a recycled row never keeps a listener from its earlier item; the
                // listener ignores the item and shows the same short toast for every row.
                holder.btn.setTag(position);
		        holder.btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Toast.makeText(activity, "对不起，您的积分不够！", Toast.LENGTH_SHORT).show();
					}
		        });

                // The image view's tag is set to the thumbnail URL of its current item before the
                // load, so the tag always names the item this view now shows.
                holder.image.setTag(item.getThumbnail());
                imageLoader.DisplayImage(item.getThumbnail(),activity,holder.image,null);
        	}
        }
        
        return vi;
    }
	
	/**
	 * Caches a row's child views; it is stored as the row tag on first inflation and read back for
	 * recycled rows.
	 */
	public static class ViewHolder {
        public ImageView  image;
        public ImageView  bgimage;
        public TextView   name;
		public TextView   score;
		public TextView   number;
		public Button     btn;
    }
}
