/*
 * Turns the clickable regions of one page into touch areas and opens the matching article. The
 * constructor parses each WMPagePic coordinate string into points, keyed by the pic's index in the
 * list. onDraw turns each point list into a bounding rectangle scaled to the device width and
 * stores it in coorrs. When certain flags are set, it also outlines the rectangle at newsPosition
 * in red. onTouchEvent reads coorrs on finger-up, so touches before the first draw find no region.
 */
package com.company.android.wholemag.tools;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.company.android.wholemag.WMPageActivity;
import com.company.android.wholemag.WMPageDetailActivity;
import com.company.android.wholemag.WMTopActivity;
import com.company.android.wholemag.bean.WMPagePic;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.form.WMPageForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMDrawLineView extends View {
	
	Bundle b = new Bundle();
	private Handler handler = new Handler();
	WMPageActivity context;
	WMPageForm pageForm;
	String paper_id;
	String NewspaperName;
	private String activityName;
	String Postdate;
	String Thumbnail;
	Integer page;
	String priview;
	Boolean isLocal ;

	/**
	 * Width of the page's coordinate space; it is the divisor in onDraw's scaling.
	 */
	Integer width;
	Integer height;
	private int newsPosition;
	List<WMPagePic> pics;				//图片数集合
	/**
	 * Pic index to parsed points, in page coordinates.
	 */
	Map<Integer,List<Point>> coors;		//图片的坐标集合
	/**
	 * Pic index to the scaled on-screen rectangle; it is filled only by onDraw.
	 */
	Map<Integer,RectF> coorrs;

	public WMDrawLineView(WMPageActivity context) {
		super(context);
		this.context = context;
	}
	
	public WMDrawLineView(WMPageActivity context, WMPageForm pageForm, String paper_id, String NewspaperName, String Postdate, String Thumbnail
			, Integer page, String priview, Boolean isLocal, int newsPosition, String activityName) {
		super(context);
		this.context = context;
		this.pageForm = pageForm;
		
		this.paper_id = paper_id;
		this.NewspaperName = NewspaperName;
		this.activityName = activityName;
		
		this.Postdate = Postdate;
		this.Thumbnail = Thumbnail;
		this.page = page;
		this.priview = priview;
		this.isLocal = isLocal;
		
		width = pageForm.getWidth();
		// A negative width from the form falls back to 350, which keeps the scale divisor
		// positive.
		if(width < 0)
			width = 350;
		
		height = pageForm.getHeight();
		// A negative height falls back to 510.
		if(height < 0)
			height = 510;
		
		this.newsPosition = newsPosition;
		pics = pageForm.getPics();
		coors = new HashMap<Integer, List<Point>>();				//图片的坐标集合
		coorrs = new HashMap<Integer, RectF>();

		
		//将String格式的坐标转换为Point格式并保存为集合，保存在MAP中
		int idx = 0;
		// idx counts pics in list order, so key n in coors belongs to pics.get(n).
		for (WMPagePic pic : pics) {
			List<Point> points = new ArrayList<Point>();
			int i = 0;
			Point point = null;
			// Values alternate x and y: "10,20,30,40" gives (10,20) and (30,40). With an odd
			// count, the last x gets no y and its point is never added. Integer.parseInt throws on
			// any value that is not a plain integer.
			for (String xy : pic.getCoordinate().split(",")) {
				if (i % 2 == 0) {
					point = new Point();
					point.set(Integer.parseInt(xy), 0);
				} else {

					point.set(point.x, Integer.parseInt(xy));
					points.add(point);
				}
				i++;
			}
			coors.put(idx, points);
			idx++;
		}
	}
	
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    /*
	     * 遍历MAP中的图片坐标，比例运算后转化为矩形区域
	     */
		for (Integer key : coors.keySet()) {
			List<Point> points = coors.get(key);

			int i = 0;
			float pointY = 0;
			float pointX = 0;
			float maxx = 0;
			float minx = 0;
			float maxy = 0;
			float miny = 0;

			
			/*
			 * 遍历坐标集合，筛选x，y出最大最小值
			 */
			for (Point point : points) {
				// The first point seeds all four bounds; with no points, the rectangle stays at
				// 0,0,0,0.
				if (i == 0) {
					pointX = point.x;
					pointY = point.y;
					maxx = point.x;
					minx = point.x;
					maxy = point.y;
					miny = point.y;
				} else {
					pointX = point.x;
					pointY = point.y;
					minx = Math.min(minx, point.x);
					miny = Math.min(miny, point.y);
					maxx = Math.max(maxx, point.x);
					maxy = Math.max(maxy, point.y);
				}
				i++;
			}
			
			/*
			 * 比例运算
			 */
			
			RectF area = new RectF(1 * minx * WholeMagDatas.getDeviceWidth() / width, 1 * miny
					* WholeMagDatas.getDeviceWidth() / width,

			1 * maxx * WholeMagDatas.getDeviceWidth() / width, 1 * maxy * WholeMagDatas.getDeviceWidth()
					/ width);
			
			// The map is rebuilt on every draw, so it always uses the current device width.
			coorrs.put(key, area);
		}
		//满足条件时为当前位置的区域画出红框
		if(WMPageActivity.ifDraw == 1 && WMTopActivity.position == 0 && activityName != null){					
			RectF rect = coorrs.get(newsPosition);
			Paint paint = new Paint(); 
            paint.setStyle(Paint.Style.STROKE);// 不填充 
            paint.setColor(Color.RED); 
            paint.setStrokeWidth(3);// 笔宽3像素 
            if(rect != null){
			    canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
            }
			
		}
	}
	
	/*
	 * 判断是否在多个区域中，并找出最小区域
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Only finger-up is handled; every rectangle that contains the point is collected, in
		// HashMap iteration order.
		if(event.getAction() == MotionEvent.ACTION_UP){

			List<Integer> keys = new ArrayList<Integer>();
			for(Integer key : coorrs.keySet()){
				RectF rect = coorrs.get(key);
				if(rect.contains(event.getX(), event.getY())){
					keys.add(key);
					System.out.println("index:"+key);
				}
			}
			Integer key = -1;
			if(keys.size() > 0){
				key = keys.get(0);
				
				// Picks the narrowest containing rectangle, so a small region nested inside a wide
				// one wins: widths 300 and 120 give 120. On equal widths the one found first
				// stays, because the test is strict.
				for(Integer k : keys){
					RectF r1 = coorrs.get(k);
					RectF r2 = coorrs.get(key);
					if(r1.width() < r2.width()){
						key = k;
					}
				}
			}
			if(key ==-1){
				Toast.makeText(context, "该区域暂无内容！", Toast.LENGTH_SHORT).show();
			}else{
				
		    	 // Sends the selected pic index as position, and newsPosition as paperPage, along
		    	 // with the page and magazine fields given to the constructor.
		    	 Bundle b = new Bundle();
		    	 b.putString("paper_id", paper_id);
		    	 b.putString("NewspaperName", NewspaperName);
		    	 b.putString("Postdate", Postdate);
		    	 b.putString("Thumbnail", Thumbnail);
		    	 b.putInt("paperPage", newsPosition);
		    	 b.putInt("position", key);
		    	 b.putInt("page", page);
		    	 b.putString("priview", priview);		// 预览地址  
		    	 b.putBoolean("isLocal", isLocal);		// 是否本地杂志
		    	 Intent i = new Intent(context, WMPageDetailActivity.class);
		    	 i.putExtras(b);
		    	 
		    	 context.startActivity(i);  
			}
		}
		return super.onTouchEvent(event);
	};
}
