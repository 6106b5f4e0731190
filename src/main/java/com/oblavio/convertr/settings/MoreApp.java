/*
 * Shows a scrolling cover-flow of other apps fetched from a web address, and opens an app's link
 * when its cover is tapped. onCreate builds the CoverFlow and, when online, starts an HttpRequest
 * on a new thread with action code 1. The reply comes back through onResponse, which fills
 * dataList and posts all view work to handler. dataList is shared by the adapter and onItemClick,
 * so a tapped position maps straight to the entry whose url is opened. When offline, only a toast
 * is shown and the list stays empty.
 */
package com.oblavio.convertr.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.oblavio.convertr.BaseActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.http.HttpCallback;
import com.oblavio.convertr.http.HttpRequest;
import com.oblavio.convertr.storage.SharedPreferenceUtil;
import com.oblavio.convertr.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreApp extends BaseActivity implements AdapterView.OnItemClickListener, HttpCallback  {
	
	private View view;
	private CoverFlow coverFlow ;
	private LayoutInflater inflater;
	private LinearLayout llCoverFlow ;
	private MoreAppAdapter adapter;
	
	/**
	 * One map per app, with the keys androidImg and url; only onResponse fills it.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Created with the activity on the UI thread, so runnables posted here run on that thread even
	 * when the HTTP callback does not.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(MoreApp.this);
		view = inflater.inflate(R.layout.layout_coverflow, getMiddleContent());
		setBackgorund(SharedPreferenceUtil.getInt("background",R.drawable.theme0));
		setHeader(getString(R.string.setting));
		setFooterVisibility(false);
		
		llCoverFlow = (LinearLayout) view.findViewById(R.id.LLCoverFlow);
		
		coverFlow = new CoverFlow(MoreApp.this);
		coverFlow.setSpacing(-80);
        coverFlow.setSelection(5, true);
        coverFlow.setAnimationDuration(1000);
        coverFlow.setOnItemClickListener(this);

        if(NetworkUtil.isOnline(MoreApp.this)){
        	showProgress(getString(R.string.loading));
        	// Action code 1 tags this request; onResponse ignores replies that carry any other
        	// code.
        	HttpRequest request = new HttpRequest(getString(R.string.more_app_url), null, 1, MoreApp.this);
    		new Thread(request).start();	
        }else{
        	showToast(getString(R.string.internet_not_available));
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen with a fade, and the key event is still passed on to the base
		// class afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// position indexes dataList directly, because the adapter was built on that same list.
		intent.setData(Uri.parse(dataList.get(position).get("url")));
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter_centert_translate, R.anim.zoom_exit);
	}
	
	@Override
	protected void diaLogAction1() {
		
	}
	
	@Override
	protected void diaLogAction2() {
		
	}
	
	@Override
	protected void diaLogAction3() {
		
	}
	
	@Override
	protected void searchBar() {
		
	}
	
	@Override
	public void onResponse(final String response, int action,boolean isException) {
		
		if (action == 1) {
			if(isException){
				// On failure, response carries the text shown in the toast, and the progress stops.
				// It is posted because this callback can arrive off the UI thread.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						stopProgress();
						showToast(response);
					}
				});
			}else{
				try {
					
					JSONObject json=new JSONObject(response);
					
					JSONArray jsonArray=json.getJSONArray("data");
					// Clearing first means a repeated reply replaces the list instead of adding to
					// it.
					dataList.clear();
					for(int i=0;i<jsonArray.length();i++){
						// The package id is the text after the first '=' in url, compared ignoring
						// case: for details?id=com.example.app it is com.example.app.
						JSONObject jObject=jsonArray.getJSONObject(i);
						
						HashMap<String, String> data = new HashMap<String, String>();
						
						// Skip the entry that links to this app itself
						if( ! getPackageName().equalsIgnoreCase(jObject.getString("url").split("=")[1]) ){
							data.put("androidImg", jObject.getString("androidImg"));
							data.put("url", jObject.getString("url"));
							
							dataList.add(data);
						}
					}
					
					// The adapter is built here on the callback's thread, but it is attached to
					// the view only inside the posted runnable.
					adapter=new MoreAppAdapter(this,dataList);
										
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							stopProgress();
							coverFlow.setAdapter(adapter);
							llCoverFlow.addView(coverFlow);
							
							// Layout params are read only after addView, because the LinearLayout
							// parent assigns them when the view is added.
							LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) coverFlow.getLayoutParams();
							
							param.height= LinearLayout.LayoutParams.MATCH_PARENT;
							param.width = LinearLayout.LayoutParams.MATCH_PARENT;
							coverFlow.setLayoutParams(param);
						}
					});
					
					
				} catch (JSONException e) {
					// A reply that is not the expected list takes the failure path: the progress
					// stops and the toast shows the error.
					e.printStackTrace();
					// Calling back with isException set to true reuses the failure branch above.
					onResponse(e.toString(), action, true);
				}
				
			}
		}
		
	}
	
}
