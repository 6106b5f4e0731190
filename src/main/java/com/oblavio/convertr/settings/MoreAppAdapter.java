/*
 * Feeds the More apps gallery one fixed-size image per entry, keyed by the entry's "androidImg"
 * URL. getView shows a cached bitmap at once, or starts a background download. The downloaded
 * bitmap is cached, and applied only if the view still carries that URL as its tag.
 */
package com.oblavio.convertr.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows each app's "androidImg" picture, fetched off the UI thread and kept once loaded.
 */
public class MoreAppAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<HashMap<String, String>> list;
	private final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

	public MoreAppAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
		image.setLayoutParams(new Gallery.LayoutParams(240, 240));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String url = list.get(position).get("androidImg");
		// Recycled views get a new tag here, which lets a late download tell that the view no
		// longer belongs to it.
		image.setTag(url);
		// A missing entry gives null, which clears the recycled view's old picture until this one
		// arrives.
		image.setImageBitmap(images.get(url));
		if (!images.containsKey(url))
			load(url, image);
		return image;
	}

	private void load(final String url, final ImageView image) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Posting to the view puts the cache write and the view update on the UI
					// thread, where getView reads the map.
					image.post(new Runnable() {
						@Override
						public void run() {
							images.put(url, bitmap);
							if (url.equals(image.getTag()))
								image.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// A failed fetch is not cached, so the next getView for that URL tries again.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
