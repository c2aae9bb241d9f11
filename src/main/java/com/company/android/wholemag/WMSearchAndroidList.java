/*
 * Shows search results for a keyword taken from WMSearchActivity's static fields. onResume starts
 * FetchNews when a search is pending and this screen has not been restarted. The task shows a
 * progress dialog and loads the first results page in the background. It then swaps the layout to
 * a result list, a no-result message, or a network toast. Tapping a result opens
 * WMPageDetailActivity with that article's paper, page and index. The task and the click handler
 * share the result list through the newspaperlist field.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.company.android.wholemag.bean.CustomProgressDialog;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Tools;
import com.company.android.wholemag.tools.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 搜索结果页面
 *
 */
public class WMSearchAndroidList extends Activity {
	ListView list = null;
	private CustomProgressDialog progressDialog;
	/**
	 * Copied from WMSearchActivity before each fetch; the no-result message URL-decodes it as
	 * gb2312 before showing it.
	 */
	String searchkeyword="";	
	/**
	 * Static, so it is shared by every instance. onRestart sets it to 1 and nothing in this class
	 * resets it, after which onResume no longer fetches.
	 */
	public static int markIsGoWay = 0;	
	List<WMNewspaper> newspaperlist;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("FUCK", "WMSearch---onCreate---");
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("FUCK", "WMSearch---onStart---");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("FUCK", "WMSearch---onResume---");
		
		// Three cases: with no search pending nothing happens; on a restarted screen (markIsGoWay
		// 1) the current content is kept; otherwise the keyword is copied and a fresh fetch
		// starts.
		if(WMSearchActivity.isSearch == false){
		}else if (markIsGoWay == 1){			
		}else{
			searchkeyword = WMSearchActivity.searchkeyword;
			Log.i("FUCK", "----searchkeyword---"+searchkeyword);
		    FetchNews fn = new FetchNews();
		    // doInBackground does not read this argument; it uses the searchkeyword field.
		    fn.execute(new String[]{""});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("FUCK", "WMSearch---onPause---");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs when the screen comes back from the stopped state, for example back from
		// the detail screen, so the onResume that follows skips refetching.
		markIsGoWay = 1;
		Log.i("FUCK", "WMSearch---onRestart---");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("FUCK", "WMSearch---onStop---");	
	}
	
	class FetchNews extends AsyncTask<String, Integer, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Without a network no dialog is shown. The same check is repeated in doInBackground
			// and onPostExecute, and the network state may differ between these calls.
			if (!Utils.CheckNetwork()) {
				Tools.showToast(WMSearchAndroidList.this, "网络有问题，请稍后重试！");
			}else{
				if(progressDialog==null){
					// The dialog is built with getParent() as its context, so this activity is
					// expected to run inside a parent activity.
					progressDialog= CustomProgressDialog.createDialog(getParent());
		       		progressDialog.setMessage("loading...");			
				}
				progressDialog.show();
			}			
		}
		@Override
		protected Void doInBackground(String... params) {
			if(Utils.CheckNetwork()){
				if(searchkeyword!=null){
					// Only page 1 of the search results is requested; the loop just logs each
					// title.
					newspaperlist=WholeMagDatas.getSearchWordDetailedNewsForm(searchkeyword,1).getNewspapers();
					for(int i=0;i<newspaperlist.size();i++){
						Log.i("FUCK","search----newspaperlist---"+newspaperlist.get(i).getNewsTitle());
					}
				}else{
					// A null list sends onPostExecute to the no-result branch.
					newspaperlist=null;
				}						
			}				
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);	
			// Branch order matters: a lost connection takes precedence over results, then comes a
			// non-empty list, and anything else (a null or empty list) shows the no-result layout.
			if(!Utils.CheckNetwork()){
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.cancel();
				}
				Tools.showToast(WMSearchAndroidList.this, "网络有问题，请稍后重试！");
			}else if(newspaperlist!=null&&newspaperlist.size()!=0){
				setContentView(R.layout.wmsearchlist);
				list = (ListView) findViewById(R.id.wmsearchlistview);
				WMSearchForWordAdapter adapter = new WMSearchForWordAdapter(WMSearchAndroidList.this,newspaperlist);				
				list.setAdapter(adapter);				
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.cancel();
				}
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						Intent i = new Intent(WMSearchAndroidList.this, com.company.android.wholemag.WMPageDetailActivity.class);
						Bundle b = new Bundle();
						b.putInt("page", newspaperlist.get(position).getPageNumber());
						b.putString("paper_id", newspaperlist.get(position).getNewspaperID());
						b.putString("NewspaperName",newspaperlist.get(position).getNewspaperName());
						b.putString("Postdate", newspaperlist.get(position).getPostdate());
						// getIndex minus 1 is sent as the position; an index of 3 is sent as 2.
						b.putInt("position", newspaperlist.get(position).getIndex()-1);
						b.putBoolean("isLocal", false);
						i.putExtras(b);
						startActivity(i);
					}
				});
			}else{
				setContentView(R.layout.wmsearchnoresult);
				TextView wmsearchviewtext = (TextView) findViewById(R.id.wmsearchviewtext);
				try {
					// URLDecoder turns '+' into a space and %XX sequences into gb2312 bytes; if
					// decoding throws, the text view keeps its layout default.
					wmsearchviewtext.setText("您所搜索的内容“"+URLDecoder.decode(searchkeyword,"gb2312")+"”并不存在。");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.cancel();
				}				
			}			
		}
	}
	
	/**
	 * Wraps the same list instance the click handler indexes, so a row position equals the list
	 * index.
	 */
	private class WMSearchForWordAdapter extends BaseAdapter {
		
		Context c = null;
		LayoutInflater flater = null;
		List<WMNewspaper> newspaperlist = null;

		public WMSearchForWordAdapter(Context context, List<WMNewspaper> newspaperlist) {
			c = context;
			this.newspaperlist = newspaperlist;
			flater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return newspaperlist.size();
		}

		@Override
		public Object getItem(int position) {
			return newspaperlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	
			// A recycled row is reused when given; every call sets all four texts, so reused rows
			// show current data.
			if (convertView == null) {
				convertView = flater.inflate(R.layout.wmsearch_list_items, null);
			}
			// 显示标题
			TextView tv01 = (TextView) convertView.findViewById(R.id.wmsearchtext01);
			// 显示描述
			TextView tv02 = (TextView) convertView.findViewById(R.id.wmsearchtext02);
			TextView tv03 = (TextView) convertView.findViewById(R.id.wmsearchtext03);
			TextView tv04 = (TextView) convertView.findViewById(R.id.wmsearchtext04);
      
			tv01.setText(newspaperlist.get(position).getNewsTitle());
			tv02.setText(newspaperlist.get(position).getDescription());
			tv03.setText(newspaperlist.get(position).getNewspaperName());
			tv04.setText(newspaperlist.get(position).getPostdate());
			    
			return convertView;
		}
	}
}
