/*
 * Shows one article from the launching Intent's extras: a title, body text sized from a saved font
 * index, and an optional thumbnail loaded on a worker thread and posted back to the UI thread. The
 * options menu switches a black or white reading palette, picks one of six text sizes, starts or
 * stops a self-reposting auto-scroll on mHandler, shares the article by Weibo or SMS, and opens a
 * rating and comment dialog. Weibo sharing reads a stored token first and, when needed, runs SSO
 * authorization, whose success callback leads to getNewsInfo and the share screen. onPause stops
 * the scroll and onResume restarts it if it was on.
 */
package com.company.android.wholemag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.android.wholemag.data.Global;
import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.HttpClientConnector;
import com.company.android.wholemag.tools.ImageDownloader;
import com.company.android.wholemag.tools.Tools;
import com.company.android.wholemag.tools.Utils;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.demo.ShareAct;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NewInfo extends Activity {

	/**
	 * Assigned only when the Weibo share item is chosen, just before readAccessToken, which reads
	 * it.
	 */
	private SharedPreferences settings;
	/**
	 * Static, so one token is shared by every instance; replaced by readAccessToken and by
	 * AuthDialogListener.onComplete.
	 */
	public static Oauth2AccessToken accessToken;
	private String CONSUMER_KEY = "YOUR_APP_KEY";// 替换为开发者的appkey
	private String REDIRECT_URL = "http://www.sina.com";
	private SsoHandler mSsoHandler;
	/**
	 * Built once in onCreate and reused; its content view and buttons are set up again each time
	 * the comment item is chosen.
	 */
	private Dialog discussad = null;
	private EditText discusstv = null;
	private RatingBar discussrb = null;

	private LinearLayout wmpagedetailbg = null;
	private ImageView new_info_img;
	/**
	 * Static, so the mode outlives one screen; the colors are applied only when the menu item
	 * toggles it.
	 */
	static boolean nightstyle = false;
	private String text;

	private TextView tv;
	private TextView newsTitle;
	private String Thumbnail;
	/**
	 * Indexes 0 to 5 match the six labels of the font dialog; for example, a saved index of 3
	 * selects size 22.
	 */
	private int[] textsizes = { 16, 18, 20, 22, 24, 26 };
	/**
	 * Overwritten in onCreate from the value saved under "ziti".
	 */
	private static int whichButton = 3;
	// 文章ID
	private String article_id;
	/**
	 * True means scrolling is off, so the next tap starts it; false means it is running.
	 */
	private boolean autoscroll = true;
	/**
	 * When true, the SMS share uses the on-screen title, and Back may relaunch the main activity.
	 */
	private boolean push = false;

	// 自动翻页
	Handler mHandler = new Handler();

	/**
	 * Share text built in getNewsInfo and read later by its delayed Runnable.
	 */
	private String tmptxt = null;

	/**
	 * Set to 1 when authorization has just started, so getNewsInfo waits before opening the share
	 * screen; onPause resets it.
	 */
	private int gotoMark = 0;
	/**
	 * Static, written by the download thread in loadBitmap and read by getNewsInfo, so it holds
	 * the path of the most recently loaded image.
	 */
	private static String picUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_info);

		discussad = new Dialog(this);

		// The title, text and image views are bound only when extras exist.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			String title = b.getString("title");
			push = b.getBoolean("push");
			text = b.getString("text");
			Thumbnail = b.getString("Thumbnail");
			article_id = b.getString("article_id");

			new_info_img = (ImageView) findViewById(R.id.new_info_img);
			// The image is requested only for a non-empty thumbnail URL.
			if (Thumbnail != null && Thumbnail.length() > 0) {
				loadBitmap(Thumbnail,new_info_img);
			}

			Log.i("FUCK", "Thumbnail---" + Thumbnail + "---article_id---"
					+ article_id);
			Log.i("NewInfo", "title---" + title + "---" + "text---" + text);

			newsTitle = (TextView) findViewById(R.id.new_info_title);
			newsTitle.setText(title);

			tv = (TextView) findViewById(R.id.new_info_text);

			// The stored index selects the size; for example, a stored 0 gives 16.
			whichButton = Global.getInt("ziti", NewInfo.this);

			tv.setTextSize(textsizes[whichButton]);
			tv.setLineSpacing(1.2f, 1.2f);
			
			// The three leading spaces indent the first line, and the trailing newline leaves room
			// below the text.
			tv.setText("   " + text + "\n");
		}

		wmpagedetailbg = (LinearLayout) findViewById(R.id.new_bg);
		// The on-screen menu button opens the same options menu as the hardware key.
		findViewById(R.id.new_menu).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				NewInfo.this.openOptionsMenu();
			}
		});

	}
	
	/**
	 * 异步下载图片公共方法 Handler
	 */
	public static void loadBitmap(final String imageUrl, final ImageView imagev) {
		// Created on the calling UI thread, so handleMessage runs there and may touch the
		// ImageView.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// Frees any previous drawing cache before the new bitmap replaces it.
				Bitmap ivnb = imagev.getDrawingCache();
				if (ivnb != null && !ivnb.isRecycled()) {
					ivnb.recycle();
				}
				Bitmap bitmap = (Bitmap) message.obj;
				// Scales the height by the same factor as the width to keep the aspect ratio; for
				// example, a 720 width and a 360x240 bitmap give 2.0 and a height of 480.
				double widthX = (float) WholeMagDatas.getDeviceWidth()
						/ bitmap.getWidth();
				int bitmapHight = bitmap.getHeight();
				imagev.setImageBitmap(bitmap);
				imagev.setBackgroundColor(Color.TRANSPARENT);

				LayoutParams ll = new LayoutParams(LayoutParams.FILL_PARENT,
						(int) (bitmapHight * widthX), Gravity.CENTER);

				// Margins of 8 width units on the left, right and bottom and none on top,
				// converted through getWidthRate.
				ll.setMargins(WholeMagDatas.getWidthRate(8),
						WholeMagDatas.getWidthRate(0),
						WholeMagDatas.getWidthRate(8),
						WholeMagDatas.getWidthRate(8));
				imagev.setLayoutParams(ll);
				imagev.setScaleType(ScaleType.FIT_XY);
				imagev.setBackgroundColor(Color.TRANSPARENT);
			}
		};

		// The cache lookup and download run off the UI thread; only a non-null result is posted
		// back.
		new Thread() {
			@Override
			public void run() {
				// The cache path is ImageDownloader's local name for the URL, cut at its first
				// dot; for example, "a/b.jpg" becomes "a/b".
				picUrl = ImageDownloader.getLocalPicString(imageUrl).split("\\.")[0];
				Log.i("imageViews", "--picUrl－－-" + picUrl);
				// Tries the local copy first and downloads only when it is missing or undecodable.
				Bitmap rebmp = getLocalPic(picUrl);
				if (rebmp == null) {
					Log.i("imageViews", "---rebmp--NewInfo--不存在本地图片");
					rebmp = ImageDownloader.downloadBitmap(imageUrl);
				}

				// If both sources fail, nothing is posted and the view keeps its current content.
				if (rebmp != null) {
					Log.i("imageViews", "---rebmp--NewInfo--图片不为空 ");
					Message message = handler.obtainMessage(0, rebmp);
					handler.sendMessage(message);
				}
			}
		}.start();
	}
	
	/**
	 * Returns null for an empty or one-character path, a missing file, an IOException or
	 * undecodable data; otherwise decodes as RGB_565, two bytes per pixel, with the purgeable and
	 * input-shareable options set.
	 */
	private static Bitmap getLocalPic(String picPath) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(picPath) && picPath.length() > 1) {
			File file = new File(picPath);
			if (file.exists()) {
				Options opt = new Options();

				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inJustDecodeBounds = false;
				opt.inInputShareable = true;
				opt.inPurgeable = true;
				InputStream inputStream = null;
				try {
					inputStream = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Applies the palette named by nightstyle: black background with white text, or the reverse,
	 * to the container, body and title.
	 */
	private void resetnightstyle() {
		if (nightstyle) {
			wmpagedetailbg.setBackgroundColor(Color.BLACK);
			tv.setTextColor(Color.WHITE);
			newsTitle.setTextColor(Color.WHITE);
		} else {
			wmpagedetailbg.setBackgroundColor(Color.WHITE);
			tv.setTextColor(Color.BLACK);
			newsTitle.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Item ids 2, 3, 4, 6 and 7 match the cases of onOptionsItemSelected; the share and comment
	 * items are left out when the string resource "simple" equals "1".
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// groupId, itemId, orderId, title
		menu.add(0, 2, 1, "阅读模式").setIcon(R.drawable.icon1);
		if (!getString(R.string.simple).equalsIgnoreCase("1")) {
			menu.add(0, 6, 5, "推荐转发").setIcon(R.drawable.icon5);
			menu.add(0, 7, 6, "评论").setIcon(R.drawable.icon6);
		}
		menu.add(0, 3, 2, "字体缩放").setIcon(R.drawable.icon2);
		menu.add(0, 4, 3, "自动翻页").setIcon(R.drawable.icon3);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for every item.
		boolean result = false;
		switch (item.getItemId()) {
		case 2:
			// Flips the flag first, then repaints with it.
			nightstyle = !nightstyle;
			resetnightstyle();
			break;
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("字体缩放");
			String[] mItems = { "16#", "18#", "20#", "22#", "24#", "26#" };
			// Preselects the saved index; a choice applies the size at once, stores the index and
			// closes the dialog.
			builder.setSingleChoiceItems(mItems,
					Global.getInt("ziti", NewInfo.this),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							NewInfo.whichButton = which;
							tv.setTextSize(textsizes[NewInfo.whichButton]);
							tv.invalidate();
							Global.setInt("ziti", which, NewInfo.this);
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case 4:
			// The first tap posts the Runnable and the second removes it, toggling the flag each
			// time.
			if (autoscroll) {
				mHandler.post(ScrollRunnable);
				autoscroll = false;
			} else {
				mHandler.removeCallbacks(ScrollRunnable);
				autoscroll = true;
			}
			break;
		case 6:
			builder = new AlertDialog.Builder(this);

			builder.setTitle("推荐转发");
			String[] sItems = { "转发新浪微博", "短信推荐" };
			builder.setItems(sItems, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {

						// Weibo instance built from the app key and redirect address.
						Weibo weibo = Weibo.getInstance(CONSUMER_KEY,
								REDIRECT_URL);

						settings = getSharedPreferences("wholemag",
								Context.MODE_PRIVATE);
						// Fills accessToken; authorization then runs on first use, on an invalid
						// session or when WMTopActivity.helper is set, and otherwise sharing
						// proceeds at once.
						readAccessToken();
						// 进行授权认证
						if (settings.getBoolean("firststart", true)
								|| !accessToken.isSessionValid()
								|| WMTopActivity.helper) {
							// Tells getNewsInfo to delay the share screen by 4 seconds after
							// authorize starts.
							gotoMark = 1;
							// Clears the first-start flag so that later shares depend only on
							// token validity.
							Editor e = settings.edit();
							e.putBoolean("firststart", false);
							e.commit();
							mSsoHandler = new SsoHandler(NewInfo.this, weibo);
							mSsoHandler.authorize(new AuthDialogListener());
						} else {
							getNewsInfo();
						}
					} else {

						Log.i("FUCK", "article_id---" + article_id);
						String url = WholeMagConstants.WMSERVER_BASE_URL
								+ "sendNewsUrlServlet?article_id=" + article_id;
						// Fetches on a worker thread, then parses and acts on the UI thread
						// through runOnUiThread.
						new Thread() {// 取短链接是网络请求，不在主线程里做
							public void run() {
						final String string = HttpClientConnector
								.getStringByUrl(url);
								runOnUiThread(new Runnable() {
									public void run() {

						String readUrl = null;
						String title = null;
						try {
							DocumentBuilderFactory dbf = DocumentBuilderFactory
									.newInstance();
							try {
								// Rejects DOCTYPE declarations; if the parser does not support the
								// feature, parsing goes on without it.
								dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
							} catch (ParserConfigurationException e) {
								// 解析器不支持该特性
							}
							DocumentBuilder db = dbf.newDocumentBuilder();
							StringReader sr = new StringReader(string);
							InputSource is = new InputSource(sr);
							Document document = db.parse(is);
							// Takes the text of the first shorturl element; when the element is
							// missing, a NullPointerException is caught below and readUrl stays
							// null.
							readUrl = document.getDocumentElement()
									.getElementsByTagName("shorturl").item(0)
									.getChildNodes().item(0).getNodeValue();
							// Push articles use the displayed title; all others take it from the
							// response's title element.
							if (push) {
								title = "" + newsTitle.getText();
							} else {
								title = document.getDocumentElement()
										.getElementsByTagName("title").item(0)
										.getChildNodes().item(0).getNodeValue();
							}

						} catch (SAXException e) {
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}

						// Shows a toast naming whichever of the title and link is missing, or
						// opens SMS only when both were found.
						if (title == null && readUrl == null) {
							Tools.showToast(NewInfo.this, "获取标题，链接失败，请稍后重试！");
						} else if (title == null) {
							Tools.showToast(NewInfo.this, "获取标题失败，请稍后重试！");
						} else if (readUrl == null) {

							Tools.showToast(NewInfo.this, "获取链接失败，请稍后重试！");
						} else {

						// SENDTO with a bare smsto: URI opens a messaging app with no recipient
						// and the body prefilled.
						Intent intent = new Intent(
								android.content.Intent.ACTION_SENDTO, Uri
										.parse("smsto:"));
						intent.putExtra("sms_body", "我正在通过“沃看报纸”阅读新闻：\n"
								+ title + "\n" + readUrl);
						startActivity(intent);
						}
									}
								});
							}
						}.start();
					}
					// Runs as soon as the thread or authorization has started, without waiting for
					// either.
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case 7:
			// Shown before its content is set; the views and listeners are looked up again on each
			// open.
			discussad.show();
			discussad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			discussad.setContentView(R.layout.wmmyscoredialog);
			discusstv = (EditText) discussad.getWindow().findViewById(
					R.id.discusstv);
			discussrb = (RatingBar) discussad.getWindow().findViewById(
					R.id.discussrb);
			Button wmsettingbtn1 = (Button) discussad.getWindow().findViewById(
					R.id.wmsettingbtn1);
			wmsettingbtn1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Sends the article id, the phone number, the rating cut to an int (3.5 stars
					// gives 3) and the URL-encoded comment.
					Utils.setValueToServer("providingCommentsServlet?newsid=" + article_id + "&iphone="
							+ WholeMagDatas.getPhone(NewInfo.this) + "&score=" + (int) discussrb.getRating()
							+ "&text=" + URLEncoder.encode(discusstv.getText().toString()));
					// Shown straight after the call, without checking its outcome.
					Toast.makeText(NewInfo.this, "评论已提交，请耐心等待审核。",
							Toast.LENGTH_LONG).show();
					discussad.dismiss();
				}
			});
			Button wmsettingbtn2 = (Button) discussad.getWindow().findViewById(
					R.id.wmsettingbtn2);
			wmsettingbtn2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The second button opens WMSettingEActivity with the article id.
					Intent i = new Intent(NewInfo.this, WMSettingEActivity.class);

					Bundle b = new Bundle();
					b.putString("article_id", article_id);
					i.putExtras(b);
					startActivity(i);
					discussad.dismiss();
				}
			});
			break;
		}
		return result;
	}

	/**
	 * Returns false only when the stored token is invalid and the first-start flag is already
	 * cleared; otherwise it records the Wi-Fi state, tries to load the WeiboAPI class and logs the
	 * expiry time.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean readAccessToken() {
		boolean result = true;

		accessToken = AccessTokenKeeper.readAccessToken(NewInfo.this);
		if (!accessToken.isSessionValid() && !settings.getBoolean("firststart", true)) {
			Log.i("weibo", "过期了或者微博客服端版本低于3.0.0");
			result = false;
		}else{
			Weibo.isWifi = Utility.isWifi(NewInfo.this);
			try {
				Class.forName("com.weibo.sdk.android.api.WeiboAPI");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
			Date date = new Date(accessToken.getExpiresTime());
			String stringdate = sdf.format(date);

			Log.i("weibo", "access_token 仍在有效期内,无需再次登录: \n有效期：" + stringdate);
		}
		return result;
	}

	/**
	 * Builds the share text from the on-screen title, caps it at 140 characters and, after a delay
	 * of 0 ms or 4000 ms when gotoMark is 1, opens ShareAct with the text, picUrl, Thumbnail and
	 * the article's link-service URL.
	 */
	private void getNewsInfo() {
		final String url = WholeMagConstants.WMSERVER_BASE_URL
				+ "sendNewsUrlServlet?article_id=" + article_id;

		Log.i("weibo", "article_id--" + article_id);
		String title = "" + newsTitle.getText();
		tmptxt = "我正在通过“沃看报纸”阅读新闻：\n" + title + "\n";

		if (title == null) {
			Toast.makeText(NewInfo.this, "获取标题失败，请稍后重试！", Toast.LENGTH_SHORT)
					.show();
		}
		// A 150-character text keeps its first 140.
		if (tmptxt.length() > 140) {
			tmptxt = tmptxt.substring(0, 140);
		}

		Log.i("weibo", "---picUrl---"+picUrl);
		// 刚发起授权时延迟打开分享页
		long delayMillis = 0;
		if (gotoMark == 1) {
			delayMillis = 4000;
		}
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Intent i = new Intent(NewInfo.this, ShareAct.class);
				i.putExtra("tmptxt", tmptxt);
				i.putExtra("picUrl", picUrl);
				i.putExtra("Thumbnail", Thumbnail);
				i.putExtra("url", url);
				startActivity(i);

			}
		}, delayMillis);
	}

	/**
	 * Scrolls one pixel and reposts itself every 10 ms, at most about 100 pixels a second, until
	 * the callbacks are removed.
	 */
	private Runnable ScrollRunnable = new Runnable() {
		public void run() {
			ScrollView vScroll = (ScrollView) findViewById(R.id.new_scroll);
			int offset = ((View) vScroll.getParent()).getMeasuredHeight()
					- vScroll.getHeight();
			vScroll.scrollBy(0, 1);
			Log.i("autoPage", "autoPage--mHandler");
			mHandler.postDelayed(this, 10);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Later shares that do not follow a fresh authorization open without delay.
		gotoMark = 0;
		mHandler.removeCallbacks(ScrollRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A false flag means scrolling was running before the pause.
		if (!autoscroll) {
			mHandler.post(ScrollRunnable);
		}
	}

	/**
	 * 该函数默认需要添加，目的是为了实现SSO无缝登入功能
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		if (mSsoHandler != null) {
			// Passes the result on to the SSO flow; null means no authorization was started here.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 使用Web以及SSO方式授权,认证授权信息回调 */
	class AuthDialogListener implements WeiboAuthListener {

		/**
		 * Saves and uses the token only when its session is valid; an invalid result ends without
		 * a message.
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onComplete(Bundle values) {
			Log.i("weibo", " ---onComplete onComplete-");
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			accessToken = new Oauth2AccessToken(token, expires_in);

			if (accessToken.isSessionValid()) {

				// Uses the 24-hour format for the log line only.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				Date date = new Date(accessToken.getExpiresTime());
				String stringdate = sdf.format(date);

				Log.i("weibo", " ---认证成功---" + "--expires_in--"
						+ expires_in + "\r\n有效期：" + stringdate);
				try {

					Class.forName("com.weibo.sdk.android.api.WeiboAPI");

				} catch (ClassNotFoundException e) {
					Log.i("weibo", "com.weibo.sdk.android.api.WeiboAPI not found");
				}
				// Persisted so that readAccessToken finds it on later shares.
				AccessTokenKeeper.keepAccessToken(NewInfo.this, accessToken);
				getNewsInfo();

			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			// Each failure callback only shows a toast, and no share is attempted.
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Back finishes the screen, first starting WholeMagActivity when the article came from a push
	 * and systemRunning is 0; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (push && WholeMagActivity.systemRunning == 0) {
				Intent intent = new Intent(this, WholeMagActivity.class);
				startActivity(intent);
			}
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
