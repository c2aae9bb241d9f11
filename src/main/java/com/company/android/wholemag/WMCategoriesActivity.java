/*
 * Hosts a three-tab category screen in which each title button shows its own panel, highlights
 * itself and hides the other two panels. Panels one and three each have a row of type selectors.
 * Picking a type records its index, moves the highlight image, empties the list and starts a
 * background thread that fetches the matching recommendation form from WholeMagDatas and posts it
 * to a Handler on the UI thread. Panel two fetches once at startup in the same way. Tapping a list
 * entry opens WMCategoryMenuActivity with that entry's preview string, and the back key asks
 * before closing all activities through WholeMagApplication.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.form.WMHomeRecommendForm;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Utils;
import com.company.android.wholemag.tools.WMCategoryMenuLazyAdapter;
import com.company.android.wholemag.tools.WMTopLazyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目页面
 */
public class WMCategoriesActivity extends Activity {
		
	/**
	 * Tab buttons across the top; clicking one makes the panel with the same number visible and
	 * gives that button the selected background.
	 */
	LinearLayout wmtitle1;
	LinearLayout wmtitle2;
	LinearLayout wmtitle3;
	/**
	 * Content panels for the three tabs; exactly one is VISIBLE at a time after any title click.
	 */
	LinearLayout wmcategoriescommend1;
	LinearLayout wmcategoriescommend2;
	LinearLayout wmcategoriescommend3;
	
	/**
	 * Backing lists for the three adapters; they are only cleared and refilled in place, never
	 * reassigned after setup, so each adapter keeps seeing the current data.
	 */
	List<WMNewspaper> categoriescommendNewspapers1;
	List<WMNewspaper> categoriescommendNewspapers2;
	List<WMNewspaper> categoriescommendNewspapers3;
	
	WMTopLazyAdapter categoriescommendadapter1; 
	WMCategoryMenuLazyAdapter categoriescommendadapter2; 
	WMTopLazyAdapter categoriescommendadapter3;
	
	/**
	 * Highlight images for the type selectors of panels one and three; a list index equals the tag
	 * of the matching selector layout, so index 2 lights up the third selector.
	 */
	List<ImageView> categoriesrecommendbglist1;
	List<ImageView> categoriesrecommendbglist3;
	/**
	 * Zero-based index of the selected type in panels one and three; it starts at 0 so the first
	 * type loads on creation, and the fetch handlers compare against it to drop stale results.
	 */
	int selectedcategoriesrecommend1 = 0;
	int selectedcategoriesrecommend3 = 0;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a 32-bit RGBA window surface before the content view is inflated.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.wmcategories);    
        
        // Without a network, only the layout is shown; no views are looked up, no listeners are
        // attached, no fetch starts and every field stays null.
        if(Utils.CheckNetwork()){
        	wmcategoriescommend1 = (LinearLayout)findViewById(R.id.wmcategoriescommend1);
        	wmcategoriescommend2 = (LinearLayout)findViewById(R.id.wmcategoriescommend2);
        	wmcategoriescommend3 = (LinearLayout)findViewById(R.id.wmcategoriescommend3);
        	
        	// Only panel one starts visible, which matches the state a click on the first title
        	// produces.
        	wmcategoriescommend2.setVisibility(View.GONE);
        	wmcategoriescommend3.setVisibility(View.GONE);
        	
        	wmtitle1 = (LinearLayout)findViewById(R.id.wmtitle1);
        	wmtitle2 = (LinearLayout)findViewById(R.id.wmtitle2);
        	wmtitle3 = (LinearLayout)findViewById(R.id.wmtitle3);
        	
        	// Each title gets a third of the device width with integer division, e.g. a width of
        	// 720 gives 240 each; one params object is shared by all three views.
        	LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth() / 3, LinearLayout.LayoutParams.FILL_PARENT);
	  		wmtitle1.setLayoutParams(ll);
	  		wmtitle2.setLayoutParams(ll);
	  		wmtitle3.setLayoutParams(ll);
	  		
        	// The three title listeners differ only in which panel and button they switch on; a
        	// change to one usually needs the same change in the other two.
        	wmtitle1.setOnClickListener(
        		new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {						
						wmcategoriescommend1.setVisibility(View.VISIBLE);
						wmcategoriescommend2.setVisibility(View.GONE);
						wmcategoriescommend3.setVisibility(View.GONE);
						
						wmtitle1.setBackgroundResource(R.drawable.anniu1xuanzhong);
						wmtitle2.setBackgroundResource(R.drawable.anniu1weixuanzhong);
						wmtitle3.setBackgroundResource(R.drawable.anniu1weixuanzhong);
					}
				}
        	);
        	
        	wmtitle2.setOnClickListener(
        		new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {						
						wmcategoriescommend1.setVisibility(View.GONE);
						wmcategoriescommend2.setVisibility(View.VISIBLE);
						wmcategoriescommend3.setVisibility(View.GONE);
						
						wmtitle1.setBackgroundResource(R.drawable.anniu1weixuanzhong);
						wmtitle2.setBackgroundResource(R.drawable.anniu1xuanzhong);
						wmtitle3.setBackgroundResource(R.drawable.anniu1weixuanzhong);
					}
				}
        	);
        	
        	wmtitle3.setOnClickListener(
        		new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {						
						wmcategoriescommend1.setVisibility(View.GONE);
						wmcategoriescommend2.setVisibility(View.GONE);
						wmcategoriescommend3.setVisibility(View.VISIBLE);
						
						wmtitle1.setBackgroundResource(R.drawable.anniu1weixuanzhong);
						wmtitle2.setBackgroundResource(R.drawable.anniu1weixuanzhong);
						wmtitle3.setBackgroundResource(R.drawable.anniu1xuanzhong);
					}
				}
        	);

        	// Each setup starts its own first fetch, so all three panels load at creation, not
        	// when their tab is first opened.
        	setupCategoriescommend1();        	
        	
        	setupCategoriescommend2();
        	
        	setupCategoriescommend3();
        }
    }

	private void setupCategoriescommend1() {
		//推荐第1栏
		ListView categoriescommendlist = (ListView) findViewById(R.id.wmcategoriescommendlistview1);
		// A null divider removes the separator line between rows.
		categoriescommendlist.setDivider(null);  
		// The list spans the device width less WholeMagDatas.getWidthRate(60), offset by
		// getWidthRate(8) on the left and getHeightRate(8) on top; the same sizing is reused for
		// the empty-state layout in the fetch handler.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(60), LinearLayout.LayoutParams.FILL_PARENT);
		ll.setMargins(WholeMagDatas.getWidthRate(8), WholeMagDatas.getHeightRate(8), 0, 0);
  		categoriescommendlist.setLayoutParams(ll);
		
  		categoriescommendNewspapers1 = new ArrayList<WMNewspaper>();
  		// The adapter wraps this exact list instance, which is why later code only mutates it.
  		categoriescommendadapter1 = new WMTopLazyAdapter(WMCategoriesActivity.this, categoriescommendNewspapers1);  
		categoriescommendlist.setAdapter(categoriescommendadapter1);//设置列表显示adapter  
		categoriescommendlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
  			@Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id) {  
                
  					// Null entries in the list are ignored rather than opening a screen.
  					if(categoriescommendNewspapers1.get(position) == null)
  						return;
  					
					Intent i = new Intent(WMCategoriesActivity.this, WMCategoryMenuActivity.class);
	                Bundle b = new Bundle();
	                // String.replace removes every occurrence of the text "null" in the preview
	                // before it is passed on, e.g. "abcnull" becomes "abc"; WMCategoryMenuActivity
	                // reads it back under the "preview" key.
	                b.putString("preview", categoriescommendNewspapers1.get(position).getPreview().replace("null", ""));
	                i.putExtras(b);  
	                startActivity(i); 
                	                
            }  
        });
		
		//推荐类型
		categoriesrecommendbglist1 = new ArrayList<ImageView>();
  		// The three images are added in selector order, so their indices line up with tags 0 to 2
  		// set below.
  		ImageView newsBg1 = (ImageView) findViewById(R.id.wm1newsbg1);
  		categoriesrecommendbglist1.add(newsBg1);
  		ImageView newsBg2 = (ImageView) findViewById(R.id.wm1newsbg2);
  		categoriesrecommendbglist1.add(newsBg2);
  		ImageView newsBg3 = (ImageView) findViewById(R.id.wm1newsbg3);
  		categoriesrecommendbglist1.add(newsBg3);
  		
  		// Must run after the highlight list and adapter exist, because the reset walks the
  		// highlight list and clears the backing list; with the default index 0 it loads the first
  		// type.
  		resetcategoriescommendlist1();
  		
  		View.OnClickListener categoriesrecommendcl = new View.OnClickListener() {  			
  			@Override
  			public void onClick(View view) {
  				
  				// The tag was stored as an Integer by setTag, so toString and Integer.valueOf turn
  				// it back into the same index.
  				selectedcategoriesrecommend1 = Integer.valueOf(view.getTag().toString());
  				resetcategoriescommendlist1();
  			}
		};
	
  		// Tags 0, 1 and 2 give each selector its index in the highlight list and in the fetch
  		// request.
  		LinearLayout newsLayout1 = (LinearLayout) findViewById(R.id.wm1news1);
  		newsLayout1.setTag(0);
  		newsLayout1.setOnClickListener(categoriesrecommendcl);
  		LinearLayout newsLayout2 = (LinearLayout) findViewById(R.id.wm1news2);
  		newsLayout2.setTag(1);
  		newsLayout2.setOnClickListener(categoriesrecommendcl);
  		LinearLayout newsLayout3 = (LinearLayout) findViewById(R.id.wm1news3);
  		newsLayout3.setTag(2);
  		newsLayout3.setOnClickListener(categoriesrecommendcl);
	}
	
	/**
	 * Shows the highlight for the selected type, empties the list at once and fetches that type on
	 * a new thread; it runs on the UI thread, from onCreate or a selector click.
	 */
	private void resetcategoriescommendlist1() {
		
		
		// Exactly one image, the one at the selected index, stays VISIBLE; INVISIBLE keeps the
		// others' space so the row does not shift.
		for(int i = 0; i < categoriesrecommendbglist1.size(); i++){
			ImageView newsBg = categoriesrecommendbglist1.get(i);
			if(selectedcategoriesrecommend1 == i){
				newsBg.setVisibility(View.VISIBLE);
			}else{
				newsBg.setVisibility(View.INVISIBLE);
			}
		}
		
		//推荐报刊(只显示当前所选类型的结果)
		final int selected = selectedcategoriesrecommend1;
		// A Handler made without a Looper binds to the calling thread's looper, here the UI
		// thread, so handleMessage may touch views; every call creates a fresh handler and thread.
		final Handler handler = new Handler()
        {
            public void handleMessage(Message message)
            {
				// Results are dropped if another type was picked after this fetch began or the
				// activity is finishing; e.g. select index 1, then index 2 before the first reply,
				// and the index-1 reply is ignored.
				if (selected != selectedcategoriesrecommend1 || isFinishing())
					return;
				LinearLayout categoriescommendno = (LinearLayout)findViewById(R.id.categoriescommendno1);
		      	// The empty-state layout is resized on every reply to the same bounds as the list.
		      	LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(60), LinearLayout.LayoutParams.FILL_PARENT);
		  		ll1.setMargins(WholeMagDatas.getWidthRate(8), WholeMagDatas.getHeightRate(8), 0, 0);
		  		categoriescommendno.setLayoutParams(ll1);
					
				LinearLayout categoriescommendyes = (LinearLayout)findViewById(R.id.categoriescommendyes1);
            	// what is 0 when a form arrived and 1 when the fetch returned null; 0 shows the
            	// list container, 1 shows the empty-state layout and makes it focusable and
            	// clickable.
            	if (message.what != 1) {    		
            		categoriescommendno.setVisibility(View.GONE);
	  				categoriescommendyes.setVisibility(View.VISIBLE);
            	} else {           		
            		categoriescommendno.setVisibility(View.VISIBLE);
            		categoriescommendno.setFocusable(true);
                	categoriescommendno.setClickable(true); 	            		
            		categoriescommendyes.setVisibility(View.GONE);
            	}  
            	// Replaces any earlier contents rather than appending, so a late duplicate reply
            	// for the same type does not double the rows.
            	categoriescommendNewspapers1.clear();
            	// A failed fetch carries no obj, so the list stays empty.
            	if (message.obj != null)
            		categoriescommendNewspapers1.addAll(((WMHomeRecommendForm) message.obj).getNewspapers());
            	categoriescommendadapter1.notifyDataSetChanged();
            }
        };
        
        new Thread() {
            public void run() {
            	
            	// The selected index is sent one-based as the third argument, e.g. the third
            	// selector (tag 2) requests 3; this call runs off the UI thread.
            	WMHomeRecommendForm categoriesRecommendForm = WholeMagDatas.getCategoriesRecommendForm(1, 1, (selected + 1));
            	
                if (categoriesRecommendForm != null) {            		
                	// obtainMessage ties the message to this handler, so sendMessage delivers it
                	// back on the UI thread.
                	Message message = handler.obtainMessage(0, categoriesRecommendForm);
                	handler.sendMessage(message);
                } else {
                	Message message = handler.obtainMessage(1);
                	handler.sendMessage(message);
                }                                
            }
        }.start();
        
        // Runs on the UI thread before any reply can be handled there, so the old type's rows
        // vanish at once while the new fetch is in flight.
        categoriescommendNewspapers1.clear();
        categoriescommendadapter1.notifyDataSetChanged();
	}
	
	
	/**
	 * Panel two has no type selector: it fetches a single fixed request once, and its list is not
	 * resized like the other two.
	 */
	private void setupCategoriescommend2() {
		//推荐第2栏
		ListView categoriescommendlist = (ListView) findViewById(R.id.wmcategoriescommendlistview2);
		categoriescommendlist.setDivider(null);  
		
  		categoriescommendNewspapers2 = new ArrayList<WMNewspaper>();
  		// Panel two uses the category-menu adapter instead of the top adapter used by panels one
  		// and three.
  		categoriescommendadapter2 = new WMCategoryMenuLazyAdapter(this, categoriescommendNewspapers2);  
  		categoriescommendlist.setAdapter(categoriescommendadapter2);//设置列表显示adapter  
  		
  		// The fetch reply is handled only after this method returns, so attaching the item
  		// listener after this call still happens before any rows appear.
  		resetcategoriescommendlist2();
  		  		
  		categoriescommendlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
  			@Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id) {  
                
  					if(categoriescommendNewspapers2.get(position) == null)
  						return;
  					
					Intent i = new Intent(WMCategoriesActivity.this, WMCategoryMenuActivity.class);
	                Bundle b = new Bundle();
	                b.putString("preview", categoriescommendNewspapers2.get(position).getPreview().replace("null", ""));
	                i.putExtras(b);  
	                startActivity(i); 
                	                
            }  
        });
	}
	
	/**
	 * Same fetch pattern as panel one but with fixed arguments (2, 1, 1) and no selection check,
	 * since nothing can supersede this request.
	 */
	private void resetcategoriescommendlist2() {
		final Handler handler = new Handler()
        {
            public void handleMessage(Message message)
            {
				// Only the finishing check applies here; a reply is always for the single request
				// made.
				if (isFinishing())
					return;
				LinearLayout categoriescommendno = (LinearLayout)findViewById(R.id.categoriescommendno2);
		      	LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(60), LinearLayout.LayoutParams.FILL_PARENT);
		  		ll1.setMargins(WholeMagDatas.getWidthRate(8), WholeMagDatas.getHeightRate(8), 0, 0);
		  		categoriescommendno.setLayoutParams(ll1);
					
				LinearLayout categoriescommendyes = (LinearLayout)findViewById(R.id.categoriescommendyes2);
            	if (message.what != 1) {    		
            		categoriescommendno.setVisibility(View.GONE);
	  				categoriescommendyes.setVisibility(View.VISIBLE);
            	} else {           		
            		categoriescommendno.setVisibility(View.VISIBLE);
            		categoriescommendno.setFocusable(true);
                	categoriescommendno.setClickable(true); 	            		
            		categoriescommendyes.setVisibility(View.GONE);
            	}  
            	// The list is not cleared here; it relies on the clear at the end of this method,
            	// which runs before the reply is handled.
            	if (message.obj != null)
            		categoriescommendNewspapers2.addAll(((WMHomeRecommendForm) message.obj).getNewspapers());
            	categoriescommendadapter2.notifyDataSetChanged();
            }
        };
        
        new Thread() {
            public void run() {
            	
            	WMHomeRecommendForm categoriesRecommendForm = WholeMagDatas.getCategoriesRecommendForm(2, 1, 1);
            	
                if (categoriesRecommendForm != null) {            		
                	Message message = handler.obtainMessage(0, categoriesRecommendForm);
                	handler.sendMessage(message);
                } else {
                	Message message = handler.obtainMessage(1);
                	handler.sendMessage(message);
                }                                
            }
        }.start();
        
        // Empties the list on the UI thread before the background reply is delivered.
        categoriescommendNewspapers2.clear();
        categoriescommendadapter2.notifyDataSetChanged();
	}
	
	private void setupCategoriescommend3() {
		//推荐第3栏
		ListView categoriescommendlist = (ListView) findViewById(R.id.wmcategoriescommendlistview3);
  		categoriescommendlist.setDivider(null);  
  		// Same sizing as panel one's list, which the empty-state layout in the reply handler
  		// matches.
  		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(60), LinearLayout.LayoutParams.FILL_PARENT);
		ll.setMargins(WholeMagDatas.getWidthRate(8), WholeMagDatas.getHeightRate(8), 0, 0);
  		categoriescommendlist.setLayoutParams(ll);
  		
  		categoriescommendNewspapers3 = new ArrayList<WMNewspaper>();
  		categoriescommendadapter3 = new WMTopLazyAdapter(this, categoriescommendNewspapers3);  
  		categoriescommendlist.setAdapter(categoriescommendadapter3);//设置列表显示adapter  
  		categoriescommendlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
  			@Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id) {  
                
  					if(categoriescommendNewspapers3.get(position) == null)
  						return;
  					
					Intent i = new Intent(WMCategoriesActivity.this, WMCategoryMenuActivity.class);
	                Bundle b = new Bundle();
	                b.putString("preview", categoriescommendNewspapers3.get(position).getPreview().replace("null", ""));
	                i.putExtras(b);  
	                startActivity(i); 
                	                
            }  
        });
  		
  		
  		//推荐类型
  		categoriesrecommendbglist3 = new ArrayList<ImageView>();
  		// Seven highlight images, added in selector order so index i matches the tag i set on the
  		// layouts below.
  		ImageView newsBg1 = (ImageView) findViewById(R.id.wmnewsbg1);
  		categoriesrecommendbglist3.add(newsBg1);
  		ImageView newsBg2 = (ImageView) findViewById(R.id.wmnewsbg2);
  		categoriesrecommendbglist3.add(newsBg2);
  		ImageView newsBg3 = (ImageView) findViewById(R.id.wmnewsbg3);
  		categoriesrecommendbglist3.add(newsBg3);
  		ImageView newsBg4 = (ImageView) findViewById(R.id.wmnewsbg4);
  		categoriesrecommendbglist3.add(newsBg4);
  		ImageView newsBg5 = (ImageView) findViewById(R.id.wmnewsbg5);
  		categoriesrecommendbglist3.add(newsBg5);
  		ImageView newsBg6 = (ImageView) findViewById(R.id.wmnewsbg6);
  		categoriesrecommendbglist3.add(newsBg6);
  		ImageView newsBg7 = (ImageView) findViewById(R.id.wmnewsbg7);
  		categoriesrecommendbglist3.add(newsBg7);
  		
  		// Must follow the highlight list and adapter setup; loads type index 0 by default.
  		resetcategoriescommendlist3();
  		
  		View.OnClickListener categoriesrecommendcl = new View.OnClickListener() {  			
  			@Override
  			public void onClick(View view) {
  				
  				// Converts the stored Integer tag back into the selected index, from 0 to 6.
  				selectedcategoriesrecommend3 = Integer.valueOf(view.getTag().toString());
  				resetcategoriescommendlist3();
  			}
		};
	
  		// Tags 0 to 6 give each of the seven selectors its index for highlighting and for the
  		// fetch request.
  		LinearLayout newsLayout1 = (LinearLayout) findViewById(R.id.wmnews1);
  		newsLayout1.setTag(0);
  		newsLayout1.setOnClickListener(categoriesrecommendcl);
  		LinearLayout newsLayout2 = (LinearLayout) findViewById(R.id.wmnews2);
  		newsLayout2.setTag(1);
  		newsLayout2.setOnClickListener(categoriesrecommendcl);
  		LinearLayout newsLayout3 = (LinearLayout) findViewById(R.id.wmnews3);
  		newsLayout3.setTag(2);
  		newsLayout3.setOnClickListener(categoriesrecommendcl);
  		LinearLayout newsLayout4 = (LinearLayout) findViewById(R.id.wmnews4);
  		newsLayout4.setTag(3);
  		newsLayout4.setOnClickListener(categoriesrecommendcl);
  		LinearLayout newsLayout5 = (LinearLayout) findViewById(R.id.wmnews5);
  		newsLayout5.setTag(4);
  		newsLayout5.setOnClickListener(categoriesrecommendcl);
  		LinearLayout newsLayout6 = (LinearLayout) findViewById(R.id.wmnews6);
  		newsLayout6.setTag(5);
  		newsLayout6.setOnClickListener(categoriesrecommendcl);  		
  		LinearLayout newsLayout7 = (LinearLayout) findViewById(R.id.wmnews7);
  		newsLayout7.setTag(6);
  		newsLayout7.setOnClickListener(categoriesrecommendcl);  		
  		
	}
	
	/**
	 * Same flow as resetcategoriescommendlist1, with seven types and the selected index sent in a
	 * different argument position.
	 */
	private void resetcategoriescommendlist3() {
		
		
		for(int i = 0; i < categoriesrecommendbglist3.size(); i++){
			ImageView newsBg = categoriesrecommendbglist3.get(i);
			if(selectedcategoriesrecommend3 == i){
				newsBg.setVisibility(View.VISIBLE);
			}else{
				newsBg.setVisibility(View.INVISIBLE);
			}
		}
		
		//推荐报刊(只显示当前所选类型的结果)
		final int selected = selectedcategoriesrecommend3;
		final Handler handler = new Handler()
        {
            public void handleMessage(Message message)
            {
				// Drops a reply whose type is no longer selected or that arrives while the
				// activity is finishing.
				if (selected != selectedcategoriesrecommend3 || isFinishing())
					return;
				LinearLayout categoriescommendno = (LinearLayout)findViewById(R.id.categoriescommendno3);
		      	LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(60), LinearLayout.LayoutParams.FILL_PARENT);
		  		ll1.setMargins(WholeMagDatas.getWidthRate(8), WholeMagDatas.getHeightRate(8), 0, 0);
		  		categoriescommendno.setLayoutParams(ll1);
					
				LinearLayout categoriescommendyes = (LinearLayout)findViewById(R.id.categoriescommendyes3);
            	if (message.what != 1) {    		
            		categoriescommendno.setVisibility(View.GONE);
	  				categoriescommendyes.setVisibility(View.VISIBLE);
            	} else {           		
            		categoriescommendno.setVisibility(View.VISIBLE);
            		categoriescommendno.setFocusable(true);
                	categoriescommendno.setClickable(true); 	            		
            		categoriescommendyes.setVisibility(View.GONE);
            	}  
            	categoriescommendNewspapers3.clear();
            	if (message.obj != null)
            		categoriescommendNewspapers3.addAll(((WMHomeRecommendForm) message.obj).getNewspapers());
            	categoriescommendadapter3.notifyDataSetChanged();
            }
        };
        
        new Thread() {
            public void run() {
            	
            	// Here the one-based index goes in the second argument, e.g. the seventh selector
            	// (tag 6) requests (3, 7, 1).
            	WMHomeRecommendForm categoriesRecommendForm = WholeMagDatas.getCategoriesRecommendForm(3, (selected + 1), 1);
            	
                if (categoriesRecommendForm != null) {            		
                	Message message = handler.obtainMessage(0, categoriesRecommendForm);
                	handler.sendMessage(message);
                } else {
                	Message message = handler.obtainMessage(1);
                	handler.sendMessage(message);
                }                                
            }
        }.start();
        
        // Clears panel three's rows right away so the previous type is not shown while loading.
        categoriescommendNewspapers3.clear();
        categoriescommendadapter3.notifyDataSetChanged();
	}
	
	/**
	 * Running fetch threads are not stopped here; their handlers instead drop results once
	 * isFinishing() is true.
	 */
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
    }  
	
	// 以下监听键盘事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false for any key other than back, reporting those keys as not handled.
		boolean flag = false;
		// Back is intercepted so it opens a confirmation dialog instead of finishing this activity
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming asks the application object to finish all of its
							// activities, then finishes this one as well.
							WholeMagApplication.getInstance().finishAll();
							WMCategoriesActivity.this.finish();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			flag = true;
		}
		// Returning true for back consumes the event, so nothing closes until the user confirms.
		return flag;
	}
}
