/*
 * Lets the user edit and post a share text to a microblog. onStart reads the text, a local picture
 * path, a thumbnail URL and a page URL from the launching Intent. It shows the local picture or
 * loads the thumbnail on a background thread, and starts FetchGetInfo to download the page URL
 * into Urlstring. A text watcher tracks the remaining count against a 140 limit and disables
 * sending past it. On send, getNewsShortUrl pulls a shorturl element from the downloaded XML and
 * appends it to the text, and StatusesAPI posts a file upload, a picture-URL upload or plain text,
 * with this activity as the listener.
 */
package com.weibo.sdk.android.demo;

import com.company.android.wholemag.google.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ShareAct extends Activity implements View.OnClickListener,
		RequestListener {
	/**
	 * Refreshed from AccessTokenKeeper on each send; being public and static, it outlives this
	 * activity.
	 */
	public static Oauth2AccessToken token;
	private EditText editText;
	private Button send;
	private Button close;
	private String mPicPath;
	private ImageView imageView;
	private FrameLayout mPiclayout;
	private LinearLayout ll_text_limit_unit;
	private TextView mTextNum;
	private TextView loadind;
	private ProgressBar hot_pb;
	private String mContent;
	/**
	 * Stays "" until FetchGetInfo finishes, and then the short URL lookup yields "" and nothing is
	 * appended.
	 */
	private String Urlstring = "";
	private String url = "";
	private String shortUrl = "";
	private String Thumbnail = "";
	/**
	 * True only when mPicPath names an existing file; when sending, it chooses file upload over
	 * picture-URL upload.
	 */
	private boolean existPic = false;
	/**
	 * Compared with String.length(), so the limit counts UTF-16 units, not bytes.
	 */
	private int WEIBO_MAX_LENGTH = 140;
	private ColorStateList textNumColors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_mblog_view);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		editText = (EditText) findViewById(R.id.etEdit);
		send = (Button) findViewById(R.id.btnSend);
		close = (Button) findViewById(R.id.btnClose);
		send.setOnClickListener(this);
		close.setOnClickListener(this);
		hot_pb=(ProgressBar) findViewById(R.id.hot_pb);
		imageView = (ImageView) findViewById(R.id.ivImage);
		mPiclayout = (FrameLayout) findViewById(R.id.flPic);
		ll_text_limit_unit=(LinearLayout)findViewById(R.id.ll_text_limit_unit);
		ll_text_limit_unit.setOnClickListener(this);
		mTextNum = (TextView) findViewById(R.id.tv_text_limit);
		// Kept so the counter can return to its normal colours after turning red.
		textNumColors = mTextNum.getTextColors();
		loadind=(TextView) findViewById(R.id.loadind);
		ImageView picture = (ImageView) findViewById(R.id.ivDelPic);
		picture.setOnClickListener(this);
		
		
		/**
		 * 监听微博输入框变化,剩余微博可输入字数同步显示
		 */
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
			// Example: 100 characters show 40 in the normal colour; 150 show 10 in red with send
			// disabled, so past the limit the number is the excess, not a remainder.
			public void onTextChanged(CharSequence s, int start, int before, int count)  {
				String mText = editText.getText().toString();
				int len = mText.length();

				if (len <= WEIBO_MAX_LENGTH) {
					len = WEIBO_MAX_LENGTH - len;
					mTextNum.setTextColor(textNumColors);
					if (!send.isEnabled()) {
						send.setEnabled(true);
					}
				} else {
					len = len - WEIBO_MAX_LENGTH;
					mTextNum.setTextColor(Color.RED);
					if (send.isEnabled()) {
						send.setEnabled(false);
					}
				}
				mTextNum.setText(String.valueOf(len));
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to the activity reloads the Intent values over any
		// edits and starts another download.
		Intent in = getIntent();
		mPicPath = in.getStringExtra("picUrl");
		Thumbnail = in.getStringExtra("Thumbnail");
		mContent = in.getStringExtra("tmptxt");
		url = in.getStringExtra("url");
		Log.i("FUCK", "传之后的mPicPath---" + mPicPath + "---mContent--"+ mContent+"---Thumbnail--"+Thumbnail);
	
		if (TextUtils.isEmpty(mContent)) {
			editText.setText("无标题");
		} else {
			editText.setText(mContent);
		}
		// A thumbnail of one character or less counts as absent and hides the picture area, even
		// when a local file exists.
		if (TextUtils.isEmpty(Thumbnail) || Thumbnail.length() <= 1) {
			mPiclayout.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(mPicPath)) {
				File file = new File(mPicPath);

				if (file.exists()) {
					existPic = true;
					Log.i("FUCK", "---mPicPath存在---" + mPicPath);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inJustDecodeBounds = true;
					// Halving each dimension and using RGB_565 cuts the decoded bitmap to about an
					// eighth of full-size ARGB_8888 memory.
					opt.inSampleSize = 2;
					opt.inJustDecodeBounds = false;
					opt.inInputShareable = true;
					opt.inPurgeable = true;
					InputStream inputStream = null;
					Bitmap bitmap = null;
					try {
						inputStream = new FileInputStream(file);
						bitmap = BitmapFactory.decodeStream(inputStream,
								null, opt);
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// If decoding fails, bitmap is null and the view is simply cleared.
					imageView.setImageBitmap(bitmap);

				} else {
					existPic = false;
					Log.i("FUCK", "---mPicPath不存在---" + mPicPath);
					// Snapshot of the field, so a later change by the delete-picture dialog does
					// not affect this download.
					final String thumbnail = Thumbnail;
					new Thread() {
						@Override
						public void run() {
							// The network fetch stays off the UI thread; only setting the bitmap
							// is posted back to it.
							final Bitmap bitmap = getHttpBitmap(thumbnail);
							if (bitmap != null) {
								runOnUiThread(new Runnable() {
									public void run() {
										imageView.setImageBitmap(bitmap);
									}
								});
							}
						}
					}.start();
				}
			}
		}
		// Runs alongside the picture load; its result is only read when send is pressed.
		FetchGetInfo fn = new FetchGetInfo();
		fn.execute(new String[] { "news" });
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    public static Bitmap loadBitmap(String imageUrl, ImageView imagev)
    {
        Bitmap bitmap = getHttpBitmap(imageUrl);
        return bitmap;
    }
    
    /** 
     * 获取网落图片资源 
     */  
    public static Bitmap getHttpBitmap(String url){  
        URL myFileUrl = null;  
        Bitmap bitmap = null;  
        InputStream is = null;  
        try {  
            // A malformed URL leaves myFileUrl null, so openConnection below throws, is caught,
            // and the method returns null.
            myFileUrl = new URL(url);  
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
        }  
        try {  
            HttpURLConnection conn = (HttpURLConnection) myFileUrl  
                    .openConnection();  
            // A value of 0 lets the connect wait with no time limit.
            conn.setConnectTimeout(0);  
            conn.setDoInput(true);  
            conn.connect();  
            is = conn.getInputStream();  
            // Null when the stream is not a decodable image, as well as after any connection
            // error.
            bitmap = BitmapFactory.decodeStream(is);  
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                if(is != null){  
                    is.close();  
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        return bitmap;  
    } 
	
	/**
	 * Downloads the page off the UI thread while the progress bar and loading text show; it
	 * returns nothing and leaves its result in Urlstring.
	 */
	private class FetchGetInfo extends AsyncTask<String, Integer, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the picture area whenever a thumbnail string is present.
			if(TextUtils.isEmpty(Thumbnail)){
				mPiclayout.setVisibility(View.GONE);
			}else{
				mPiclayout.setVisibility(View.VISIBLE);
			}
			hot_pb.setVisibility(View.VISIBLE);
			loadind.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {

			publishProgress(100);
			// A url of one character or less is skipped, leaving Urlstring at "".
			if(url!=null&&url.length()>1){
				Urlstring = getStringByUrl(url);
			}
			return null;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Runs on the UI thread once the download ends, whether or not it succeeded.
			hot_pb.setVisibility(View.GONE);
			loadind.setVisibility(View.GONE);
		}
	
	

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	// 以字符串形式获取URL内容
	private String getStringByUrl(String url) {
		// Returned as "" when the request fails because the exception is swallowed;
		// BasicResponseHandler also throws for status codes of 300 and above, so those give ""
		// too.
		String outputString = "";
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		// 请求超时
		httpclient.getParams()
				.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15000);
		// 读取超时
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				15000);
		// Create a response handler
		ResponseHandler responseHandler = new BasicResponseHandler();
		try {
			outputString = (String) httpclient.execute(httpget, responseHandler);
		} catch (Exception e) {
		}
		// When HttpClient instance is no longer needed,
		// shut down the connection manager to ensure
		// immediate deallocation of all system resources
		httpclient.getConnectionManager().shutdown();

		return outputString;
	}
	
	// 获取新闻短地址
			private String getNewsShortUrl(String string) {
				DocumentBuilderFactory dbf;
				DocumentBuilder db;
				Document doc;
				Element root;
				// Stays "" if the text is not XML or has no shorturl element with a child node; a
				// missing element makes item(0) return null, which the NullPointerException catch
				// absorbs.
				String readUrl = "";
				try {
					dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					// External entities are never fetched
					db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
					doc = db.parse(new InputSource(new StringReader(string)));
					root = doc.getDocumentElement();
					// Takes the first shorturl element anywhere under the root and the value of
					// its first child node, which is the element's text when it begins with text.
					readUrl = root.getElementsByTagName("shorturl").item(0).getChildNodes()
							.item(0).getNodeValue();

				} catch (SAXException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				return readUrl;
			}

	
	
	@Override
	public void onIOException(IOException arg0) {

	}

	@Override
	public void onError(final WeiboException e) {
		// Posted through runOnUiThread so the toast works whichever thread delivers the error.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ShareAct.this, "分享失败！", Toast.LENGTH_SHORT).show();
				Log.i("weibo", "WeiboException ："+e.toString());
			}
		});

	}

	@Override
	public void onComplete(String arg0) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ShareAct.this, "分享成功！", Toast.LENGTH_SHORT).show();
			}
		});

		finish();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btnClose) {
			finish();
		} else if (viewId == R.id.btnSend) {
			
			// The stored token's expiry is formatted only for this log line; sending goes ahead
			// regardless of it.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
			String date = sdf.format(new java.util.Date(AccessTokenKeeper
					.readAccessToken(ShareAct.this).getExpiresTime()));
			Log.i("weibo","onClick--AccessToken()---有效期："+date);
			StatusesAPI api = new StatusesAPI(AccessTokenKeeper.readAccessToken(ShareAct.this));
			token=AccessTokenKeeper.readAccessToken(ShareAct.this);
			Toast.makeText(ShareAct.this, "微博发送中...请稍等",Toast.LENGTH_SHORT).show();
			// Uses the same one-character rule as onStart: a local file is uploaded when existPic
			// is set, otherwise the thumbnail URL is sent, and with no thumbnail only text is
			// posted; the short URL is appended with no separator.
			if (!TextUtils.isEmpty(Thumbnail) && Thumbnail.length() > 1) {
				if(existPic){
					Log.i("weibo", "mPicPath存在---"+mPicPath);
					api.upload(
							editText.getText().toString() + (Urlstring != null ? getNewsShortUrl(Urlstring) : ""), 
							mPicPath, "o", "o", ShareAct.this);
				}else{
					Log.i("weibo", "图片URL不为空---"+Thumbnail);
					api.uploadUrlText(editText.getText().toString() + (Urlstring != null ? getNewsShortUrl(Urlstring) : ""),
							Thumbnail, "o", "o", ShareAct.this);
				}

			} else {
				Log.i("weibo", "发送文字微博---");
				api.update(
						editText.getText().toString() + (Urlstring != null ? getNewsShortUrl(Urlstring) : ""),
						null, null, ShareAct.this);
			}
			
			// The activity finishes right after the request is issued, without waiting for
			// onComplete or onError.
			finish();
		} else if (viewId == R.id.ll_text_limit_unit) {
			AlertDialog dialog = new AlertDialog.Builder(ShareAct.this)
					.setTitle(R.string.weibosdk_attention)
					.setMessage(R.string.weibosdk_delete_all)
					.setPositiveButton(R.string.weibosdk_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Drops the local picture as well as the text, so a later send
									// falls back to the thumbnail URL if one remains.
									editText.setText("");
									mPicPath = null;
									existPic = false;
								}
							}).setNegativeButton(R.string.weibosdk_cancel, null)
					.create();
			dialog.show();
		} else if (viewId == R.id.ivDelPic) {
			AlertDialog dialog = new AlertDialog.Builder(ShareAct.this)
					.setTitle(R.string.weibosdk_attention)
					.setMessage(R.string.del_pic)
					.setPositiveButton(R.string.weibosdk_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mPiclayout.setVisibility(View.GONE);
									mPicPath = null;
									existPic = false;
									// Nulling Thumbnail makes the next send post text only.
									Thumbnail = null;
								}
							}).setNegativeButton(R.string.weibosdk_cancel, null)
					.create();
			dialog.show();
		}
	}

}
