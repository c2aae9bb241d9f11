/*
 * Shows the newspapers listed under one category. onCreate reads the "preview" string that
 * WMCategoriesActivity put into the intent and fetches the matching form through WholeMagDatas on
 * the UI thread. It then binds that form's newspapers to a list, and a tap on an entry opens
 * WMPageActivity for that paper.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Utils;
import com.company.android.wholemag.tools.WMCategoryMenuLazyAdapter;

import java.util.List;

/**
 * 栏目目录
 */
public class WMCategoryMenuActivity extends Activity { 
	ListView list;
	List<WMNewspaper> hotrankpapers;
	WMCategoryMenuLazyAdapter adapter;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.wmcategorymenu);  
        
        // With no network the layout is shown empty and no intent extras are read.
        if(Utils.CheckNetwork()){
	        //获取调用目录
	        list=(ListView)findViewById(R.id.wmcategoryListView);
		    		
			// This fetch runs synchronously inside onCreate, so the screen appears only after it
			// returns; the list it yields is also the one the click handler indexes.
			hotrankpapers = WholeMagDatas.getCategorieMenuRecommendForm(this.getIntent().getExtras().getString("preview")).getNewspapers();
			
		    adapter=new WMCategoryMenuLazyAdapter(this, hotrankpapers);      
			list.setAdapter(adapter);
			
			list.setDivider(null);  
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
	  			@Override  
	            public void onItemClick(AdapterView<?> parent, View view, int position,  
	                    long id) {  
						Intent i = new Intent(WMCategoryMenuActivity.this, WMPageActivity.class);
						                   
		                Bundle b = new Bundle();
		                // WMPageActivity receives the paper's id, name, post date and thumbnail,
		                // and always starts at position 0 with isLocal false.
		                b.putString("paper_id",hotrankpapers.get(position).getNewspaperID());
		                b.putString("NewspaperName",hotrankpapers.get(position).getNewspaperName());
		                b.putString("Postdate",hotrankpapers.get(position).getPostdate());
		                b.putString("Thumbnail",hotrankpapers.get(position).getThumbnail());
		                
		                b.putInt("position", 0);
		                b.putBoolean("isLocal", false);
		                		                
		                i.putExtras(b);
		                WMCategoryMenuActivity.this.startActivity(i); 
		                
	            }  
	        });
        }
    }
    
    
}
