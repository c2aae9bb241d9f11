/*
 * Holds the app's global state as static fields and loads that state from the magazine server.
 * Each loader builds a servlet URL on getBaseUrl(), fetches the text through HttpClientConnector
 * and hands it to one of the XML parsers; some loaders also keep the parsed form in a static field
 * for screens to read. initIp must run before the loaders, because it rewrites the
 * WholeMagConstants base URLs from the server's reply, and initStartupDatas calls it first for
 * that reason. User identity (IMEI, phone number, a comma-separated user record and a password)
 * lives in the private SharedPreferences file "wholemag". setDeviceType captures the screen size
 * and density that the size helpers scale by.
 */
package com.company.android.wholemag.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.company.android.wholemag.WMPageActivity;
import com.company.android.wholemag.WholeMagApplication;
import com.company.android.wholemag.bean.WMPagePic;
import com.company.android.wholemag.form.WMCommentsForm;
import com.company.android.wholemag.form.WMFriendsForm;
import com.company.android.wholemag.form.WMGoodsForm;
import com.company.android.wholemag.form.WMHomeRecommendForm;
import com.company.android.wholemag.form.WMMenuForm;
import com.company.android.wholemag.form.WMNewsForm;
import com.company.android.wholemag.form.WMPageForm;
import com.company.android.wholemag.form.WMTypeForm;
import com.company.android.wholemag.tools.HttpClientConnector;
import com.company.android.wholemag.tools.Utils;
import com.company.android.wholemag.xml.IPParse;
import com.company.android.wholemag.xml.NewsTypeParse;
import com.company.android.wholemag.xml.WMCommentsParse;
import com.company.android.wholemag.xml.WMFriendsParse;
import com.company.android.wholemag.xml.WMGoodsParse;
import com.company.android.wholemag.xml.WMHomeRecommendParse;
import com.company.android.wholemag.xml.WMMenuParse;
import com.company.android.wholemag.xml.WMNewsParse;
import com.company.android.wholemag.xml.WMPageParse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * 全局变量
 */
public class WholeMagDatas {
	/*************** 页面管理 ***************/
	//当前的Activity
	public static WMPageActivity pageActivity = null;
	//订阅更新成功
	public static boolean subscribeupdate = false;
	//书签更新成功
	public static boolean bookmarkupdate = false;
	
	/*************** 数据集合 ***************/
	//新闻频道数据
	public static WMTypeForm typeForm;
	//首页推荐数据
	public static WMHomeRecommendForm homeRecommendForm;
	//下载列表数据
	public static WMHomeRecommendForm categoriesRecommendForm;
	//推荐数据
	public static WMHomeRecommendForm recommendForm;
	//用户收藏数据
	public static WMHomeRecommendForm userCollectionForm = null;
	//期刊评论
	public static WMCommentsForm wmCommentsForm = null;
	//新闻浏览
	public static WMNewsForm wmNewsForm= null;
	//阅读排行
	public static WMHomeRecommendForm hotrankingForm;
	//点击排行
	public static WMHomeRecommendForm hotnewsrankingForm; 
	//首页新闻
	public static WMNewsForm newsForm;

	public static WMHomeRecommendForm homeRecommendNewsForm;
	//好友列表
	public static WMFriendsForm friendsForm = null;
	//手机号码
	public static String phoneNum = null;
	//IMEI号码
	public static String IMEI = null;
	/*搜索列表数据*/
	public static HashMap<String,String> searchWord = new HashMap<String,String>();
	//手机屏幕尺寸
	public static int screenHeight, screenWidth;
	//密度
	public static float denisity;
	//最新版本的下载路径
	private static String androidurl=null;
	
	/*************** 用户数据 ***************/
	//网络状态
	public static int netType = 1;
	/**
	 * Set by initStartupDatas from Utils.getNetworkState. initIp compares it with 1 to pick its
	 * server and movenet flag, and getUserFromHB acts only when it is 2. netType, not this field,
	 * is what getBaseUrl reads, and nothing in this class changes netType from 1.
	 */
	public static int netState = 0;
	
	/** 首页初始化 */
	public static void initStartupDatas(Context context, String version) {
		System.currentTimeMillis();
		// Must be read first, because initIp chooses its server and movenet value from netState.
		netState = Utils.getNetworkState(context);
		// Runs before any loader because it rewrites WMSERVER_BASE_URL and WMSERVER_BASE_URL1,
		// which getBaseUrl returns. Passing ifExchange false lets it also refresh the stored user
		// record and report the identity in the background.
		initIp(context,false);
		setTypeForm();//已实现
		setHomeRecommendForm();//已实现
		setNewsForm();//已实现
		// getPhone reads the first comma field of the user record that initIp has just written,
		// and falls back to "11111" when the record has no non-empty fields.
		getUserCollectionForm(getPhone(context), 1);//已实现
	}
	
	/**
	 *  获取新闻类型列表
	 */
	public static void setTypeForm() {
		// The file name passed as the second argument plays no part; the text comes only from the
		// request to the servlet.
		String typeUrlString = getlocalxml(getBaseUrl()+"HotNewsTypeServlet","type.xml");
		typeForm = NewsTypeParse.parse(typeUrlString);	
	}
	
	
	
	/** 初始化用户 IP */
	public static void initIp(final Context context,boolean ifExchange) {
		try{
			//获取手机的IMEI 用来作为每一个用户的唯一标识
			//优先从本地取出，本地为空则从系统获取并保存
            if(getIMEI(context)!=null&&getIMEI(context).length()>1){
            	IMEI = getIMEI(context);
            }else{
            	IMEI = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            	saveIMEI(context,IMEI);
            }
            
        	int movenet=0;
			//根据网络状态选择服务器地址和movenet参数
        	String url;
			// netState 1 reports the IMEI to WMSERVER_BASE_URL1 with movenet 0. Any other state
			// reports to WMSERVER_BASE_URL2 with movenet 1, using the stored phone number and
			// falling back to the IMEI when that number is empty.
			if(netState==1){
				movenet=0;
				url = WholeMagConstants.WMSERVER_BASE_URL1 + "getUserLogServlet"+ "?iphone=" + IMEI + "&movenet=" + movenet;
			}else{
				movenet=1;
				url = WholeMagConstants.WMSERVER_BASE_URL2 + "getUserLogServlet"+ "?iphone=" + (getPhoneNum(context).length()>0?getPhoneNum(context):IMEI) + "&movenet=" + movenet;
			}
            String urlstring = HttpClientConnector.getStringByUrl(url);
			// The reply is parsed only when it is non-empty; the branch below reads
			// Global.usernet, Global.usertype and the Global URLs whether or not parsing ran.
			if(urlstring != null && urlstring.length() > 0) {
					IPParse.parse(urlstring);	
            }
			Log.i("Global.lturl", "Global.lturl--"+Global.lturl);
			Log.i("Global.usernet", "Global.usernet--"+Global.usernet+"---Global.usertype--"+Global.usertype);
            // Both base URLs get the same value, so getBaseUrl yields one server whatever netType
            // is. usernet 1 picks dxurl, usernet 0 with usertype 0 picks lturl, and every other
            // combination picks ltmurl, each with "/NPI/servlet/" appended.
            if(Global.usernet==1){
            	//电信
        		WholeMagConstants.WMSERVER_BASE_URL1=Global.dxurl+"/NPI/servlet/";
        		WholeMagConstants.WMSERVER_BASE_URL=Global.dxurl+"/NPI/servlet/";
        	}else if(Global.usernet==0&&Global.usertype==0){
        		//联通，usertype为0
        		WholeMagConstants.WMSERVER_BASE_URL=Global.lturl+"/NPI/servlet/";
        		WholeMagConstants.WMSERVER_BASE_URL1=Global.lturl+"/NPI/servlet/";
        	}else{
        		//联通，其他类型
        		WholeMagConstants.WMSERVER_BASE_URL=Global.ltmurl+"/NPI/servlet/";
        		WholeMagConstants.WMSERVER_BASE_URL1=Global.ltmurl+"/NPI/servlet/";
        	}
            Log.i("bookmark", "WholeMagConstants.WMSERVER_BASE_URL1---"+WholeMagConstants.WMSERVER_BASE_URL1);
			//获取透传返回的手机号
			urlstring = HttpClientConnector.getStringByUrl(Global.getUrl);
			Log.i("save", "-----透传返回号码-----："+urlstring); 
			Log.i("save", "-----获取手机的URL-----："+Global.getUrl); 
			
			//ifExchange为false时才更新本地保存的号码
			if(!ifExchange){
			// A reply of "0" or of at most one character means no phone number came back, so the
			// device ID stands in for it. The user record keeps the number in its first comma
			// field.
			if (urlstring.equals("0")||urlstring.length()<=1) {
				//没有获得手机号，用IMEI代替
				if (getUser(context).split(",").length <= 0) {
					Log.i("save", "-----进入if-----第一次进来"); 
                    setUser(context,((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()+",");
				}else{
					Log.i("save", "-----进入else-----");
					String updateString = getUser(context);
					String newNum=((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					updateString = updateString.replaceAll(getUser(context).split(",")[0], newNum);
					setUser(context, updateString);
					Log.i("save", "----wo资料信息-----"+getUser(context));
				}
			}else{
				//这里是获得的手机号不为空的时候
				phoneNum = urlstring;
				Log.i("save", "-----获取手机号-----："+phoneNum); 
				//保存获得的手机号
				savePhoneNum(context, phoneNum);
				if (getUser(context).split(",").length <= 0) {
                    setUser(context,urlstring+",");
				}else {
					String updateString = getUser(context);
					updateString = updateString.replaceAll(getUser(context).split(",")[0], urlstring);
					setUser(context, updateString);
				}
			}
			//将IMEI和手机号数据回传服务器
              final int movenet2=movenet;
			  new Thread(){
				  public void run() { 
					    String url = WholeMagConstants.WMSERVER_BASE_URL+ "getUserLogServlet"+ "?iphone=" +getPhone(context) + "&movenet=" + movenet2;
					  	HttpClientConnector.getStringByUrl(url);
					  	// The phone-to-IMEI link is sent only when both stored values are longer
					  	// than three characters.
					  	if(getPhoneNum(context).length()>3&&getIMEI(context).length()>3){
						  	//将手机的IMEI和手机号上传到服务器
						  	Log.i("bookmark", "----传到服务器---"+getPhoneNum(context)+"----"+getIMEI(context));
						  	HttpClientConnector.getStringByUrl(WholeMagConstants.WMSERVER_BASE_URL+ "UpdatePhoneUidServlet"+ "?phone="+ getPhoneNum(context) +"&uid=" + getIMEI(context));
					  	}
				  }
			  }.start();
          
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 初始化数据库连接  */
	public static void initDatabase() {
		// Each run checks the three tables and creates only the missing ones, so repeated calls
		// leave existing tables alone. The helper is closed before returning.
		DBProvider db = new DBProvider(WholeMagApplication.getInstance(), "wholemag");

		if(!db.isTableExits("downloadtable")) {
			db.createDownLoadTable();
		}
		
		if(!db.isTableExits("subscibetable")) {
			db.createSubscibeTable();
		}
		
		if(!db.isTableExits("bookmarktable")) {
			db.createBookMarkTable();
		}
		
		db.close();
	}
	
	/** 加载首页推荐数据 */
	public static void setHomeRecommendForm() {
		// Parses whatever the request returned and replaces homeRecommendForm with the result,
		// like the other loaders built on getlocalxml.
		String homeRecommendString = getlocalxml(getBaseUrl()+"homeRecommendServlet", "homerecommend.xml");
		homeRecommendForm =  WMHomeRecommendParse.parse(homeRecommendString);
	}
	
	
	/** 按类型获取推荐 */
	public static WMHomeRecommendForm getCategoriesRecommendForm(int id, int type, int page) {
		// A null or empty reply returns null and leaves categoriesRecommendForm holding its
		// previous result.
		String homeRecommendUrl = getBaseUrl()+"categoriesRecommendServlet?id="+id+"&type="+type+"&page="+page;
		String homeRecommendString = HttpClientConnector.getStringByUrl(homeRecommendUrl);
		if(homeRecommendString != null && homeRecommendString.length() > 0) {
			categoriesRecommendForm = WMHomeRecommendParse.parse(homeRecommendString);
			return categoriesRecommendForm;
		}
		
		return null;
	}
	
	/** 获取推荐*/
	public static WMHomeRecommendForm getCategorieMenuRecommendForm(String preview) {
		// preview is used as the complete request URL; no base URL is prepended.
		String homeRecommendUrl =  preview;
		String homeRecommendString = getlocalxml(homeRecommendUrl, "menuURLServlet.xml");
		return WMHomeRecommendParse.parse(homeRecommendString);
	}
	
	/** 获得日历信息*/
	public static WMHomeRecommendForm getCalendarRecommendForm(String paper_id) {
		// paper_id is appended to the URL as given, without encoding.
		String homeRecommendString = getlocalxml(getBaseUrl()+"calendarServlet?paper_id="+paper_id,"calendarServlet.xml");
		return WMHomeRecommendParse.parse(homeRecommendString);
	}
	
	/** 按类型获取推荐 */
	public static WMHomeRecommendForm getHomeRecommendNewsForm(int id,int page) {
		String homeRecommendUrl = getBaseUrl()+"IndexPageNewsServlet?id="+id+"&page="+page;
		String homeRecommendString = HttpClientConnector.getStringByUrl(homeRecommendUrl);
		Log.i("Travel", "homeRecommendString:"+homeRecommendString);
		if(homeRecommendString != null && homeRecommendString.length() > 0) {
			// Each <p> becomes a space and each </p> a newline plus a space, so paragraphs survive
			// as line breaks in the parsed text. The result is also cached in recommendForm.
			recommendForm = WMHomeRecommendParse.parse(homeRecommendString.replaceAll("<p>", " ").replaceAll("</p>", "\n "));
			return recommendForm;
		}
		return null;
	}
	
	/** 按类型获取推荐 */
	public static WMHomeRecommendForm getHomeRecommendNewsForm(int id) {
		String homeRecommendUrl = getBaseUrl()+"homeRecommendNewsServlet?id="+id;
		String homeRecommendString = HttpClientConnector.getStringByUrl(homeRecommendUrl);
		if(homeRecommendString != null && homeRecommendString.length() > 0) {
			// Applies the same paragraph rewriting as the paged variant, but returns the result
			// without caching it.
			return WMHomeRecommendParse.parse(homeRecommendString.replaceAll("<p>", " ").replaceAll("</p>", "\n "));
		}
		return null;
	}
	
	
	/** 加载(热门搜索关键字)*/
	public static HashMap<String,String> getSearchWord() {
		// The keywords are fetched once and then cached; while searchWord is non-empty, later
		// calls return the same map without a request.
		if(searchWord.size()==0){
		String searchWordString = getlocalxml(getBaseUrl()+"searchWordServlet", "searchWordServlet.xml");
		// Splitting on "<key>" leaves any text before the first tag as element zero. Pieces
		// without an "<id>" are skipped but still counted.
		String[] tempWords = searchWordString.split("<key>");

		int idx=1;
		for(String temp:tempWords){
			// idx starts at 1 and stops the loop once it reaches 20, so at most 19 pieces, the
			// leading piece included, are examined.
			if(idx>=20){
				break;
			}
			if(temp.contains("<id>")){
				// The offsets 4 and 6 are the lengths of "<id>" and "<name>", so the piece
				// "<id>7</id><name>sport</name>" maps key "7" to "sport". A repeated id overwrites
				// the earlier name.
				searchWord.put(temp.substring(temp.indexOf("<id>")+4, temp.indexOf("</id>")), temp.substring(temp.indexOf("<name>")+6,temp.indexOf("</name>")));
			}
			idx++;
		}
		}
		return searchWord;
	}
	
	/*(搜索结果)*/
	public static WMHomeRecommendForm getSearchWordDetailedNewsForm(String search, int page) {
		// The one-argument URLEncoder.encode escapes the search text using the platform default
		// charset.
		String searchWordDetailedString = getlocalxml(getBaseUrl()+"searchWordDetailedServlet?searchWord="+URLEncoder.encode(search)+"&page="+page,"searchWordDetailedServlet.xml");
		return WMHomeRecommendParse.parse(searchWordDetailedString);

	}
	
	/*获取积分商城的商品列表*/
	public static WMGoodsForm getGoodsForm(String phone,int page){
		String returnString = getlocalxml(getBaseUrl()+"goodsIntegralServlet?iphone="+phone+"&page="+page,"goodsIntegralServlet.xml");
		return WMGoodsParse.parse(returnString);
	}
	
	/*获取用户的好友列表*/
	public static WMFriendsForm getFriendsForm(String phone,int page){
		String returnString = getlocalxml(getBaseUrl()+"userFriendListServlet?iphone="+phone+"&page="+page,"userFriendListServlet.xml");
		// The result is also kept in friendsForm; the search variant below returns its result
		// without caching it.
		friendsForm = WMFriendsParse.parse(returnString);
		return friendsForm;
	}
	/*查询用户的好友列表*/
	public static WMFriendsForm getSearchFriendsForm(String phone,String searchKey,int page){
		String returnString = getlocalxml(getBaseUrl()+"searchFriendServlet?iphone="+phone+"&page="+page+"&searchKey="+URLEncoder.encode(searchKey),"searchFriendListServlet.xml");
		return WMFriendsParse.parse(returnString);
	}
	
	
	/** 加载热门显示的新闻列表  */
	public static void setNewsForm() {
		// Paragraph tags are removed outright here, not turned into spaces and line breaks as in
		// getHomeRecommendNewsForm.
		newsForm =
		WMNewsParse.parse(getlocalxml(getBaseUrl()+"pNewsClassServlet","brokethenews.xml")
				.replaceAll("<p>", "").replaceAll("</p>", ""));
	}
	
	/** 获得全刊新闻  */
	public static WMNewsForm getAllNewsForm(int page,String iphone) {
		// This overload caches the list in wmNewsForm; the overload without iphone returns a fresh
		// form only.
		wmNewsForm =
		WMNewsParse.parse(getlocalxml(getBaseUrl()+"allProvidingNewsServlet?page="+page+"&iphone="+iphone,"allProvidingNewsServlet.xml")
				.replaceAll("<p>", "").replaceAll("</p>", ""));
		return wmNewsForm;
	}
	/** 获得全刊新闻  */
	public static WMNewsForm getAllNewsForm(int page) {
		return WMNewsParse.parse(getlocalxml(getBaseUrl()+"allProvidingNewsServlet?page="+page,"allProvidingNewsServlet.xml")
				.replaceAll("<p>", "").replaceAll("</p>", ""));
	}
	
	/** 加载阅读排行榜 */
	public static void setHotrankingForm() {
		// Fills two caches with page 1 of each ranking. The click ranking has its paragraph tags
		// removed before parsing; the reading ranking does not.
		String hotrankingString = getlocalxml(getBaseUrl()+"hotRankingServlte?page="+1,"hotRankingServlte.xml");
		hotrankingForm = WMHomeRecommendParse.parse(hotrankingString);

		String hotnewsrankingString = getlocalxml(getBaseUrl()+"hotNewsRankingServlet?page="+1,"hotNewsRankingServlet.xml");
		hotnewsrankingForm = WMHomeRecommendParse.parse(hotnewsrankingString.replaceAll("<p>", "").replaceAll("</p>", ""));
	}
	
	/** 用户收藏 */
	public static WMHomeRecommendForm getUserCollectionForm(String phone, int page) {
		// initStartupDatas calls this with page 1 and the phone from the user record; the result
		// replaces userCollectionForm.
		String homeRecommendString = getlocalxml(getBaseUrl()+"userCollectionServlet?iphone="+phone+"&page="+page,"userCollectionServlet.xml");
		userCollectionForm = WMHomeRecommendParse.parse(homeRecommendString);
		return userCollectionForm;
	}
	
	/** 获得期刊的目录列表 */
	public static WMMenuForm getMenuForm(String paper_id, boolean isLocal) {
		String urlstring = "";
		// Page -1 makes getLocalFileString fetch the paperMenuServlet when the issue folder exists
		// but <paper_id>.xml does not. When the folder is missing, it returns an empty string and
		// the request below runs instead.
		if(isLocal) {
			urlstring = getLocalFileString(paper_id, paper_id+".xml",-1);
		}
		if(urlstring == null || urlstring.length() <= 0) {
			urlstring = getlocalxml(getBaseUrl()+"paperMenuServlet?paper_id="+paper_id, "paperMenuServlet.xml" );
		}
		return WMMenuParse.parse(urlstring);
	}
	
	/** 从本地xml文件获取期刊数据 **/
	private static String getLocalFileString(String paper_id,String filename,int page) {
			InputStream isfile = null;
			String urlstring = "";
			// Issues are read from <external storage>/wholemag/<paper_id>/<filename>.
			String downdir = Environment.getExternalStorageDirectory()+"/wholemag/";
			File wenjianjia = new File(downdir + "/" + paper_id);
			// A missing issue folder yields the empty string; an existing folder with a missing
			// file falls back to the server.
			if (wenjianjia.exists()) {
				File dir = new File(downdir + "/" + paper_id + "/"+ filename);
				if (dir.exists()) {
					try {
						isfile = new FileInputStream(dir);
						BufferedReader reader = new BufferedReader(new InputStreamReader(isfile));
	
						StringBuilder sb = new StringBuilder();
						String line = null;
						try {
							while ((line = reader.readLine()) != null) {
								// readLine strips line endings and nothing is appended between
								// lines, so the file's lines are joined into one string.
								sb.append(line);
							}
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								// Closing isfile also releases the reader built on it. The finally
								// block runs whether or not a read failed, and text read before a
								// failure is still returned.
								isfile.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						urlstring = sb.toString();
					} catch (Exception e) {
							e.printStackTrace();
					}
				} else {
					// A positive page fetches that preview page; zero or a negative page, as
					// getMenuForm passes, fetches the issue menu.
					if(page > 0) {
						String url = getBaseUrl()+"previewPaperServlet?paper_id="+paper_id+"&page="+page;
						urlstring = HttpClientConnector.getStringByUrl(url);
					} else {
						urlstring = getlocalxml(getBaseUrl()+"paperMenuServlet?paper_id="+paper_id,"paperMenuServlet.xml");
					}
				}
			}
			
			return urlstring;
	}
	
	/** 获得期刊页面的信息 */
	public static WMPageForm getPageForm(String paper_id, String preview, int page, boolean isLocal) {
		String urlstring = "";
		// When reading locally, a null preview becomes the file name "<page>.xml", so page 3 reads
		// 3.xml from the issue folder.
		if (isLocal) {
			if(preview == null) {
				preview = page + ".xml";
			}
			urlstring = getLocalFileString(paper_id,preview,page);
		}
		if (urlstring == null || urlstring.length() <= 0) {
			String url = preview;
			// The previewPaperServlet URL is built only while preview is still null, which is the
			// case when isLocal was false; otherwise preview itself is requested.
			if(url == null) {
				url = getBaseUrl()+"previewPaperServlet?paper_id="+paper_id+"&page="+page;
			}
			urlstring = HttpClientConnector.getStringByUrl(url);
		}
		// Returns null when neither the local file nor the request gave any text.
		if (urlstring != null && urlstring.length() > 0) {
			return WMPageParse.parse(urlstring);
		}
		return null;
	}
	
	/**
	 * Fetches the page text like the overload above, but the fallback request goes to
	 * EmpTextServlet and the reply is parsed here with DOM instead of WMPageParse. The returned
	 * form is never null. It holds one pic whose content is the first <text> value and whose
	 * single image is the first <img> value.
	 */
	public static WMPageForm getPageForm(String paper_id, String preview, int page, boolean isLocal,int type) {
		String urlstring = "";
		if (isLocal) {
			if(preview == null) {
				preview = page + ".xml";
			}
			urlstring = getLocalFileString(paper_id,preview,page);
		}
		if (urlstring == null || urlstring.length() <= 0) {
			String url = preview;
			if(url == null) {
				url = getBaseUrl()+"EmpTextServlet";
			}
			urlstring = HttpClientConnector.getStringByUrl(url);
		}
		
		WMPageForm wMPageForm = new WMPageForm();
		WMPagePic wMPagePic = new WMPagePic();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		//不解析外部实体
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbf.setExpandEntityReferences(false);
		Document document = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			document  = db.parse(new InputSource(new StringReader(urlstring)));
			
			// Each value is the first child node of the first matching element; a missing or empty
			// element throws, and the catch below handles it.
			wMPagePic.setContent(document.getDocumentElement().getElementsByTagName("text").item(0).getChildNodes().item(0).getNodeValue());
			List<String> imgs = new ArrayList<String>();
			imgs.add(document.getDocumentElement().getElementsByTagName("img").item(0).getChildNodes().item(0).getNodeValue());
			wMPagePic .setImgs(imgs);
			// Reached only when both lookups succeeded, so a failure leaves the form without this
			// pic.
			wMPageForm.getPics().add(wMPagePic);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return wMPageForm;
	}
	
	/** 获得期刊评论信息 */
	public static WMCommentsForm getCommentsForm(String newsid, int page, String iphone, int type) {
		// This overload passes type and returns the parsed comments without caching; the overload
		// below caches them in wmCommentsForm.
		String urlstring = getlocalxml(getBaseUrl()+"newsCommentsServlet?newsid="+newsid+"&page="+page+"&iphone="+iphone+"&type="+type,"newsCommentsServlet.xml");
		return WMCommentsParse.parse(urlstring);
	}
	
	/** 获得期刊评论信息 */
	public static WMCommentsForm getCommentsForm(String newsid, int page, String iphone) {
		String urlstring = getlocalxml(getBaseUrl()+"newsCommentsServlet?newsid="+newsid+"&page="+page+"&iphone="+iphone,"newsCommentsServlet.xml");
		wmCommentsForm = WMCommentsParse.parse(urlstring);
		return wmCommentsForm;
	}
	
	/** 获取屏幕尺寸和密度 */
	public static void setDeviceType(Activity act) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics); //得到系统的参数
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		// Dimensions are stored with the longer side as height, whatever the current orientation:
		// a 1280 by 720 landscape display is stored as height 1280 and width 720.
		if (screenHeight < screenWidth) {
			int temp = screenHeight; //为了记录长、宽的对应关系
			screenHeight = screenWidth;
			screenWidth = temp;
		}
		denisity = displaymetrics.density;
	}
	
	/**  获取当前机型宽度上的实际大小 */
	public static int getWidthRate(int size) {
		// Converts a dp size to pixels by multiplying by the density and truncating: at density
		// 1.5, 10 gives 15 and 3 gives 4.5, truncated to 4. Until setDeviceType has run, the
		// density is 0 and every result is 0.
		float b = size * denisity;
		return (int)b;
	}
	
	/** 获取当前机型高度上的实际大小 */
	public static int getHeightRate(int size) {
		// Same conversion as getWidthRate; width and height share the one density value.
		float b = size * denisity;
		return (int)b;
	}
	
	/** 获取高度 */
	public static int getDeviceHeight() {
		return screenHeight;
	}
	
	/** 获取宽度 */
	public static int getDeviceWidth() {
		return screenWidth;
	}
	
	/** 解析组织机构的IP */
	public static String getIpFromOrg() {
		String Ip = null;
		try {
			// Resolves the host name in SERVER_ORG_URL; an unknown host prints the error and the
			// method returns null.
			InetAddress x = InetAddress.getByName(WholeMagConstants.SERVER_ORG_URL);
			Ip = x.getHostAddress();
			Log.i("FUCK", "解析域名IP为----"+Ip);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return Ip;
	}
	
	/** 获取更新版本*/
	public static String sendToServer(String state,String book_id) {
		String s = null;
		String returnxml = HttpClientConnector.getStringByUrl(WholeMagConstants.SERVER_BASE_URL+
				"Server.do?method=start&"
				+ "uuid=" + Utils.getUUID()
				+ "&device=android"
				+ "&state=" + state
				+ "&book_id=" + book_id);
		
		if(returnxml.length() > 0) {
			// The offsets 16 and 12 are the lengths of "<androidversion>" and "<androidurl>". The
			// URL is always remembered in androidurl but is returned only when the server's
			// version differs, ignoring case, from the installed one; equal versions or an empty
			// reply give null.
			String androidversion = returnxml.substring(returnxml.indexOf("<androidversion>")+16, returnxml.indexOf("</androidversion>"));
			 androidurl = returnxml.substring(returnxml.indexOf("<androidurl>")+12, returnxml.indexOf("</androidurl>"));
			 String version = WholeMagApplication.getInstance().getVersion();
			 if(version.compareToIgnoreCase(androidversion) != 0) {
				 Log.i("androidurl", "androidurl---"+androidurl);
				 s = androidurl;
			 }
		}
		
		return s;
	}
	
	/**  保存个人资料 */
	public static void setUser(Context context, String usr) {
		// All preferences in this class share the private file "wholemag"; commit writes
		// synchronously before returning.
		SharedPreferences settings = context.getSharedPreferences("wholemag",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("wholemaguser", usr);
		editor.commit();
	}
	
	/** 保存phonenum */
	public static void savePhoneNum (Context context, String phoneNum) {
		SharedPreferences settings = context.getSharedPreferences("wholemag",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("phonenum", phoneNum);
		editor.commit();
	}
	
	/** 保存IMEI */
	public static void saveIMEI (Context context, String IMEI) {
		SharedPreferences settings = context.getSharedPreferences("wholemag",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("imei", IMEI);
		editor.commit();
	}
	
	/** 获取phoneNum */
	public static String getPhoneNum (Context context) {
		SharedPreferences settings = context.getSharedPreferences("wholemag",Context.MODE_PRIVATE);
		// An empty string, not null, means no number is saved; initIp relies on this in its length
		// checks.
		return settings.getString("phonenum", "");
	}
	
	/** 获取IMEI */
	public static String getIMEI (Context context) {
		SharedPreferences settings = context.getSharedPreferences("wholemag",Context.MODE_PRIVATE);
		return settings.getString("imei", "");
	}
	
	/** 获取个人资料 */
	public static String getUser(Context context) {
		SharedPreferences settings = context.getSharedPreferences("wholemag",Context.MODE_PRIVATE);
		// A missing or empty record is replaced by nine commas, a placeholder of ten empty fields
		// that split(",") turns into an empty array.
		if(settings.getString("wholemaguser","").length() == 0) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("wholemaguser", ",,,,,,,,,");
			editor.commit();
		}
		return settings.getString("wholemaguser",",,,,,,,,,");
	}
	
	/** 从透传接口获得电话号 */
	public static String getUserFromHB(Context context) {
		//如果是移动网
		if(netState == 2 && Global.usernet==0) {
			//移动网络
			String url = WholeMagConstants.PHONE_PASS_URL + "?url=" + WholeMagConstants.WMSERVER_BASE_URL1 + "SendPhoneServlet";
			String stringByUrl = HttpClientConnector.getStringByUrl(url);
			
			// The reply counts as a number only when it is all digits and not zero, so "0" or any
			// text falls through to the single-space return below, as does any netState other than
			// 2 or a usernet other than 0.
			if(stringByUrl != null && stringByUrl.matches("[0-9]+") && Long.parseLong(stringByUrl) != 0) {
				Log.i("FUCK", "getUser---phone---"+stringByUrl);
				return stringByUrl;
			}
		}
		return " ";
	}
	
	/** 保存密码 */
	public static void setPass(Context context, String pass) {
		SharedPreferences settings = context.getSharedPreferences("wholemag",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("wholemagpass", pass);
		editor.commit();
	}
	
	/** 获取保存的密码 */
	public static String getPass(Context context) {
		SharedPreferences settings = context.getSharedPreferences("wholemag",Context.MODE_PRIVATE);
		// Returns null, not an empty string, when no password has been saved.
		return settings.getString("wholemagpass",null);
	}
	
	/** 获取手机号码 */
	public static String getPhone(Context context) {
        // The phone is the first comma field of the user record: "123,x," gives "123". Because
        // split drops empty trailing fields, the placeholder record gives an empty array and
        // "11111" is returned.
        return getUser(context).split(",").length>0?getUser(context).split(",")[0]:"11111";
	}
	
	/**
	 * The text comes only from the request to newsUrl. An exception from the fetch is printed and
	 * the empty string returned, while a null reply from the connector is returned as null.
	 */
	private static String getlocalxml(String newsUrl, String path) {
		String newsString = "";

		try {
			newsString = HttpClientConnector.getStringByUrl(newsUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsString;
	}
	
	/**
	 * 从网络上获取图片
	 * @param url
	 * @return
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		InputStream is = null;

		try {
			// A malformed URL leaves myFileUrl null, so this call throws and the method returns
			// null, as it does on a failed connection. A stream that BitmapFactory cannot decode
			// also gives null.
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			// Connecting and reading each time out after 15 seconds.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not decoding succeeded.
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bitmap;
	}
	
	private static String getBaseUrl() {
		// The log shows netState, but the choice below depends on netType: 1 gives
		// WMSERVER_BASE_URL1, and anything else gives WMSERVER_BASE_URL. After initIp succeeds,
		// both hold the same value.
		Log.i("FUCK", "netState---当前网络类型--"+netState);
		//netType为1时使用WMSERVER_BASE_URL1
		return netType == 1? WholeMagConstants.WMSERVER_BASE_URL1 :WholeMagConstants.WMSERVER_BASE_URL;
	}
}
