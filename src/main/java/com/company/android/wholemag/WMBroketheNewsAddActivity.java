/*
 * Lets a user compose a news tip with a title and body, attach pictures or videos picked from
 * device content, and send it all to the server. All three buttons share one listener that
 * branches on the button's tag: tags 1 and 2 open a content picker, and tag 3 builds and sends the
 * request. onActivityResult uploads each picked file, inserts a placeholder token such as "image0"
 * or "video0" at the cursor, drawn as an image span, and records token-to-value pairs in the
 * images or videos map. On submit, tokens still in the body become request parameters and are
 * stripped from the text. When started with extras, the screen instead shows an existing tip
 * read-only.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Utils;

import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WMBroketheNewsAddActivity extends Activity {

	EditText wmbrokethenewset1 = null;
	EditText wmbrokethenewset2 = null;
	/**
	 * Next placeholder numbers; each upload uses the current value in its token and then
	 * increments it.
	 */
	int imageidx;
	int videoidx;
	/**
	 * Keys are placeholder tokens; image values are server file names and video values are file
	 * sizes. An entry stays even if the user deletes its token, but submit only sends entries
	 * whose token is still in the body.
	 */
	Map<String, String> images = new HashMap<String, String>();
	Map<String, String> videos = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.setContentView(R.layout.wmbrokethenewsadd);
		// With no network the layout is shown but no fields or listeners are set up.
		if (!Utils.CheckNetwork())// check network
			return;

		imageidx = 0;
		videoidx = 0;
		wmbrokethenewset1 = (EditText) findViewById(R.id.wmbrokethenewset1);
		wmbrokethenewset2 = (EditText) findViewById(R.id.wmbrokethenewset2);

		View.OnClickListener cl = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// Tags are set below as Integers, so toString then valueOf recovers 1, 2 or 3.
				switch (Integer.valueOf(view.getTag().toString())) {
				case 1:
					intent.setType("image/*");
					break;
				case 2:
					intent.setType("video/*");
					break;
				case 3:
					String textstring = wmbrokethenewset2.getText().toString();
					String imagestring = "";
					for (String img : images.keySet()) {
						if (textstring.contains(img)) {
							// replaceAll reads the token as a regex; tokens made only of letters
							// and digits, like "image3", match literally.
							imagestring += "&image=" + URLEncoder.encode(images.get(img));
							textstring = textstring.replaceAll(img, "");
						}
					}
					String videostring = "";
					for (String vdo : videos.keySet()) {
						if (textstring.contains(vdo)) {
							videostring += "&video=" + URLEncoder.encode(videos.get(vdo));
							textstring = textstring.replaceAll(vdo, "");
						}
					}

					// Title, stripped body and each attachment value are URL-encoded separately
					// and joined as query parameters after the servlet name.
					Utils.setValueToServer("providingNewsServlet?iphone="
							+ WholeMagDatas.getPhone(WMBroketheNewsAddActivity.this) + "&title="
							+ URLEncoder.encode(wmbrokethenewset1.getText().toString()) + "&text="
							+ URLEncoder.encode(textstring) + imagestring + videostring);
					// Confirms submission with a long toast before the screen closes.
					Toast.makeText(WMBroketheNewsAddActivity.this, "爆料已提交，请耐心等待审核。", Toast.LENGTH_LONG).show();
					WholeMagDatas.setNewsForm();
					WMBroketheNewsAddActivity.this.finish();
					return;
				}
				// Only tags 1 and 2 get here, because tag 3 returns above; both use request code
				// 1.
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 1);

			}
		};
		Button wmbrokethenewsbtn1 = (Button) this.findViewById(R.id.wmbrokethenewsbtn1);
		wmbrokethenewsbtn1.setTag(1);
		wmbrokethenewsbtn1.setOnClickListener(cl);
		// Picker buttons start hidden, so in compose mode only the submit button can be tapped.
		wmbrokethenewsbtn1.setVisibility(View.INVISIBLE);
		Button wmbrokethenewsbtn2 = (Button) this.findViewById(R.id.wmbrokethenewsbtn2);
		wmbrokethenewsbtn2.setTag(2);
		wmbrokethenewsbtn2.setOnClickListener(cl);
		wmbrokethenewsbtn2.setVisibility(View.INVISIBLE);
		Button wmbrokethenewsbtn3 = (Button) this.findViewById(R.id.wmbrokethenewsbtn3);
		wmbrokethenewsbtn3.setTag(3);
		wmbrokethenewsbtn3.setOnClickListener(cl);

		Bundle b = this.getIntent().getExtras();
		// Extras come from the tips list screen; the stored title and description are shown with
		// the fields disabled and every button and the heading hidden.
		if (b != null) {
			wmbrokethenewset1.setText(b.getString("title"));
			wmbrokethenewset2.setText(b.getString("description"));
			wmbrokethenewset1.setEnabled(false);
			wmbrokethenewset2.setEnabled(false);
			wmbrokethenewsbtn1.setVisibility(View.INVISIBLE);
			wmbrokethenewsbtn2.setVisibility(View.INVISIBLE);
			wmbrokethenewsbtn3.setVisibility(View.INVISIBLE);
			TextView wmbrokethenewtitle = (TextView) findViewById(R.id.wmbrokethenewtitle);
			wmbrokethenewtitle.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is shared by the image and video pickers; the upload response decides
		// which kind the file is treated as.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
			// Columns are read by position, taking index 2 as the file size and index 3 as the
			// file name, so this relies on the provider's column order.
			cursor.moveToFirst();
			cursor.getString(0);
			cursor.getString(1);
			String file_size = cursor.getString(2);
			String file_name = cursor.getString(3);
			ContentResolver cr = this.getContentResolver();
			try {

				String result = Utils.uploadFile(
						file_name,
						cr.openInputStream(uri),
						WholeMagConstants.WMSERVER_BASE_URL + "upLoadFileServlet");
				if (result != null && result.length() > 0) {
					// The text between "<msg>" and "</msg>" selects the branch: anything other
					// than "null", in any letter case, is handled as an image, and "null" as a
					// video.
					if (!result.substring(result.indexOf("<msg>") + 5, result.indexOf("</msg>"))
							.equalsIgnoreCase("null")) {
						SpannableStringBuilder sBuilder = new SpannableStringBuilder("image" + imageidx);
						// A second stream is opened to draw the picked image inline as the token's
						// icon.
						Drawable drawable = Drawable.createFromStream(cr.openInputStream(uri), file_name);

						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

						// The span covers the whole token: "image" is 5 characters plus the index
						// digits, so imageidx 12 gives "image12" and a span from 0 to 7.
						sBuilder.setSpan(imageSpan, 0, String.valueOf(imageidx).length() + 5,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						int nowLocation = wmbrokethenewset2.getSelectionStart();
						wmbrokethenewset2.getText().insert(nowLocation, sBuilder);

						// Cuts the response at "</msg>" and keeps the text after the last slash,
						// so "<msg>up/a.jpg</msg>" stores "a.jpg".
						result = result.substring(0, result.indexOf("</msg>"));// 图片
						images.put("image" + imageidx, result.substring(result.lastIndexOf("/") + 1));
						imageidx++;
					} else {
						SpannableStringBuilder sBuilder = new SpannableStringBuilder("video" + videoidx);
						// Videos get a fixed button16 drawable as their inline icon instead of a
						// frame from the file.
						Drawable drawable = this.getResources().getDrawable(R.drawable.button16);

						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

						sBuilder.setSpan(imageSpan, 0, String.valueOf(videoidx).length() + 5,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						int nowLocation = wmbrokethenewset2.getSelectionStart();
						wmbrokethenewset2.getText().insert(nowLocation, sBuilder);
						// The file size column is what later goes out as this video's parameter.
						videos.put("video" + videoidx, file_size); // 视频
						videoidx++;
					}
				}
			} catch (FileNotFoundException e) {
			}
		}
		// The superclass is called for every result, including cancelled or unrelated ones.
		super.onActivityResult(requestCode, resultCode, data);

	}
}
