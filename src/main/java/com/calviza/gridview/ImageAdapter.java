/*
 * Feeds a GridView with one image per list entry, each decoded from the path under its fname key
 * and fitted into a cell of the size given at construction.
 */
package com.calviza.gridview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private int width, height;

	public ImageAdapter(Context context, List<Map<String, Object>> list, double width, double height) {
		this.context = context;
		this.list = list;
		// The double sizes are truncated, so 106.7 becomes 106 pixels.
		this.width = (int) width;
		this.height = (int) height;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		// A recycled ImageView already has its size and scale type, so only a new one sets them.
		// The bitmap is set every time because the view may have shown another entry.
		if (convertView instanceof ImageView) {
			iv = (ImageView) convertView;
		} else {
			iv = new ImageView(context);
			iv.setLayoutParams(new GridView.LayoutParams(width, height));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		iv.setImageBitmap(BitmapFactory.decodeFile((String) list.get(position).get("fname")));
		return iv;
	}
}
