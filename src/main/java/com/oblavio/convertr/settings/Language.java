package com.oblavio.convertr.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblavio.convertr.BaseActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.storage.SharedPreferenceUtil;

import java.util.Locale;

/**
 * Lists the languages the app has strings for; a pick is applied, kept, and closes the list.
 */
public class Language extends BaseActivity implements AdapterView.OnItemClickListener {
	/** The default strings are English; values-fr holds French. */
	private static final String[] LANGUAGES = { "en", "fr" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader("Language");
		setFooterVisibility(false);

		String[] names = new String[LANGUAGES.length];
		for (int i = 0; i < LANGUAGES.length; i++) {
			Locale locale = new Locale(LANGUAGES[i]);
			names[i] = locale.getDisplayLanguage(locale);
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.listitem_languagelist, names));
		listView.setOnItemClickListener(this);
		getMiddleContent().addView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onClickEvent();
		SharedPreferenceUtil.putValue("language", LANGUAGES[position]);
		SharedPreferenceUtil.save();
		apply(getApplicationContext(), LANGUAGES[position]);
		finish();
	}

	/**
	 * Makes a language the one the app's resources use. Number formats keep the device's locale,
	 * as the ruler's results are read with grouping commas.
	 */
	public static void apply(Context context, String language) {
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(new Locale(language));
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}
}
