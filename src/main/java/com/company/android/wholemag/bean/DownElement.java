/*
 * Holds the views of one download row as public fields: three text views, three image buttons and
 * a progress bar.
 */
package com.company.android.wholemag.bean;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载进度对象
 */

public class DownElement {

	public TextView title;
	public TextView number;
	public TextView progress;

	public ImageButton kill;
	public ImageButton fresh;
	public ImageButton finish;

	public ProgressBar bar;

}
