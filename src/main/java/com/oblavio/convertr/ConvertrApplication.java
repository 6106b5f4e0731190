package com.oblavio.convertr;

import android.app.Application;

import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.settings.Language;
import com.oblavio.convertr.storage.SharedPreferenceUtil;

/**
 * Hands the application context to the preference and database helpers before any screen runs,
 * and applies the language picked earlier.
 */
public class ConvertrApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferenceUtil.init(this);
		ConvertrDAO.init(this);
		String language = SharedPreferenceUtil.getString("language", "");
		if (language.length() > 0)
			Language.apply(this, language);
	}
}
