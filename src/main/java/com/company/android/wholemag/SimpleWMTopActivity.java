/*
 * Shows a screen with two switchable panels, each filled from WholeMagDatas. The first panel lists
 * recommended newspapers in a grid; picking one fills a large detail area, and tapping that area
 * opens WMPageActivity for it. The second panel has thirteen category buttons; each selection
 * starts a background thread that fetches that category's form and posts it to the handler, which
 * builds one card per newspaper on the UI thread. The selected indexes live in fields that are
 * shared by the click listeners, the worker threads and the handler. The back key asks for
 * confirmation before closing every activity the application tracks.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.form.WMHomeRecommendForm;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.ImageDownloader;
import com.company.android.wholemag.tools.WMTopElementLazyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all state for both panels; every view change runs on the UI thread, and the only worker
 * threads are those started by resethomerecommendnewsbutton.
 */
public class SimpleWMTopActivity extends Activity {

	/**
	 * Stays null when WholeMagDatas.homeRecommendForm is null at setup, and setupHomerecommend
	 * then shows the empty panel instead of the grid.
	 */
	List<WMNewspaper> homerecommendnewspapers = null;
	
	List<WMNewspaper> homerecommendnewsnewspapers = null;
	
	LinearLayout homerecommend;
		
	LinearLayout homerecommendnews;	
	
	/**
	 * Index into homerecommendnewspapers of the last grid item tapped; the detail-area click
	 * listener reads it to choose which paper to open.
	 */
	int selectedhomerecommend = 0;
	
	/**
	 * Category index from 0 to 12, written by the category click listener and compared with
	 * msg.arg1 in the handler.
	 */
	int selectedhomerecommendnews = 0;
	
	LinearLayout wml1;
	
	LinearLayout wml2;
	
	/**
	 * The thirteen highlight images, kept in the same order as the category tags, so list index i
	 * belongs to the button tagged i.
	 */
	List<ImageView> homerecommendnewsbglist;
	
	int position = 0;

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views that the worker threads must not touch.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 != selectedhomerecommendnews) return; // the answer of a tab left since
			// A null form means the fetch returned nothing, and the else branch below shows the
			// empty state.
			WMHomeRecommendForm homeRecommendNewsForm = (WMHomeRecommendForm) msg.obj;
			
			LinearLayout homerecommendnewsno = (LinearLayout)findViewById(R.id.homerecommendnewsno);
			LinearLayout homerecommendnewsyes = (LinearLayout)findViewById(R.id.homerecommendnewsyes);
			
			// Both containers get the same LayoutParams object, so they always share one width and
			// margin.
			LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
			ll1.width = WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(60);
			ll1.setMargins(WholeMagDatas.getWidthRate(8),WholeMagDatas.getHeightRate(8),0,0);
			homerecommendnewsno.setLayoutParams(ll1);
			homerecommendnewsyes.setLayoutParams(ll1);
			
			if(homeRecommendNewsForm!=null){
				
				LinearLayout wmhomerecommendnewsscroleview = (LinearLayout)findViewById(R.id.wmhomerecommendnewsscroleview);
				// Cleared again here because two replies carrying the same index can both pass the
				// check above, for example after a category is tapped twice; without this the
				// cards would be added twice.
				wmhomerecommendnewsscroleview.removeAllViews();
				
				List<WMNewspaper> newspapers= homeRecommendNewsForm.getNewspapers();
				
				// Each paper becomes one vertical card holding a thumbnail, a one-line title and a
				// seven-line description.
				for(WMNewspaper paper :newspapers){
					LinearLayout llayout = new LinearLayout(SimpleWMTopActivity.this);
					// The plate URL must contain "paper_id="; the tag becomes the text after that
					// marker, up to any later repeat of it.
					llayout.setTag(paper.getPlateURL().trim().split("paper_id=")[1]);
					llayout.setOrientation(LinearLayout.VERTICAL);
					llayout.setBackgroundResource(R.drawable.bg_11);
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					ll.width = WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(61);
					// Height keeps a 257:350 width-to-height ratio and is truncated by the int
					// cast; for example a width of 514 gives 514*350/257 = 700.
					ll.height = (int)((WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(61))*350/257f);
					ll.setMargins(WholeMagDatas.getWidthRate(8),WholeMagDatas.getHeightRate(8),0,0);
					llayout.setLayoutParams(ll);
					wmhomerecommendnewsscroleview.addView(llayout);
					
					ImageView wmhomerecommendnewsselectimageview = new ImageView(SimpleWMTopActivity.this);
					wmhomerecommendnewsselectimageview.setBackgroundResource(R.drawable.loading1);
					LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					ll2.width = WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(86);
					// Thumbnail height keeps a 234:153 ratio; a width of 468 gives 468*153/234 =
					// 306.
					ll2.height = (int)((WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(86))*153f/234f);
					ll2.setMargins(WholeMagDatas.getWidthRate(12),WholeMagDatas.getHeightRate(8),0,0);
					wmhomerecommendnewsselectimageview.setLayoutParams(ll2);
					wmhomerecommendnewsselectimageview.setScaleType(ImageView.ScaleType.FIT_XY);
					// The thumbnail URL is also set as the view's tag before the download is
					// requested.
					String url = paper.getThumbnail();
					wmhomerecommendnewsselectimageview.setTag(url);
					ImageDownloader.getInstance().download(url,wmhomerecommendnewsselectimageview,false,null);
					llayout.addView(wmhomerecommendnewsselectimageview);
					llayout.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							
							
						}
					});
					
					TextView texttitle = new TextView(SimpleWMTopActivity.this);
					texttitle.setLines(1);
					texttitle.setTextColor(Color.BLACK);
					texttitle.setTextSize(20);
					String title = paper.getTitle();
					texttitle.setText(title);
					LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					// Title and description are both sized from getWidthRate(88), which is
					// narrower than the card's getWidthRate(61) inset so the left margin fits
					// inside the card.
					ll3.width = WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(88);
					ll3.setMargins(WholeMagDatas.getWidthRate(18),WholeMagDatas.getHeightRate(3),0,0);
					texttitle.setLayoutParams(ll3);
					llayout.addView(texttitle);
					
					TextView textdescription = new TextView(SimpleWMTopActivity.this);
					textdescription.setTextColor(Color.BLACK);
					textdescription.setTextSize(15);
					textdescription.setSingleLine(false);
					textdescription.setLines(7);
					String description = paper.getDescription();
					textdescription.setText(description);
					LinearLayout.LayoutParams ll4 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					ll4.width = WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(88);
					// The description box has a fixed height with a 228:138 ratio; a width of 456
					// gives 456*138/228 = 276.
					ll4.height = (int)((WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(88))*138f/228f);
					ll4.setMargins(WholeMagDatas.getWidthRate(18),WholeMagDatas.getHeightRate(8),0,0);
					textdescription.setLayoutParams(ll4);
					llayout.addView(textdescription);
					
				}
				
				// The content panel is shown only after every card is built.
				homerecommendnewsno.setVisibility(View.GONE);
				homerecommendnewsyes.setVisibility(View.VISIBLE);
			}else{
				homerecommendnewsno.setVisibility(View.VISIBLE);
				// The empty-state panel becomes focusable and clickable, but no listener is
				// attached to it here.
				homerecommendnewsno.setFocusable(true);
				homerecommendnewsno.setClickable(true);
				homerecommendnewsyes.setVisibility(View.GONE);
			}
			
		}
		
	};
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests a 32-bit RGBA window format before the content view is inflated.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.simplewmtop);
        
        homerecommend = (LinearLayout)findViewById(R.id.homerecommend);
        homerecommendnews = (LinearLayout)findViewById(R.id.homerecommendnews);
        // The news panel starts hidden, so the recommendation panel is the first one visible.
        homerecommendnews.setVisibility(View.GONE);
        
        wml1 = (LinearLayout)findViewById(R.id.wml1);
        wml2 = (LinearLayout)findViewById(R.id.wml2);
        
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
        // Each tab button takes half the device width; both buttons share this params object.
        ll.width = WholeMagDatas.getDeviceWidth()/2;
        
        wml1.setLayoutParams(ll);
        wml2.setLayoutParams(ll);
        
        wml1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The two tab listeners mirror each other: each shows its own panel, hides the
				// other and swaps the selected and unselected backgrounds.
				homerecommend.setVisibility(View.VISIBLE);
				homerecommendnews.setVisibility(View.GONE);
				wml1.setBackgroundResource(R.drawable.anniu1xuanzhong);
				wml2.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			}
        	
        });
        
        wml2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				homerecommend.setVisibility(View.GONE);
				homerecommendnews.setVisibility(View.VISIBLE);
				wml2.setBackgroundResource(R.drawable.anniu1xuanzhong);
				wml1.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			}
        	
        });
        
        // The recommendation panel is filled synchronously from already loaded data, while
        // setupHomerecommendnews starts a fetch for category 0 at once.
        setupHomerecommend();
        
        setupHomerecommendnews();
        
	}
	
	private void setupHomerecommendnews(){
		
		// Views are added in resource order wmnewsbg1 to wmnewsbg13, which makes list index i
		// match the button tagged i below.
		homerecommendnewsbglist = new ArrayList<ImageView>();
		ImageView wmnewsbg =  (ImageView) findViewById(R.id.wmnewsbg1);
		homerecommendnewsbglist.add(wmnewsbg);
		ImageView wmnewsbg1 =  (ImageView) findViewById(R.id.wmnewsbg2);
		homerecommendnewsbglist.add(wmnewsbg1);
		ImageView wmnewsbg2 =  (ImageView) findViewById(R.id.wmnewsbg3);
		homerecommendnewsbglist.add(wmnewsbg2);
		ImageView wmnewsbg3 =  (ImageView) findViewById(R.id.wmnewsbg4);
		homerecommendnewsbglist.add(wmnewsbg3);
		ImageView wmnewsbg4 =  (ImageView) findViewById(R.id.wmnewsbg5);
		homerecommendnewsbglist.add(wmnewsbg4);
		ImageView wmnewsbg5 =  (ImageView) findViewById(R.id.wmnewsbg6);
		homerecommendnewsbglist.add(wmnewsbg5);
		ImageView wmnewsbg6 =  (ImageView) findViewById(R.id.wmnewsbg7);
		homerecommendnewsbglist.add(wmnewsbg6);
		ImageView wmnewsbg7 =  (ImageView) findViewById(R.id.wmnewsbg8);
		homerecommendnewsbglist.add(wmnewsbg7);
		ImageView wmnewsbg8 =  (ImageView) findViewById(R.id.wmnewsbg9);
		homerecommendnewsbglist.add(wmnewsbg8);
		ImageView wmnewsbg9 =  (ImageView) findViewById(R.id.wmnewsbg10);
		homerecommendnewsbglist.add(wmnewsbg9);
		ImageView wmnewsbg10 =  (ImageView) findViewById(R.id.wmnewsbg11);
		homerecommendnewsbglist.add(wmnewsbg10);
		ImageView wmnewsbg11 =  (ImageView) findViewById(R.id.wmnewsbg12);
		homerecommendnewsbglist.add(wmnewsbg11);
		ImageView wmnewsbg12 =  (ImageView) findViewById(R.id.wmnewsbg13);
		homerecommendnewsbglist.add(wmnewsbg12);
		
		 // Must run after the list is filled, because it loops over the list; this first call
		 // highlights category 0 and starts its fetch.
		 resethomerecommendnewsbutton();
		
		View.OnClickListener homerecommendnewscl = new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// The tag is an Integer from 0 to 12 set below; it is turned into a string and
				// parsed back to the index.
				selectedhomerecommendnews = Integer.valueOf(view.getTag().toString());
				// Every tap starts a new fetch, including a tap on the category that is already
				// selected.
				resethomerecommendnewsbutton();
			}
        };
        
        LinearLayout wmnews = (LinearLayout)findViewById(R.id.wmnews1);
		// Tags 0 to 12 follow wmnews1 to wmnews13 and match the indexes of
		// homerecommendnewsbglist.
		wmnews.setTag(0);
		wmnews.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews1 = (LinearLayout)findViewById(R.id.wmnews2);
		wmnews1.setTag(1);
		wmnews1.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews2 = (LinearLayout)findViewById(R.id.wmnews3);
		wmnews2.setTag(2);
		wmnews2.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews3 = (LinearLayout)findViewById(R.id.wmnews4);
		wmnews3.setTag(3);
		wmnews3.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews4 = (LinearLayout)findViewById(R.id.wmnews5);
		wmnews4.setTag(4);
		wmnews4.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews5 = (LinearLayout)findViewById(R.id.wmnews6);
		wmnews5.setTag(5);
		wmnews5.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews6 = (LinearLayout)findViewById(R.id.wmnews7);
		wmnews6.setTag(6);
		wmnews6.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews7 = (LinearLayout)findViewById(R.id.wmnews8);
		wmnews7.setTag(7);
		wmnews7.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews8 = (LinearLayout)findViewById(R.id.wmnews9);
		wmnews8.setTag(8);
		wmnews8.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews9 = (LinearLayout)findViewById(R.id.wmnews10);
		wmnews9.setTag(9);
		wmnews9.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews10 = (LinearLayout)findViewById(R.id.wmnews11);
		wmnews10.setTag(10);
		wmnews10.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews11 = (LinearLayout)findViewById(R.id.wmnews12);
		wmnews11.setTag(11);
		wmnews11.setOnClickListener(homerecommendnewscl);
		
		LinearLayout wmnews12 = (LinearLayout)findViewById(R.id.wmnews13);
		wmnews12.setTag(12);
		wmnews12.setOnClickListener(homerecommendnewscl);
		
		
	}
	
	private void resethomerecommendnewsbutton(){
		// Exactly one highlight stays visible; the others become INVISIBLE rather than GONE, so
		// they keep their layout space.
		for(int i=0;i<homerecommendnewsbglist.size();i++){
			ImageView wmnewsbg =  homerecommendnewsbglist.get(i);
			if(selectedhomerecommendnews == i)
				wmnewsbg.setVisibility(View.VISIBLE);
			else
				wmnewsbg.setVisibility(View.INVISIBLE);
		}
		
		LinearLayout wmhomerecommendnewsscroleview = (LinearLayout)findViewById(R.id.wmhomerecommendnewsscroleview);
		// Empties the old cards at once, so the previous category's content is not shown while the
		// new one loads.
		wmhomerecommendnewsscroleview.removeAllViews();
		
		// Copies the index into a final local so the thread uses the value at this moment even if
		// the field changes before it runs, and so arg1 can later be checked against the current
		// selection.
		final int id = selectedhomerecommendnews;
		new Thread(){
            public void run() {
                    // Runs off the UI thread; the result is handed to the handler instead of
                    // touching views here.
                    WMHomeRecommendForm homeRecommendNewsForm = WholeMagDatas.getHomeRecommendNewsForm(id, 1);
                    Message mess = Message.obtain();
                    mess.obj = homeRecommendNewsForm;
                    mess.arg1 = id;
                    handler.sendMessage(mess);
            }
		}.start();
	}
	
	private void setupHomerecommend(){
		// Reads the shared static form once; the list is not refreshed later if that form changes.
		if(WholeMagDatas.homeRecommendForm!=null)
			homerecommendnewspapers = WholeMagDatas.homeRecommendForm.getNewspapers();
		
		// The empty-state panel is sized in both branches, using a 221:301 ratio of the width left
		// over after getWidthRate(93).
		LinearLayout homerecommendno = (LinearLayout)findViewById(R.id.homerecommendno);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.width = WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(93);
		ll.height = (int)((WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(93))*301f/221f);
		ll.setMargins(WholeMagDatas.getWidthRate(8),WholeMagDatas.getHeightRate(18),0,0);
		homerecommendno.setLayoutParams(ll);
		
		LinearLayout homerecommendyes1 = (LinearLayout)findViewById(R.id.homerecommendyes1);
		LinearLayout homerecommendyes2 = (LinearLayout)findViewById(R.id.homerecommendyes2);
		
		if(homerecommendnewspapers!=null){
			
			LinearLayout wmhomerecommendclickview = (LinearLayout)findViewById(R.id.wmhomerecommendclickview);
			wmhomerecommendclickview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(SimpleWMTopActivity.this, WMPageActivity.class);
					Bundle b = new Bundle();
					// Uses selectedhomerecommend at click time, so the paper opened is the last
					// one tapped in the grid.
					b.putString("paper_id", homerecommendnewspapers.get(selectedhomerecommend).getNewspaperID());
					b.putString("NewspaperName", homerecommendnewspapers.get(selectedhomerecommend).getNewspaperName());
					b.putString("Postdate", homerecommendnewspapers.get(selectedhomerecommend).getPostdate());
					b.putString("Thumbnail", homerecommendnewspapers.get(selectedhomerecommend).getThumbnail());
					// Always opens at position 0 with isLocal false, so the page activity starts
					// at the first page of an online paper.
					b.putInt("position", 0);
					b.putBoolean("isLocal",false);
					i.putExtras(b);
					startActivity(i);
				}
			});

			ImageView wmhomerecommendimageview = (ImageView)findViewById(R.id.wmhomerecommendimageview);
			// Fixed to getWidthRate(84) by getHeightRate(800) and pinned to the right edge of its
			// FrameLayout.
			FrameLayout.LayoutParams flw = new FrameLayout.LayoutParams(WholeMagDatas.getWidthRate(84),WholeMagDatas.getHeightRate(800),android.view.Gravity.RIGHT);
			wmhomerecommendimageview.setLayoutParams(flw);
			
			GridView homerecommendgrid = (GridView)findViewById(R.id.wmhomerecommendgridview);
			LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// The grid is one column width wide, getWidthRate(93), with no spacing, and the scroll
			// view below takes the rest of the device width.
			ll1.width = WholeMagDatas.getWidthRate(93);
			homerecommendgrid.setLayoutParams(ll1);
			homerecommendgrid.setColumnWidth(WholeMagDatas.getWidthRate(93));
			homerecommendgrid.setVerticalSpacing(0);
			homerecommendgrid.setHorizontalSpacing(0);
			WMTopElementLazyAdapter homerecommendimageadapter = new WMTopElementLazyAdapter(this, homerecommendnewspapers);
			
			homerecommendgrid.setAdapter(homerecommendimageadapter);
			homerecommendgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Updated before the highlight swap so the detail-area click opens the same
					// paper that is highlighted.
					selectedhomerecommend = position;
					WMTopElementLazyAdapter homerecommendimageadapter = (WMTopElementLazyAdapter)parent.getAdapter();
					// Hides the old highlight first: its view is found by a tag equal to the old
					// position and its text by an id equal to that position, so selectpos must
					// still hold the old value here. For a move from 2 to 5, the views for 2 are
					// reset and then the views for 5 are lit.
					View temp = parent.findViewWithTag(homerecommendimageadapter.selectpos);
            		if(temp!=null){
            			temp.setVisibility(View.INVISIBLE);
            		}
            		// Either lookup may miss, for example when that grid cell is not laid out, so
            		// each result is null-checked.
            		TextView tpv = (TextView)parent.findViewById(homerecommendimageadapter.selectpos);
            		if(tpv!=null){
            			tpv.setTextColor(Color.BLACK);
            		}
                	
            		// The new selection is stored in the adapter, and resetHomerecommend reads the
            		// detail data from that field.
            		homerecommendimageadapter.selectpos = position;
            		
            		temp = parent.findViewWithTag(homerecommendimageadapter.selectpos);
            		if(temp!=null){
            			temp.setVisibility(View.VISIBLE);
            		}
            		tpv = (TextView)parent.findViewById(homerecommendimageadapter.selectpos);
            		if(tpv!=null){
            			tpv.setTextColor(Color.WHITE);
            		}
					
					// The detail area is refilled on every tap, even when the same item is tapped
					// again.
					resetHomerecommend(homerecommendimageadapter);
				}
			});
			
			ScrollView wmhomerecommendscroleview = (ScrollView)findViewById(R.id.wmhomerecommendscroleview);
			LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
    		ll3.width = WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(93);
    		wmhomerecommendscroleview.setLayoutParams(ll3);
			
			// Fills the detail area once at setup from the adapter's starting selectpos, before
			// any tap.
			resetHomerecommend(homerecommendimageadapter);
			
			// The two content containers and the empty panel are always toggled as a pair so that
			// only one state is shown.
			homerecommendno.setVisibility(View.GONE);
			homerecommendyes1.setVisibility(View.VISIBLE);
			homerecommendyes2.setVisibility(View.VISIBLE);
		}else{
			homerecommendno.setVisibility(View.VISIBLE);
			homerecommendno.setFocusable(true);
			homerecommendno.setClickable(true);
			homerecommendyes1.setVisibility(View.GONE);
			homerecommendyes2.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * Reads homerecommendnewspapers at adapter.selectpos, so it may run only when that list is
	 * non-null and the index is in range.
	 */
	private void resetHomerecommend(WMTopElementLazyAdapter homerecommendimageadapter){
		ImageView wmhomerecommendselectimageview = (ImageView)findViewById(R.id.wmhomerecommendselectimageview);
		
		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		ll2.width = WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(93);
		ll2.height = (int)((WholeMagDatas.getDeviceWidth() - WholeMagDatas.getWidthRate(93))*301f/221f);
		ll2.setMargins(WholeMagDatas.getWidthRate(8),WholeMagDatas.getHeightRate(18),0,0);
		wmhomerecommendselectimageview.setLayoutParams(ll2);

		wmhomerecommendselectimageview.setScaleType(ImageView.ScaleType.FIT_XY);
		wmhomerecommendselectimageview.setDrawingCacheEnabled(true);
		// Takes the current drawing-cache bitmap, turns caching off and sets the loading
		// placeholder before recycling that bitmap, so the view is not left drawing it.
		Bitmap temp = wmhomerecommendselectimageview.getDrawingCache();
		wmhomerecommendselectimageview.setDrawingCacheEnabled(false);
		wmhomerecommendselectimageview.setImageResource(R.drawable.loading1);
		if(temp!=null)
			temp.recycle();
		// The thumbnail URL becomes the view's tag before the download is requested for it.
		wmhomerecommendselectimageview.setTag(homerecommendnewspapers.get(homerecommendimageadapter.selectpos).getThumbnail());
		ImageDownloader.getInstance().download(homerecommendnewspapers.get(homerecommendimageadapter.selectpos).getThumbnail(), wmhomerecommendselectimageview,false,null);
		
		TextView wmhomerecommendselectname = (TextView)findViewById(R.id.wmhomerecommendselectname);
		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    	// Unlike most sizes here, these margins are raw pixel values and are not passed through
    	// getWidthRate or getHeightRate.
    	ll1.setMargins(25,0,0,3);
		wmhomerecommendselectname.setLayoutParams(ll1);
		wmhomerecommendselectname.setTextSize(15);
		wmhomerecommendselectname.setText(homerecommendnewspapers.get(homerecommendimageadapter.selectpos).getNewspaperName());
		
		TextView wmhomerecommendselectdate = (TextView)findViewById(R.id.wmhomerecommendselectdate);
		LinearLayout.LayoutParams ll2d = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		ll2d.setMargins(15,0,0,3);
		wmhomerecommendselectdate.setLayoutParams(ll2d);
		wmhomerecommendselectdate.setTextSize(15);
		wmhomerecommendselectdate.setText(homerecommendnewspapers.get(homerecommendimageadapter.selectpos).getPostdate());
		
		TextView wmhomerecommendselectdecs = (TextView)findViewById(R.id.wmhomerecommendselectdecs);
		LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		ll3.width = WholeMagDatas.getWidthRate(221);
		ll3.setMargins(WholeMagDatas.getWidthRate(15),0,0,WholeMagDatas.getHeightRate(3));
		wmhomerecommendselectdecs.setLayoutParams(ll3);
		// The scaled value from getHeightRate(15) goes to setTextSize(float), which reads it as
		// scaled pixels.
		wmhomerecommendselectdecs.setTextSize(WholeMagDatas.getHeightRate(15));
		wmhomerecommendselectdecs.setText(homerecommendnewspapers.get(homerecommendimageadapter.selectpos).getDescription());
		
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key is consumed and replaced by an exit confirmation dialog; every other key
		// returns false, reporting it as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗?");
			builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Confirming closes every activity the application instance
								// tracks, then this one.
								WholeMagApplication.getInstance().finishAll();
								SimpleWMTopActivity.this.finish();
							}
						});

				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling only closes the dialog and leaves the screen as it
								// was.
								dialog.dismiss();
							}
						});

				builder.create().show();
			return true;
			
		}
		return false;
	}
}
