/*
 * Shows the help images in a ViewFlipper whose current page follows the PageControl dots through
 * onPageChange. Closing records help as seen in both the preferences and the settings row. It then
 * either finishes back to the caller or, when help is the task's first screen, opens MainActivity
 * first.
 */
package com.oblavio.convertr.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.oblavio.convertr.BaseActivity;
import com.oblavio.convertr.MainActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.storage.SharedPreferenceUtil;

/**
 * Help pages, switched by the page dots. Closing marks help as seen; when help is the first
 * screen of the task it goes on to MainActivity.
 */
public class HelpActivity extends BaseActivity implements OnPageChangeListener {
	private static final int[] PAGES = { R.drawable.help1, R.drawable.help2, R.drawable.help3,
			R.drawable.help4, R.drawable.help5, R.drawable.help6, R.drawable.help7 };
	private ViewFlipper pager;
	private PageControl pageControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.dashbord_help, getMiddleContent());
		setHeader("Help");
		setFooterVisibility(false);

		pager = (ViewFlipper) findViewById(R.id.dashboardpager);
		// One ImageView per drawable, added in array order, so page n of the dots shows PAGES[n].
		for (int page : PAGES) {
			ImageView image = new ImageView(this);
			image.setImageResource(page);
			pager.addView(image);
		}
		pageControl = (PageControl) findViewById(R.id.pageControl);
		pageControl.setOnPageChangeListener(this);
		// The dot count comes from PAGES, which keeps dots and pages in step.
		pageControl.setTotalPages(PAGES.length);
		pageControl.setPageTo(0);

		findViewById(R.id.btnCloseHelp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickEvent();
				SharedPreferenceUtil.putValue("showHelp", "1");
				SharedPreferenceUtil.save();
				// The row is addressed by the "_id" preference, or "0" when that was never stored.
				ConvertrDAO.updateShowHelp(SharedPreferenceUtil.getString("_id", "0"), "1");
				// When help is the task's root, finishing alone would close the task, so
				// MainActivity is started first; opened from another screen, finish() just returns
				// there.
				if (isTaskRoot()) {
					startActivity(new Intent(HelpActivity.this, MainActivity.class));
					overridePendingTransition(R.anim.zoom_enter_centert_translate, R.anim.zoom_exit);
				}
				finish();
			}
		});
	}

	@Override
	public void onPageChange(int pageNo) {
		onClickEvent();
		// Both the flipper and the dots move to pageNo, whichever one triggered the change.
		pager.setDisplayedChild(pageNo);
		pageControl.setPageTo(pageNo);
	}
}
