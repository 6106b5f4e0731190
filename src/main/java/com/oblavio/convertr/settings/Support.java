/*
 * Reads the six form fields in order and stops with a toast at the first empty or malformed one.
 * Only when the device is online does it post the fields to support_url on a worker thread.
 * HttpRequest calls onResponse on that worker thread, so the reply or error text is shown through
 * the handler on the UI thread.
 */
package com.oblavio.convertr.settings;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.oblavio.convertr.BaseActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.http.HttpCallback;
import com.oblavio.convertr.http.HttpRequest;
import com.oblavio.convertr.utils.NetworkUtil;

import java.util.LinkedHashMap;

/**
 * Support form: checks each field, then posts the form to support_url and shows the reply.
 */
public class Support extends BaseActivity implements View.OnClickListener, HttpCallback {
	/**
	 * Parallel to FIELD_IDS; this order is also the order of the posted form.
	 */
	private static final String[] FIELDS = { "name", "email", "number", "area", "subject", "message" };
	private static final int[] FIELD_IDS = { R.id.edtName, R.id.edtEmail, R.id.edtNumber,
			R.id.edtArea, R.id.edtSubject, R.id.edtMessage };
	/** Per field: the message when empty, and the format with its message when malformed. */
	private static final int[] ENTER = { R.string.enter_name, R.string.enter_email,
			R.string.enter_number, R.string.enter_area, R.string.enter_subject };
	/**
	 * Patterns must match the whole string, so a number "+44 1234" fails on its space and a
	 * seven-digit area fails {1,6}.
	 */
	private static final String[] FORMATS = { null, Patterns.EMAIL_ADDRESS.pattern(),
			"\\+?[0-9]{6,15}", "[0-9]{1,6}", null };
	/**
	 * The zero entries are never read, because FORMATS is null at those positions.
	 */
	private static final int[] ENTER_CORRECT = { 0, R.string.enter_correct_email,
			R.string.enter_correct_number, R.string.enter_correct_area, 0 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.layout_support, getMiddleContent());
		setHeader(getString(R.string.support));
		setFooterVisibility(false);
		findViewById(R.id.btnSend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		onClickEvent();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < FIELDS.length; i++) {
			String value = ((EditText) findViewById(FIELD_IDS[i])).getText().toString().trim();
			// ENTER and FORMATS are one entry shorter than FIELDS, so the last field, message, is
			// posted without either check.
			if (i < ENTER.length && value.length() == 0) {
				showToast(getString(ENTER[i]));
				return;
			}
			if (i < FORMATS.length && FORMATS[i] != null && !value.matches(FORMATS[i])) {
				showToast(getString(ENTER_CORRECT[i]));
				return;
			}
			params.put(FIELDS[i], value);
		}
		if (!NetworkUtil.isOnline(this)) {
			showToast(getString(R.string.internet_not_available));
			return;
		}
		showProgress(getString(R.string.loading));
		new Thread(new HttpRequest(getString(R.string.support_url), params, 1, this)).start();
	}

	@Override
	public void onResponse(final String response, int action, boolean isException) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				stopProgress();
				showToast(response);
			}
		});
	}
}
