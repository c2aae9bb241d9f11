/*
 * Runs a four-tab screen in a ViewFlipper: a hot list of articles or newspapers by category, a
 * recommended-newspaper grid with a large preview, category rankings, and grouped news titles.
 * onCreate fixes the order of setup, because each setup method reads views found by the earlier
 * ones. The hot tab loads page 1 through the FetchNews AsyncTask and later pages through a plain
 * thread that posts message 2 to handler1. A header ViewPager above the list is advanced every 10
 * seconds by ScrollTask on a scheduled executor, which posts message 0 to handler1. The rank tab
 * refreshes the shared WholeMagDatas.categoriesRecommendForm through FetchRanks. Most of the state
 * is shared between listeners, tasks and the handler through fields: selectedhomerecommendnews,
 * loadPage, totalPage, currentItem and the static position.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.company.android.wholemag.bean.CustomProgressDialog;
import com.company.android.wholemag.bean.VersionUpdate;
import com.company.android.wholemag.bean.WMNews;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.bean.WMType;
import com.company.android.wholemag.data.Global;
import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.form.WMHomeRecommendForm;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.service.DialogService;
import com.company.android.wholemag.tools.HttpClientConnector;
import com.company.android.wholemag.tools.ImageDownloader;
import com.company.android.wholemag.tools.Tools;
import com.company.android.wholemag.tools.Utils;
import com.company.android.wholemag.tools.WMTopElementLazyAdapter;
import com.company.android.wholemag.tools.WMTopLazyAdapter;
import com.company.android.wholemag.tools.WMTopNewsAdapter;
import com.company.android.wholemag.xml.VersionDialogParse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own GestureDetector listener; dispatchTouchEvent feeds every touch to the
 * detector before normal dispatch.
 */
public class WMTopActivity extends Activity implements GestureDetector.OnGestureListener{
	
	/**
	 * Set to this in onCreate, and used by the tasks, adapters and toasts that run after creation.
	 */
	private Context context;
	private ViewFlipper wmtop_vf=null;
	/**
	 * Built at field initialisation with this activity as the listener, so the callbacks at the
	 * end of the class receive its gestures.
	 */
	private GestureDetector detector = new GestureDetector(this);
	/**
	 * Index of the flipper child now shown, 0 to 3, matching the tab tags set in setLayouts; the
	 * rank list's item click only acts when it is 2.
	 */
	public static int position = 0;
	private LinearLayout wmtop_hot;
	private LinearLayout wmtop_recommend;
	private LinearLayout wmtop_rank;
	private LinearLayout wmtop_broke;
	private TextView wmtop_hot_net_problem, wmtop_recommend_net_problem, wmtop_rank_net_problem, wmtop_broke_net_problem;
	
	
    /**
     * Caption for each header page, indexed by the pager position in MyPageChangeListener, so it
     * needs at least as many entries as imageViews has pages.
     */
    private String[] titles;
	/**
	 * Pages of the header ViewPager, rebuilt on each successful FetchNews: up to three for
	 * category 0 and one for other categories.
	 */
	private List<ImageView> imageViews;
	private TextView wmtop_hot_title;
    private ListView wmtop_hot_list;
    /**
     * Backing list of the hot list adapter; doInBackground replaces it with page 1 and message 2
     * appends later pages; it stays null until the first fetch succeeds, which onStart checks.
     */
    private List<WMNewspaper> wmtop_hot_listpapers;
    private WMTopNewsAdapter homerecommendnewsadapter;
    /**
     * The three indicator dots under the header pager; the selected page's dot gets the focused
     * drawable.
     */
    private List<View> dots;
    /**
     * Index of the header page shown; ScrollTask advances it off the main thread, the page
     * listener sets it on swipes, and the header click opens the item at this index.
     */
    private int currentItem = 0;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Main-thread handler used only for the delayed posts in onResume.
     */
    private Handler handler = new Handler();
    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views: what 0 moves the pager, 1 shows a ranking form, and 2 appends a loaded hot page.
     */
    private Handler handler1=new Handler(){
    	@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// setCurrentItem fires onPageSelected, which updates the caption and the dots to
				// match.
				wmtop_hot_vp.setCurrentItem(currentItem); 
				break;
			case 1:
				busy = false;
				final WMHomeRecommendForm categoriesRecommendForm = (WMHomeRecommendForm) msg.obj;
				// A null form or one with no newspapers only shows a dialog, and the rank list
				// keeps its old contents.
				if(categoriesRecommendForm==null||categoriesRecommendForm.getNewspapers().size()==0){
					AlertDialog.Builder builder = new AlertDialog.Builder(WMTopActivity.this);
					builder.setMessage("暂无该类型排行！");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					Log.i("FUCK","---分类为空");
				}else{
					Log.i("FUCK","---分类不为空");
					wmtop_rank_list.setVisibility(View.VISIBLE);
					wmtop_recommend_scrollview.setVisibility(View.VISIBLE);
					wmtop_recommend_net_problem.setVisibility(View.GONE);
					// Category 0 of the hot list gives typeID 3; any other selected category gives
					// 1.
					if(selectedhomerecommendnews==0){
						typeID = 3;
					}else{
						typeID = 1;
					}
					// Replaces both the list and its adapter, so the rank list shows the form's
					// newspapers directly.
					categoriescommendNewspapers = categoriesRecommendForm.getNewspapers();
					categoriescommendadapter = new WMTopLazyAdapter(WMTopActivity.this, categoriescommendNewspapers);
					wmtop_rank_list.setAdapter(categoriescommendadapter);
				}
				break;
			case 2:
				// loadPage was already raised before the request, so it tells whether the last
				// page is passed; with totalPage 3, the request for page 4 returns null, 4 > 3
				// hides the footer and shows the toast.
				if(loadPage>totalPage){
					hot_load_more_layout.setVisibility(View.GONE);
					Tools.showToast(context, "没有更多了！");
				}else{
					hot_load_more_layout.setVisibility(View.VISIBLE);
				}
				temp_hot_form = (WMHomeRecommendForm) msg.obj;
				// arg1 carries the category that was selected when the request started; a page
				// that arrives after the user switched category is dropped, so lists of two
				// categories never mix.
				if(temp_hot_form!=null && msg.arg1==selectedhomerecommendnews){
					wmtop_hot_listpapers.addAll(temp_hot_form.getNewspapers());
					homerecommendnewsadapter.notifyDataSetChanged();
				}
				
				// Hiding the bar lets the next scroll to the bottom pass the progress-bar check in
				// onScrollStateChanged and ask for another page.
				hot_load_more_pb.setVisibility(View.GONE);
				Log.i("FUCK","---loadPage--"+loadPage);
				hot_load_more_tv.setText("更多（"+loadPage+"/"+totalPage+"）");
				// The scroll listener resets loadPage to 1 only while loadMark is 1, so clearing
				// it here lets paging continue from the current page.
				loadMark = 0;
				break;
			}
		}
    };
    
    
    /**
     * Rank-tab clicks are ignored while this is true; onResume, handler1 message 1 and
     * FetchRanks.onPostExecute clear it.
     */
    private boolean busy;
    
    /**
     * True when the version stored in preferences differs from the resource version name; onCreate
     * sets it and uses it to open WMSettingGActivity.
     */
    public static boolean helper = false;
	private LinearLayout wmtop_hot_dot;
	/**
	 * The header pager; ScrollTask also locks on this object while it advances currentItem.
	 */
	private ViewPager wmtop_hot_vp;
	
	/**
	 * Side list of categories for the hot tab; a tap stores the row in selectedhomerecommendnews
	 * and starts a new FetchNews.
	 */
	private ListView wmtop_hot_type;
	private View headNews;
	
	private WMHomeRecommendForm temp_hot_form;

	private List<WMType> wmTypes;
	private ScrollView wmtop_recommend_scrollview;
	private ImageView wmtop_recommend_selectimageview;
	/**
	 * Starts as an empty list so the recommend click listener's size check works before any data
	 * is set.
	 */
	private List<WMNewspaper> recommendnewspapers = new ArrayList<WMNewspaper>();
	private WMTopElementLazyAdapter homerecommendimageadapter;

	public  static int typeID = 0;
	
	/**
	 * Highlight images of the three rank tabs, indexed by selectedcategoriesrecommend in
	 * resetwmtop_rank_list.
	 */
	private List<ImageView> categoriesrecommendbglist;
	private ListView wmtop_rank_list;

	private WMTopLazyAdapter categoriescommendadapter;
	private List<WMNewspaper> categoriescommendNewspapers;
	private FrameLayout wmtop_rank_fl;
	
	private FrameLayout wmtop_broke_fl;
	private ListView brokethenewslist;
	private ArrayAdapter<String> brokethenewsadapter;
	private List<WMNews> brokethenewsdatas;
	
	/**
	 * Created once wmTypes is known; later fetches only notify it, which also repaints the
	 * selected row.
	 */
	private HotType hotAdapter;
	
	private MyAdapter myAdapter;
	private LinearLayout hot_load_more_layout;
	private TextView hot_load_more_tv;
	private ProgressBar hot_load_more_pb;
	/**
	 * Last hot page requested: FetchNews resets it to 1 because it loads page 1, and each scroll
	 * to the bottom raises it before asking for the next page.
	 */
	private int loadPage = 1;
	/**
	 * Page count read from WholeMagDatas.recommendForm after page 1 loads; paging and the footer
	 * need at least 2.
	 */
	private int totalPage = 0;
	private int loadMark = 0;
	/**
	 * String form of the first header image view, for category 0 in hotImageview and for other
	 * categories in typeImageview.
	 */
	private String hotImageview = null;
	private String typeImageview = null;
	
	/**
	 * Keeps currentItem, the caption and the dots in step with the page shown; oldPosition
	 * remembers which dot to set back to normal.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			// Syncing currentItem here lets ScrollTask go on from a page the user swiped to, and
			// lets a header tap open the item on screen.
			currentItem = position;
			wmtop_hot_title.setText(titles[position]);
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}
	

		/**
		 * Runs on the executor thread, 1 second after scheduling and then every 10 seconds, and
		 * advances the header page in a cycle.
		 */
		private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// With no network the executor is shut down, so no further runs are scheduled; the
			// current run still advances the page once.
			if(!Utils.CheckNetwork()){
				scheduledExecutorService.shutdown();
			}
			synchronized (wmtop_hot_vp) {
				// The modulo wraps the index: with three images it goes 0, 1, 2, 0.
				currentItem = (currentItem + 1) % imageViews.size();
				// The pager can only be changed on the main thread, so the new index goes through
				// handler1 as message 0.
				handler1.obtainMessage(0).sendToTarget();
				Log.i("bookmark","---currentItem---"+currentItem);
			}
		}
	}

	
	/**
	 * View holder for a category row, kept in the row's tag so a recycled row skips the
	 * findViewById calls.
	 */
	class HotHolder {
		private ImageView wmtop_hot_type_item_bg;
		private TextView wmtop_hot_type_item_tx;
	}
	
	/**
	 * Lists wmTypes by name; the row at selectedhomerecommendnews gets the hot_bg background and
	 * every other row gets button9.
	 */
	class HotType extends BaseAdapter{
		@Override
		public int getCount() {
			return wmTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return wmTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotHolder holder = null;
			// Only a newly inflated row gets a holder; a recycled convertView already carries one
			// in its tag.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.wmtop_type_item, null);
				holder = new HotHolder();
				holder.wmtop_hot_type_item_bg = (ImageView) convertView.findViewById(R.id.wmtop_type_item_bg);
				holder.wmtop_hot_type_item_tx = (TextView) convertView.findViewById(R.id.wmtop_type_item_tx);
				convertView.setTag(holder);
			}else{
				holder = (HotHolder) convertView.getTag();
			}
			
			holder.wmtop_hot_type_item_tx.setText(wmTypes.get(position).getName());
			if(position == selectedhomerecommendnews){
				holder.wmtop_hot_type_item_bg.setBackgroundResource(R.drawable.hot_bg);
			}else{
				holder.wmtop_hot_type_item_bg.setBackgroundResource(R.drawable.button9);
			}
			return convertView;
		}
	}

	/**
	 * Loads page 1 of the selected hot category: onPreExecute prepares the category list and
	 * dialog on the main thread, doInBackground fetches, and onPostExecute rebuilds the list and
	 * header pages.
	 */
	class FetchNews extends AsyncTask <String,Integer, Void>{
		private boolean isHot = false;
		private CustomProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new category always starts from page 1, so paging state is reset before the fetch.
			loadPage = 1;
			if(!Utils.CheckNetwork()){
				Tools.showToast(context, "网络有问题，请稍后重试！");
			}else{
				// The dialog belongs to this task instance; each category tap runs a new
				// FetchNews, so each run creates its own dialog.
				if(progressDialog == null){  
					progressDialog = CustomProgressDialog.createDialog(context);  
			        progressDialog.setMessage("loading...");  
				}  
				progressDialog.show();
				// Category 0 is the hot category with a three-page auto-scrolling header; the
				// caption is given 12 ems for it and 15 for others.
				if(selectedhomerecommendnews == 0){
					isHot = true;
					wmtop_hot_title.setEms(12);
				}else{
					isHot = false;
					wmtop_hot_title.setEms(15);
				}
				// The category form is loaded on first need; getWmtypes may return null, and later
				// steps check that.
				if(WholeMagDatas.typeForm == null){
					WholeMagDatas.setTypeForm();
				}
				wmTypes = WholeMagDatas.typeForm.getWmtypes();
				if(wmTypes!=null){
					if(hotAdapter == null){
						hotAdapter = new HotType();
						wmtop_hot_type.setAdapter(hotAdapter);
					}else{
						hotAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		@Override
		protected Void doInBackground(String... params) {
			// Without network or categories nothing is fetched, and wmtop_hot_listpapers keeps
			// whatever it held before.
			if(Utils.CheckNetwork() && wmTypes!=null){
				WMHomeRecommendForm homeRecommendForm = WholeMagDatas.getHomeRecommendNewsForm(selectedhomerecommendnews,1);
				if (homeRecommendForm != null) {
					wmtop_hot_listpapers = homeRecommendForm.getNewspapers();
					// The page count comes from the shared WholeMagDatas.recommendForm rather than
					// from the form returned just above.
					totalPage = WholeMagDatas.recommendForm.getTotalPage();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// When offline, the list stays visible if earlier data exists; otherwise the
			// network-problem text replaces it.
			if(!Utils.CheckNetwork()){
				if(wmtop_hot_listpapers != null){
					wmtop_hot_net_problem.setVisibility(View.GONE);
					wmtop_hot_list.setVisibility(View.VISIBLE);
				}else{
					wmtop_hot_net_problem.setVisibility(View.VISIBLE);
					wmtop_hot_list.setVisibility(View.GONE);
				}
				if(wmTypes == null){
					wmtop_hot_type.setVisibility(View.GONE);
				}else{
					wmtop_hot_type.setVisibility(View.VISIBLE);
				}
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.cancel();
				}
				Tools.showToast(context, "网络有问题，请稍后重试！");
			}else if(wmTypes==null){
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.cancel();
				}
				Tools.showToast(context, "该频道暂无数据！");
			}else{
				wmtop_hot_net_problem.setVisibility(View.GONE);
				wmtop_hot_list.setVisibility(View.VISIBLE);
				wmtop_hot_type.setVisibility(View.VISIBLE);
				if(selectedhomerecommendnews==0){
					typeID = 3;
				}else{
					typeID = 1;
				}
				// An empty first page shows a toast and leaves the list, header and pager as they
				// were.
				if(wmtop_hot_listpapers == null || wmtop_hot_listpapers.size() == 0){
					Tools.showToast(context, "服务器有问题，请稍后重试！");
				}else{
					homerecommendnewsadapter = new WMTopNewsAdapter(WMTopActivity.this,wmtop_hot_listpapers);
					wmtop_hot_list.setAdapter(homerecommendnewsadapter);
					// The "more" footer and its text only appear when there are at least two
					// pages; with one page there is nothing to load.
					hot_load_more_tv.setVisibility(totalPage>=2?View.VISIBLE:View.GONE);
					if(totalPage>=2){
						hot_load_more_layout.setVisibility(View.VISIBLE);
					}
					hot_load_more_tv.setText("更多（"+loadPage+"/"+totalPage+"）");
					imageViews = new ArrayList<ImageView>();
					// The old auto-scroll executor is stopped before the header is rebuilt, so at
					// most one ScrollTask loop runs; for categories other than 0 none is
					// restarted.
					if(scheduledExecutorService!=null){
						scheduledExecutorService.shutdown();
					}
					if(isHot){
						wmtop_hot_dot.setVisibility(View.VISIBLE);
						titles = new String[3];
						// The first up to three list items become header pages; with two items
						// there are two pages and titles[2] stays null.
						for(int i=0;i<3;i++){
							if(wmtop_hot_listpapers!=null && wmtop_hot_listpapers.size()>i){
								titles[i] = wmtop_hot_listpapers.get(i).getTitle();
								ImageView imageView = new ImageView(context);
								ImageDownloader.getInstance().download(wmtop_hot_listpapers.get(i).getThumbnail(), imageView, false, null);
								imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								imageViews.add(imageView);
							}
						}
						if (imageViews != null && imageViews.size() > 0) {
							hotImageview = ""+imageViews.get(0);
						}
						scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
						scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10, TimeUnit.SECONDS);
					}else{
						wmtop_hot_dot.setVisibility(View.GONE);
						titles = new String[1];
						titles[0] = wmtop_hot_listpapers.get(0).getTitle();
						ImageView imageView = new ImageView(context);
						ImageDownloader.getInstance().download(wmtop_hot_listpapers.get(0).getThumbnail(), imageView, false, null);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageViews.add(imageView);
						if (imageViews != null && imageViews.size() > 0) {
							typeImageview = ""+imageViews.get(0);
						}
					}
					
					if(titles!=null){
						wmtop_hot_title.setText(titles[0]);
					}
				
					// The pager adapter is set once; because getItemPosition returns
					// POSITION_NONE, notifyDataSetChanged drops all old pages and rebuilds them
					// from the new imageViews.
					if(myAdapter == null){
						myAdapter = new MyAdapter();
						wmtop_hot_vp.setAdapter(myAdapter);
					}else {
						myAdapter.notifyDataSetChanged();
					}
				}
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.cancel();
				}
			}
					
		}
	}
	/**
	 * Sizes the four tab buttons to a quarter of the screen width each, tags them 0 to 3 in
	 * flipper child order, and finds the four network-problem texts.
	 */
	private void setLayouts(){
		wmtop_hot = (LinearLayout)findViewById(R.id.wmtop_hot);
		wmtop_recommend = (LinearLayout)findViewById(R.id.wmtop_recommend);
		wmtop_rank = (LinearLayout)findViewById(R.id.wmtop_rank);
		wmtop_broke = (LinearLayout)findViewById(R.id.wmtop_broke);
		
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth()/4, LinearLayout.LayoutParams.FILL_PARENT);
		wmtop_hot.setLayoutParams(ll);
		wmtop_recommend.setLayoutParams(ll);
		wmtop_rank.setLayoutParams(ll);
		wmtop_broke.setLayoutParams(ll);
		
		wmtop_hot.setTag(0);
		wmtop_recommend.setTag(1);
		wmtop_rank.setTag(2);
		wmtop_broke.setTag(3);
		
		// Steps the flipper by the difference between the current tab and the tapped one; for
		// example, from 0 a tap on tag 2 calls showNext twice, and from 3 a tap on tag 1 calls
		// showPrevious twice.
		View.OnClickListener ocl = new View.OnClickListener() {
     		@Override
    		public void onClick(View v) {
     			if(position > Integer.valueOf(v.getTag().toString())){
     				Log.i("FUCK","----wmtop_vf.showPrevious()-----");
        			for(int i = position;i>Integer.valueOf(v.getTag().toString());i--){
        				wmtop_vf.showPrevious();
        			}
        		}else if(position < Integer.valueOf(v.getTag().toString())){
        			Log.i("FUCK","----wmtop_vf.showNext()-----");
        			for(int i = position;i<Integer.valueOf(v.getTag().toString());i++){
        				wmtop_vf.showNext();
        			}
        		}
        		// position is only updated after stepping, because the loops count from the old
        		// value.
        		position = Integer.valueOf(v.getTag().toString());
        		Log.i("FUCK","----wmtop_vf--position-----"+position);
        		resetTitleImage();
     			
    		}
  		};
  		wmtop_hot.setOnClickListener(ocl);
  		wmtop_recommend.setOnClickListener(ocl);
  		wmtop_rank.setOnClickListener(ocl);
  		wmtop_broke.setOnClickListener(ocl);
  		
  		wmtop_hot_net_problem = (TextView)findViewById(R.id.wmtop_hot_net_problem);
  		wmtop_recommend_net_problem = (TextView)findViewById(R.id.wmtop_recommend_net_problem);
  		wmtop_rank_net_problem = (TextView)findViewById(R.id.wmtop_rank_net_problem);
  		wmtop_broke_net_problem = (TextView)findViewById(R.id.wmtop_broke_net_problem);
	}
	
	/**
	 * Inflates the header that holds the pager, caption and dots, and adds it to the hot list;
	 * onCreate calls this before any adapter is set, which older ListView versions require for
	 * addHeaderView.
	 */
	private void setViewPager(){
		headNews = LayoutInflater.from(context).inflate(R.layout.wmtop_list_headnews, null);
		wmtop_hot_dot = (LinearLayout)headNews.findViewById(R.id.wmtop_hot_dot);
		wmtop_hot_dot = (LinearLayout)headNews.findViewById(R.id.wmtop_hot_dot);
		wmtop_hot_title = (TextView)headNews.findViewById(R.id.wmtop_hot_title);
		wmtop_hot_vp = (ViewPager)headNews.findViewById(R.id.wmtop_hot_vp);
		wmtop_hot_title.setEms(12);
		// Exactly three dots, matching the most header pages FetchNews builds.
		dots = new ArrayList<View>();
		dots.add(headNews.findViewById(R.id.wmtop_hot_v_dot0));
		dots.add(headNews.findViewById(R.id.wmtop_hot_v_dot1));
		dots.add(headNews.findViewById(R.id.wmtop_hot_v_dot2));
		wmtop_hot_list.addHeaderView(headNews);
		wmtop_hot_vp.setOnPageChangeListener(new MyPageChangeListener());
	}
	/**
	 * Gives the tab at position the selected drawable and the others the unselected one; tab 1
	 * also toggles the hot-tab views by network state.
	 */
	private void resetTitleImage(){
		switch(position){
    	case 0:
    		wmtop_recommend.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wmtop_hot.setBackgroundResource(R.drawable.anniu1xuanzhong);
			wmtop_rank.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wmtop_broke.setBackgroundResource(R.drawable.anniu1weixuanzhong);
    		break;
    	case 1:
    		wmtop_recommend.setBackgroundResource(R.drawable.anniu1xuanzhong);
			wmtop_hot.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wmtop_rank.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wmtop_broke.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			
			if(Utils.CheckNetwork()){
        		wmtop_hot_net_problem.setVisibility(View.GONE);
        		wmtop_hot_list.setVisibility(View.VISIBLE);
        		wmtop_hot_type.setVisibility(View.VISIBLE);
        	}else{
        		wmtop_hot_net_problem.setVisibility(View.VISIBLE);
        		wmtop_hot_list.setVisibility(View.GONE);
        		wmtop_hot_type.setVisibility(View.GONE);
        	}
    		break;
    	case 2:
    		wmtop_recommend.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wmtop_hot.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wmtop_rank.setBackgroundResource(R.drawable.anniu1xuanzhong);
			wmtop_broke.setBackgroundResource(R.drawable.anniu1weixuanzhong);
    		break;
    	case 3:
    		wmtop_recommend.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wmtop_hot.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wmtop_rank.setBackgroundResource(R.drawable.anniu1weixuanzhong);
			wmtop_broke.setBackgroundResource(R.drawable.anniu1xuanzhong);
    		break;
    	}
	}
	
    
	/**
	 * Sets the hot list's width to the screen width minus a scaled 60, and wires item clicks,
	 * paging on scroll, the first auto-scroll and category taps.
	 */
	private void setHotLayout(){
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(60), LinearLayout.LayoutParams.FILL_PARENT);
		wmtop_hot_list.setLayoutParams(ll);
		
		wmtop_hot_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!Utils.CheckNetwork()){
					Tools.showToast(context, "网络有问题，请稍后重试！");
				}else{
					// For category 0 the row at position p (the header counts as position 0) opens
					// item p + 2 as an article in NewInfo; the bounds check keeps the index inside
					// the list.
					if(selectedhomerecommendnews==0){
						if((position+2)<wmtop_hot_listpapers.size()){
							WMNewspaper newspaper = wmtop_hot_listpapers.get(position+2);
							Intent i=new Intent(WMTopActivity.this, NewInfo.class);
					        Bundle b = new Bundle();
							b.putString("Thumbnail", newspaper.getThumbnail());
							b.putString("title", newspaper.getTitle());
							b.putString("text", newspaper.getDescription());
							b.putString("article_id", newspaper.getArticleID());
							i.putExtras(b);
							startActivity(i);
						}
					}else{
						// Other categories map the row position directly to the item and open it
						// as a newspaper in WMPageActivity.
						if(position<wmtop_hot_listpapers.size()){
							WMNewspaper newspaper = wmtop_hot_listpapers.get(position);
							Intent i=new Intent(WMTopActivity.this, WMPageActivity.class);
			    			Bundle b = new Bundle();
			    			b.putString("paper_id", newspaper.getNewspaperID());
			    			b.putString("paper_title", newspaper.getTitle());
			    			b.putString("NewspaperName", newspaper.getNewspaperName());
			    			b.putString("Postdate", newspaper.getPostdate());
			    			// The page number is made zero-based for the page screen.
			    			b.putInt("position", newspaper.getPageNumber()-1);
			    			b.putBoolean("isLocal", false);
			    			b.putString("activityName", "wmTop");
			    			i.putExtras(b);
			    			startActivity(i);
						}
					}
				}
			}
		});
		wmtop_hot_list.setOnScrollListener(new AbsListView.OnScrollListener() {
					
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.i("FUCK","wmtop_hot_list.getLastVisiblePosition()---"+wmtop_hot_list.getLastVisiblePosition()+"---wmtop_hot_list.getCount()---"+(wmtop_hot_list.getCount()-1));
				// The next page is requested only when the last visible row is the last row, there
				// are at least two pages, the footer is shown, and no load is already running; the
				// visible progress bar blocks a second request.
				if((wmtop_hot_list.getLastVisiblePosition() == wmtop_hot_list.getCount()-1)&&totalPage>=2&&hot_load_more_layout.getVisibility()==View.VISIBLE&&hot_load_more_pb.getVisibility()!=View.VISIBLE){
					if(loadMark == 1){
						loadPage = 1;
					}	
					hot_load_more_pb.setVisibility(View.VISIBLE);
					hot_load_more_tv.setText("加载中……");
					Log.i("FUCK"," loadPage ---"+loadPage);
					// The page and category are captured before the thread starts; for example,
					// with loadPage 1 this asks for page 2 and tags the result with the category
					// for handler1's check.
					final int page = ++loadPage, type = selectedhomerecommendnews;
					// The network call runs off the main thread, and the result goes back to the
					// main thread as message 2.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// one page at a time (the bar shows while it loads); past the last page none is asked for
							Message msg = handler1.obtainMessage(2, type, 0, page<=totalPage?WholeMagDatas.getHomeRecommendNewsForm(type,page):null);
							msg.sendToTarget();
						}
					}).start();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
		// Auto-scroll is started here during creation; FetchNews later stops it and starts it
		// again when it rebuilds the header.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10, TimeUnit.SECONDS);
		
		
		wmtop_hot_type.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				selectedhomerecommendnews = position;
				// An AsyncTask instance can execute only once, so each tap creates a new
				// FetchNews.
				FetchNews fn = new FetchNews();
				fn.execute("");
			}
		});
	}
	
	/**
	 * Fills the recommend tab from WholeMagDatas.homeRecommendForm, loading it on first need; a
	 * null or empty form shows the network-problem text instead of the scroll view.
	 */
	private void setRecommendLayout(){
		LinearLayout wmtop_recommend_clickview = (LinearLayout) findViewById(R.id.wmtop_recommend_clickview);
		wmtop_recommend_scrollview = (ScrollView) findViewById(R.id.wmtop_recommend_scrollview);
		wmtop_recommend_selectimageview = (ImageView) findViewById(R.id.wmtop_recommend_selectimageview);
    	ImageView wmtop_recommend_iv = (ImageView) findViewById(R.id.wmtop_recommend_iv);
		GridView wmtop_recommend_gv = (GridView) findViewById(R.id.wmtop_recommend_gv);
		
		if(WholeMagDatas.homeRecommendForm == null){
    		WholeMagDatas.setHomeRecommendForm();
    	}
    		if(WholeMagDatas.homeRecommendForm==null||WholeMagDatas.homeRecommendForm.getNewspapers().size()==0){
        		wmtop_recommend_net_problem.setVisibility(View.VISIBLE);
        		wmtop_recommend_scrollview.setVisibility(View.GONE);
    		}else{
        		wmtop_recommend_net_problem.setVisibility(View.GONE);
        		wmtop_recommend_scrollview.setVisibility(View.VISIBLE);
    			recommendnewspapers = WholeMagDatas.homeRecommendForm.getNewspapers();
    			
    			wmtop_recommend_clickview.setOnClickListener(new View.OnClickListener(){
    				@Override
    					public void onClick(View v) {
    						// Opens the newspaper at selectedhomerecommend, the grid item last
    						// tapped, starting from its first page.
    						if(recommendnewspapers.size()>0){
    							Intent i=new Intent(WMTopActivity.this, WMPageActivity.class);
    			    			Bundle b = new Bundle();
    			    			b.putString("paper_id", recommendnewspapers.get(selectedhomerecommend).getNewspaperID());
    			    			b.putString("NewspaperName", recommendnewspapers.get(selectedhomerecommend).getNewspaperName());
    			    			b.putString("Postdate", recommendnewspapers.get(selectedhomerecommend).getPostdate());
    			    			b.putString("Thumbnail", recommendnewspapers.get(selectedhomerecommend).getThumbnail());
    			    			b.putInt("position", 0);
    			    			b.putBoolean("isLocal", false);
    			    			i.putExtras(b);
    			    			startActivity(i);
    						}
    					}
    			
    			});
    			// The scroll view and grid widths are derived from the same scaled 93, so the grid
    			// column and the preview together fill the screen width.
    			wmtop_recommend_scrollview.setLayoutParams(new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(93), LinearLayout.LayoutParams.FILL_PARENT));
    			wmtop_recommend_iv.setLayoutParams(new FrameLayout.LayoutParams(WholeMagDatas.getWidthRate(84), WholeMagDatas.getHeightRate(800), Gravity.RIGHT));
    			
    			wmtop_recommend_gv.setLayoutParams(new FrameLayout.LayoutParams(WholeMagDatas.getWidthRate(93),FrameLayout.LayoutParams.WRAP_CONTENT));
    			wmtop_recommend_gv.setColumnWidth(WholeMagDatas.getWidthRate(93));
    			wmtop_recommend_gv.setVerticalSpacing(0);
    			wmtop_recommend_gv.setHorizontalSpacing(0);
    			
    			
        		homerecommendimageadapter = new WMTopElementLazyAdapter(this,recommendnewspapers);
        		wmtop_recommend_gv.setAdapter(homerecommendimageadapter);
        		wmtop_recommend_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        			@Override
        			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        				selectedhomerecommend = position;
        				// The old selection's marker is found by tag and its text by id, both
        				// equal to selectpos; the marker is hidden and the text turned black, then
        				// the same lookups with the new position show the marker and turn the text
        				// white.
        				WMTopElementLazyAdapter homerecommendimageadapter = (WMTopElementLazyAdapter) parent.getAdapter();
        				View view1 = parent.findViewWithTag(homerecommendimageadapter.selectpos);
    					
    					// Rows that are not on screen are not found, so each lookup result is
    					// checked for null.
    					if (view1 !=null) {
    						view1.setVisibility(View.INVISIBLE);
    					}
    					TextView text = (TextView)parent.findViewById(homerecommendimageadapter.selectpos);
    					if(text!=null){
    						text.setTextColor(android.graphics.Color.BLACK);
    					}
        				
        				homerecommendimageadapter.selectpos = position;
        				view1 = parent.findViewWithTag(homerecommendimageadapter.selectpos);
    					if (view1 !=null) {
    						view1.setVisibility(View.VISIBLE);
    					}
    					TextView text1 = (TextView)parent.findViewById(homerecommendimageadapter.selectpos);
    					if(text1!=null){
    						text1.setTextColor(android.graphics.Color.WHITE);
    					}
        				
        				// Redraws the big preview for the newly selected newspaper.
        				resetHomerecommend(homerecommendimageadapter);
        			}});
        		// Draws the first preview for the adapter's starting selectpos.
        		resetHomerecommend(homerecommendimageadapter);
    		}
	}
	
	/**
	 * Shows the selected newspaper large, with its name, date and description beside it.
	 */
	private void resetHomerecommend(WMTopElementLazyAdapter homerecommendimageadapter){
		// The height keeps a 221:301 ratio to the width; a width of 387 gives (int)(387 × 301 /
		// 221) = 527.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(93), (int)((WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(93))*301.0f/221.0f));
		ll.setMargins(WholeMagDatas.getWidthRate(8), WholeMagDatas.getHeightRate(18), 0, 0);
		wmtop_recommend_selectimageview.setLayoutParams(ll);
		wmtop_recommend_selectimageview.setScaleType(ImageView.ScaleType.FIT_XY);
		// The placeholder image shows until the download fills the view.
		wmtop_recommend_selectimageview.setImageResource(R.drawable.loading1);
    	// Any exception, such as an index past the end of recommendnewspapers, is printed, and the
    	// remaining preview fields keep their old values.
    	try{
			wmtop_recommend_selectimageview.setTag(recommendnewspapers.get(homerecommendimageadapter.selectpos).getThumbnail());
			ImageDownloader.getInstance().download(recommendnewspapers.get(homerecommendimageadapter.selectpos).getThumbnail(), wmtop_recommend_selectimageview, false, null);
			
			TextView wmtop_recommend_selectname = (TextView)findViewById(R.id.wmtop_recommend_selectname);
			LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll1.setMargins(25, 0, 0, 3);	
			wmtop_recommend_selectname.setLayoutParams(ll1);
			wmtop_recommend_selectname.setTextSize(15);
			wmtop_recommend_selectname.setText(recommendnewspapers.get(homerecommendimageadapter.selectpos).getNewspaperName());
			
			TextView wmtop_recommend_selectdate = (TextView)findViewById(R.id.wmtop_recommend_selectdate);
			LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll2.setMargins(15, 0, 0, 3);	
			wmtop_recommend_selectdate.setLayoutParams(ll2);
			wmtop_recommend_selectdate.setTextSize(15);
			wmtop_recommend_selectdate.setText(recommendnewspapers.get(homerecommendimageadapter.selectpos).getPostdate());
			
			TextView wmtop_recommend_selectdecs = (TextView)findViewById(R.id.wmtop_recommend_selectdecs);
			LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(WholeMagDatas.getWidthRate(221), LinearLayout.LayoutParams.WRAP_CONTENT);
			ll3.setMargins(WholeMagDatas.getWidthRate(15), 0, 0, WholeMagDatas.getHeightRate(3));	
			wmtop_recommend_selectdecs.setLayoutParams(ll3);
			// Unlike the name and date, which use a fixed 15, the description's text size is
			// scaled by the height rate.
			wmtop_recommend_selectdecs.setTextSize(WholeMagDatas.getHeightRate(15));
			wmtop_recommend_selectdecs.setText(recommendnewspapers.get(homerecommendimageadapter.selectpos).getDescription());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the rank tab from WholeMagDatas.categoriesRecommendForm; while it is null, a thread
	 * fetches it and on success calls this method again on the main thread, and that second call
	 * finds the form and builds the list.
	 */
	private void setRankLayout(){
		wmtop_rank_list = (ListView) findViewById(R.id.wmtop_rank_list);
		wmtop_rank_fl = (FrameLayout) findViewById(R.id.wmtop_rank_fl);
		
		categoriescommendNewspapers = new ArrayList<WMNewspaper>();
		categoriesrecommendbglist = new ArrayList<ImageView>();
		
		ImageView wmtop_rank_people_iv = (ImageView) findViewById(R.id.wmtop_rank_people_iv);
		ImageView wmtop_rank_name_iv = (ImageView) findViewById(R.id.wmtop_rank_name_iv);
		ImageView wmtop_rank_type_iv = (ImageView) findViewById(R.id.wmtop_rank_type_iv);

		categoriesrecommendbglist.add(wmtop_rank_people_iv);
		categoriesrecommendbglist.add(wmtop_rank_name_iv);
		categoriesrecommendbglist.add(wmtop_rank_type_iv);
		
		if(WholeMagDatas.categoriesRecommendForm == null){
			new Thread(){
				public void run(){
					// The arguments are the tab index + 1, the chosen type only for tab 2
					// (otherwise 1), and page 1; with tab 2 and type 5 this asks for (3, 5, 1).
					if(WholeMagDatas.getCategoriesRecommendForm(selectedcategoriesrecommend+1, (selectedcategoriesrecommend==2)?categoriestype:1, 1)!=null){
						runOnUiThread(new Runnable(){ public void run(){ setRankLayout(); } });
					}
				}
			}.start();
		}
		// Until the form exists, the network-problem text replaces the rank frame.
		if(WholeMagDatas.categoriesRecommendForm == null){
			wmtop_rank_net_problem.setVisibility(View.VISIBLE);
			wmtop_rank_fl.setVisibility(View.GONE);
		}else{
			wmtop_rank_net_problem.setVisibility(View.GONE);
			wmtop_rank_fl.setVisibility(View.VISIBLE);
			wmtop_rank_list.setDivider(null);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(WholeMagDatas.getDeviceWidth()-WholeMagDatas.getWidthRate(60), LinearLayout.LayoutParams.FILL_PARENT);
			ll.setMargins(WholeMagDatas.getWidthRate(8), 0, 0, 0);
			wmtop_rank_list.setLayoutParams(ll);
			categoriescommendNewspapers = WholeMagDatas.categoriesRecommendForm.getNewspapers();
			categoriescommendadapter = new WMTopLazyAdapter(this, categoriescommendNewspapers);
			wmtop_rank_list.setAdapter(categoriescommendadapter);
			wmtop_rank_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Clicks only act while the flipper shows the rank tab, position 2.
					if(WMTopActivity.position==2){
						Intent i=new Intent(WMTopActivity.this, WMCategoryMenuActivity.class);
			            Bundle b = new Bundle();
			            // Any "null" text in the preview string is removed before it is passed on.
			            b.putString("preview", categoriescommendNewspapers.get(position).getPreview().replace("null", ""));
			            i.putExtras(b);
						startActivity(i);
					}
				}});

			// Rank tabs are tagged 0 to 2; tab 2 first asks for one of 12 types, and the other
			// tabs refresh at once.
			View.OnClickListener categoriesrecommendcl = new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					if(!busy){
						selectedcategoriesrecommend = Integer.valueOf(view.getTag().toString());
						if(selectedcategoriesrecommend == 2){
							AlertDialog.Builder builder = new AlertDialog.Builder(WMTopActivity.this);
							builder.setTitle("请选择类型");
							String[] mItems = new String[] {"民生","新闻","时尚","体育","健康","财经","汽车","生活","数码","文化","娱乐","综合"};
							
							// The dialog checks row categoriestype − 1, and a choice stores row +
							// 1; picking the third row sets categoriestype to 3.
							builder.setSingleChoiceItems(mItems,categoriestype-1,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int whichButton) {
											categoriestype = whichButton + 1;
											resetwmtop_rank_list();
											dialog.dismiss();
										}
									});
							builder.create().show();
						}else{
							resetwmtop_rank_list();
						}
					}
				}
			};
			FrameLayout wmtop_rank_people = (FrameLayout) findViewById(R.id.wmtop_rank_people);
			wmtop_rank_people.setTag(0);
			wmtop_rank_people.setOnClickListener(categoriesrecommendcl);
			
			FrameLayout wmtop_rank_name = (FrameLayout) findViewById(R.id.wmtop_rank_name);
			wmtop_rank_name.setTag(1);
			wmtop_rank_name.setOnClickListener(categoriesrecommendcl);
			
			FrameLayout wmtop_rank_type = (FrameLayout) findViewById(R.id.wmtop_rank_type);
			wmtop_rank_type.setTag(2);
			wmtop_rank_type.setOnClickListener(categoriesrecommendcl);
			
			// Highlights the current tab and fetches its ranking as soon as the tab is built.
			resetwmtop_rank_list();
		}

	}
	
	/**
	 * Shows only the highlight image of the selected rank tab, then starts a FetchRanks if there
	 * is network.
	 */
	private void resetwmtop_rank_list(){
		for(int i=0;i<categoriesrecommendbglist.size();i++){
			ImageView wmcategoriesbg = categoriesrecommendbglist.get(i);
			if(selectedcategoriesrecommend == i){
				wmcategoriesbg.setVisibility(View.VISIBLE);
			}else{
				wmcategoriesbg.setVisibility(View.INVISIBLE);
			}
		}

		if(Utils.CheckNetwork()){
		  	FetchRanks fet = new FetchRanks();
		  	fet.execute("");
		}
		else{
			Tools.showToast(context, "网络有问题，请稍后重试！");
		}
	}
	
	/**
	 * Refreshes the shared ranking form in the background, then copies its newspapers into the
	 * list the rank adapter shows.
	 */
	class FetchRanks extends AsyncTask <String,Integer, Void>{
		private CustomProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!Utils.CheckNetwork()){
				Tools.showToast(context, "网络有问题，请稍后重试！");
			}else{
				if(progressDialog == null){  
					progressDialog = CustomProgressDialog.createDialog(context);  
			        progressDialog.setMessage("loading...");  
				}  
				progressDialog.show();
			}
		}
		@Override
		protected Void doInBackground(String... params) {
			if(Utils.CheckNetwork()){
				// The arguments follow the same rule as in setRankLayout: tab index + 1, the
				// chosen type only for tab 2, and page 1.
				WholeMagDatas.getCategoriesRecommendForm(selectedcategoriesrecommend+1, (selectedcategoriesrecommend==2)?categoriestype:1, 1);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(!Utils.CheckNetwork()){
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.cancel();
				}
				Tools.showToast(context, "网络有问题，请稍后重试！");
			}else{
				busy = false;
				if(WholeMagDatas.categoriesRecommendForm.getNewspapers().size()==0){
					Tools.showToast(context, "暂无该类排行！");
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.cancel();
					}
				}else{
					wmtop_rank_list.setVisibility(View.VISIBLE);
		    		wmtop_recommend_scrollview.setVisibility(View.VISIBLE);
		    		wmtop_recommend_net_problem.setVisibility(View.GONE);
					if(selectedhomerecommendnews==0){
						typeID = 3;
					}else{
						typeID = 1;
					}
					// The list is updated in place and the adapter is notified, so the adapter
					// keeps the list object it was built with.
					categoriescommendNewspapers.clear();
					categoriescommendNewspapers.addAll(WholeMagDatas.categoriesRecommendForm.getNewspapers());
					categoriescommendadapter.notifyDataSetChanged();
				}
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.cancel();
				}
			}
		}
	}
	
	/**
	 * Fills the news tab from WholeMagDatas.newsForm: tags 1 to 3 choose one of three groups of
	 * titles, tag 4 opens the full list, and tag 5 opens the add screen.
	 */
	private void setupBrokeLayout(){
		wmtop_broke_fl = (FrameLayout)findViewById(R.id.wmtop_broke_fl);
		brokethenewslist = (ListView)findViewById(R.id.wmbrokethenewslistview);
		LinearLayout wmtop_broke_ll = (LinearLayout) findViewById(R.id.wmtop_broke_ll);
		TextView wmtop_broke_hot_tv = (TextView) findViewById(R.id.wmtop_broke_hot_tv);
		TextView wmtop_broke_pass_tv = (TextView) findViewById(R.id.wmtop_broke_pass_tv);
		TextView wmtop_broke_new_tv = (TextView) findViewById(R.id.wmtop_broke_new_tv);
		TextView wmtop_broke_all = (TextView) findViewById(R.id.wmtop_broke_all);

		ImageButton wmtop_broke_ib = (ImageButton) findViewById(R.id.wmtop_broke_ib);
		
		
		if(WholeMagDatas.newsForm==null){
			wmtop_broke_net_problem.setVisibility(View.VISIBLE);
			wmtop_broke_fl.setVisibility(View.GONE);
		}else{
			wmtop_broke_net_problem.setVisibility(View.GONE);
			wmtop_broke_fl.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, WholeMagDatas.getWidthRate(30),Gravity.TOP);
			// The top margin grows with screen height: 800 pixels gives 800/480 − 1 ≈ 0.667, so
			// getHeightRate((int) 6.67) = getHeightRate(6); 480 pixels gives 0.
			float top = (float)WholeMagDatas.getDeviceHeight()/480.0f - 1;
			ll.setMargins(WholeMagDatas.getWidthRate(0), WholeMagDatas.getHeightRate((int)(top*10)), 0, 0);
			wmtop_broke_ll.setLayoutParams(ll);
				
			wmtop_broke_hot_tv.setTag(1);
			wmtop_broke_pass_tv.setTag(2);
			wmtop_broke_new_tv.setTag(3);
			wmtop_broke_all.setTag(4);
			wmtop_broke_ib.setTag(5);

			View.OnClickListener ocl = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();
					if(tag>=1 && tag<=3){
						// Group tag t reads group t − 1 of the form; without groups an empty list
						// is shown.
						if(WholeMagDatas.newsForm!=null&&WholeMagDatas.newsForm.getNews().size()!=0){
							brokethenewsdatas = WholeMagDatas.newsForm.getNews().get(((Integer)v.getTag()-1));
						}else{
							brokethenewsdatas = new ArrayList<WMNews>();
						}
						List<String> datas = new ArrayList<String>();
						for(WMNews brokethenewsdata : brokethenewsdatas)
							datas.add(brokethenewsdata.getTitle());
						// A new adapter of plain titles is built on each tab click;
						// brokethenewsdatas keeps the full items for the list's item clicks.
						brokethenewsadapter = new ArrayAdapter<String>(WMTopActivity.this, R.layout.wmtopnews_list_items, R.id.wmtopnewstext, datas);
						brokethenewslist.setAdapter(brokethenewsadapter);
						switch((Integer)v.getTag()){
						case 1:
							wmtop_broke_hot_tv.setBackgroundResource(R.drawable.button12);
							wmtop_broke_pass_tv.setBackgroundDrawable(null);
							wmtop_broke_new_tv.setBackgroundDrawable(null);
							break;
						case 2:
							wmtop_broke_hot_tv.setBackgroundDrawable(null);
							wmtop_broke_pass_tv.setBackgroundResource(R.drawable.button12);
							wmtop_broke_new_tv.setBackgroundDrawable(null);
							break;
						case 3:
							wmtop_broke_new_tv.setBackgroundResource(R.drawable.button12);
							wmtop_broke_pass_tv.setBackgroundDrawable(null);
							wmtop_broke_hot_tv.setBackgroundDrawable(null);
							break;
						}
					}else if(tag==4){
						Intent i=new Intent(WMTopActivity.this, WMBroketheNewsAllActivity.class);
						startActivity(i);
					}else if(tag==5){
						Intent i=new Intent(WMTopActivity.this, WMBroketheNewsAddActivity.class);
						startActivity(i);
					}
					
				}
				
			};
			wmtop_broke_hot_tv.setOnClickListener(ocl);
			wmtop_broke_pass_tv.setOnClickListener(ocl);
			wmtop_broke_new_tv.setOnClickListener(ocl);
			wmtop_broke_all.setOnClickListener(ocl);
			wmtop_broke_ib.setOnClickListener(ocl);
			
			// The simulated click selects the first group when the tab is built.
			wmtop_broke_hot_tv.performClick();
			// Opens the add screen with the tapped item's title and description, taken from the
			// group shown.
			brokethenewslist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent i = new Intent(WMTopActivity.this, WMBroketheNewsAddActivity.class);
					Bundle b = new Bundle();
					b.putString("title", brokethenewsdatas.get(position).getTitle());
					b.putString("description", brokethenewsdatas.get(position).getDescription());
					i.putExtras(b);
					startActivity(i);
				}
			});
		}
	}

	/**
	 * Finds the lists and flipper, adds the footer, and then runs the setup methods in an order
	 * where each one's views already exist; it also records the version and the day.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("TopActivity","TopActivity-------onCreate");
		context=this;
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.wmtop);
		
		wmtop_hot_list = (ListView)findViewById(R.id.wmtop_hot_list);
		
		wmtop_hot_type = (ListView)findViewById(R.id.wmtop_hot_type);
		
		
		
		wmtop_vf=(ViewFlipper)findViewById(R.id.wmtop_vf);
		
		// The load-more footer is inflated separately and added to the hot list before any adapter
		// is set.
		View view = LayoutInflater.from(context).inflate(R.layout.hot_load_more, null);
		hot_load_more_layout = (LinearLayout) view.findViewById(R.id.hot_load_more_layout);
		hot_load_more_tv = (TextView) view.findViewById(R.id.hot_load_more_tv);
		hot_load_more_pb = (ProgressBar) view.findViewById(R.id.hot_load_more_pb);
		wmtop_hot_list.addFooterView(hot_load_more_layout);
		
		setLayouts();
		
		setViewPager();
		
		resetTitleImage();
		
		setHotLayout();
		
		setRecommendLayout();
		
		setRankLayout();
		
		setupBrokeLayout();

		SharedPreferences settings = getSharedPreferences("wholemag",MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The stored version is compared with the resource version name; no stored value counts as
		// a change, so helper becomes true.
		String v = settings.getString("version", "");

		if(!v.equals(getVerName(this))){
			helper = true;
		}else{
			helper = false;
		}
		// The current version is stored at once, so the settings screen opens on the first start
		// after a version change and not again.
		editor.putString("version", getVerName(this));
		editor.commit();

		if(settings.getBoolean("firststart", true) || helper){
			Intent i1 = new Intent(this,WMSettingGActivity.class);
        	startActivity(i1);
		}
		
		// Saves the day of the month that onRestart compares against.
		Global.day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		
		// Makes the next onResume, the first after creation, schedule the version check.
		handerMark = 1;
	}

	/**
	 * FetchNews runs only while no hot list has been loaded, so coming back to the activity does
	 * not fetch again.
	 */
	@Override
	protected void onStart()
	{
		Log.i("TopActivity","TopActivity-------onStart");
		super.onStart();
		if(Utils.CheckNetwork() && wmtop_hot_listpapers==null){
	  		FetchNews fet = new FetchNews();
	  		fet.execute("");
		}
	}

	/**
	 * Serves imageViews as header pages; getItemPosition always returns POSITION_NONE, so every
	 * data change rebuilds every page.
	 */
	class MyAdapter extends PagerAdapter  {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			container.invalidate();
			((ViewPager) container).addView(imageViews.get(position));
			// A page tap uses currentItem rather than the page's own position, so it opens the
			// item that is shown.
			imageViews.get(position).setOnClickListener (new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Log.e("currentItem", "currentItem" + currentItem);
					if(wmtop_hot_listpapers.isEmpty()) return; // an empty answer leaves the last pictures
					// Category 0 opens the article at currentItem; other categories have one page
					// and open the first item as a newspaper.
					if(selectedhomerecommendnews==0){
						Intent i=new Intent(WMTopActivity.this, NewInfo.class);
				        Bundle b = new Bundle();
						b.putString("Thumbnail", wmtop_hot_listpapers.get(currentItem).getThumbnail());
						b.putString("title", wmtop_hot_listpapers.get(currentItem).getTitle());
						b.putString("text", wmtop_hot_listpapers.get(currentItem).getDescription());
						b.putString("article_id", wmtop_hot_listpapers.get(currentItem).getArticleID());
						i.putExtras(b);
						startActivity(i);
					}else{
						WMNewspaper newspaper = wmtop_hot_listpapers.get(0);
						Intent i=new Intent(WMTopActivity.this, WMPageActivity.class);
		    			Bundle b = new Bundle();
		    			b.putString("paper_id", newspaper.getNewspaperID());
		    			b.putString("paper_title", newspaper.getTitle());
		    			b.putString("NewspaperName", newspaper.getNewspaperName());
		    			b.putString("Postdate", newspaper.getPostdate());
		    			b.putInt("position", newspaper.getPageNumber()-1);
		    			b.putBoolean("isLocal", false);
		    			b.putString("activityName", "wmTop");
		    			i.putExtras(b);
		    			startActivity(i);
					}
				}
			});
			
			
			// Returns the page view when category 0 is selected, or for other categories when
			// hotImageview does not equal the page; otherwise it returns an empty string, which
			// isViewFromObject never matches to a view.
			if(( !hotImageview.equals(imageViews.get(position)) && (selectedhomerecommendnews != 0))||selectedhomerecommendnews == 0){
				return imageViews.get(position);
			}else{
				return "";
			}
		}

		@Override
		public void destroyItem(View container, int position, Object view) {
			// For categories other than 0 all pager children are removed, and for category 0 only
			// the given page is removed.
			if(selectedhomerecommendnews != 0){
				((ViewPager) container).removeAllViews();
			}else{
				((ViewPager) container).removeView((View) view);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}
	
	/**
	 * Clears the push flag so the push URL is not opened again on the next resume, and stops
	 * auto-scroll, which only setHotLayout and FetchNews start again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		WholeMagActivity.push = false;
		if(scheduledExecutorService!=null)
			scheduledExecutorService.shutdown();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back shows a confirmation dialog; confirming finishes every activity through the application
	 * and then this one, and returning true consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					WholeMagApplication.getInstance().finishAll();
					WMTopActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	/**
	 * The detector sees every touch first; as every gesture callback here returns false, events go
	 * on to the normal dispatch, and any exception from the detector is ignored.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try{
			if (detector != null && detector.onTouchEvent(ev)) {
				return true;
			}
		}catch(Exception e){}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	
	/**
	 * Item id 1 opens the settings screen; every item is reported as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent i1=new Intent(this,SettingActivity.class);
        	startActivity(i1);
		}
		return true;
	}
	
	/**
	 * 1 only between onCreate and the first onResume, so the version check is scheduled once for
	 * each creation.
	 */
	private int handerMark = 0;
	@Override
	protected void onResume() {
		Log.i("TopActivity","TopActivity-------onResume");
		busy = false;
		super.onResume();
		
		startService(new Intent(this, DialogService.class));
		WholeMagActivity.systemRunning = 1;
        if(WholeMagActivity.bundle!=null&&WholeMagActivity.push){
        	// The URL comes from the bundle that WholeMagActivity holds; onPause clears push, so
        	// the URL opens only once.
        	handler.postDelayed(new Runnable() {
        	    public void run() {
        	    	String urlStr = WholeMagActivity.bundle.getString("urlStr");
        	    	Intent intent = new Intent();        
        	    	intent.setAction(Intent.ACTION_VIEW);   
        	    	Uri uri = Uri.parse(urlStr);    
        	    	intent.setData(uri);
        	    	startActivity(intent);
        	    }
        	}, 2000);		
        }
        if(handerMark == 1){
        	handler.postDelayed(new Runnable() {
        	    public void run() {
        	    	// The network check runs on its own thread, and the dialog activity is started
        	    	// back on the main thread through handler.
        	    	new Thread(){ public void run(){
        	    	final VersionUpdate versionUpdate = getVersionInfo(context);
        	    	// An update is offered only when the parsed answer's isUpdate field is the
        	    	// string "true".
        	    	if(versionUpdate!=null&&versionUpdate.getIsUpdate().equals("true")){
        	    		handler.post(new Runnable(){ public void run(){
        	    		Intent it = new Intent(WMTopActivity.this, VersionDialog.class);
        	    		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	    		Bundle b = new Bundle();
	    				b.putSerializable("versionUpdate", versionUpdate);
	    				it.putExtras(b);
	    				startActivity(it);
        	    		}});
        	    	}
        	    	}}.start();
        	    }
        	}, 15000);
        }
		handerMark = 0;
	}

	
	/**
	 * Sends a blocking GET with the current version name and parses the answer; a null or empty
	 * response gives null, so it must run off the main thread, as onResume does.
	 */
	public static VersionUpdate getVersionInfo(Context context){
	    	String url = "";
	    	String urlMark = WholeMagConstants.WMSERVER_BASE_URL1;
	    	url = urlMark+"CkeckVersionServlet?type=android"+"&version="+getVerName(context);
	    	String urlstring = HttpClientConnector.getStringByUrl(url);
	    	if (urlstring != null && urlstring.length()>0) {
	    		return VersionDialogParse.parse(urlstring);
	    	}else{
	    		return null;
	    	}
  	}
	/**
	 * The version name comes from a string resource, not from the package information.
	 */
	public static String getVerName(Context context){
	    String verName = context.getResources().getText(R.string.version).toString();
	    Log.i("FUCK", "-----verName----"+verName);
	    return verName;
    }
	
	/**
	 * When the day of the month is greater than the saved one, for example 15 after 14, the screen
	 * is replaced by WMTabActivity, and the extras are passed on only when they carry the push
	 * flag.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > Global.day){
			Intent i = new Intent(this,WMTabActivity.class);
			Bundle b = this.getIntent().getExtras();
			if(b!=null && b.getBoolean("push")){
				i.putExtras(b);	
			}
			this.finish();
    		this.startActivity(i);
		}
	}
	/**
	 * Row of the selected hot category in wmTypes; 0 is the hot category.
	 */
	private int selectedhomerecommendnews = 0;
	/**
	 * Index into recommendnewspapers of the grid item last tapped.
	 */
	private int selectedhomerecommend = 0;
	/**
	 * Selected rank tab, 0 to 2; also the index of its highlight image.
	 */
	private int selectedcategoriesrecommend = 0;
	/**
	 * Type chosen in the tab 2 dialog, 1 to 12; it starts at 1.
	 */
	private int categoriestype = 1;
}
