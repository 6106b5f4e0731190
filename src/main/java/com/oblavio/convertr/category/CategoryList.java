/*
 * Shows the list of conversion categories inside the base activity's middle content area and opens
 * the unit screen for whichever category is tapped. onCreate inflates the category layout into
 * getMiddleContent() before init() runs, so the view lookups in init() find the freshly inflated
 * children. Every category view sends its clicks to onClick, which starts UnitActivity with the
 * category name in the "unit" extra and picks an entry animation. The back key returns to
 * MainActivity and finishes this screen, while the dialog and search hooks required by
 * BaseActivity do nothing here.
 */
package com.oblavio.convertr.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblavio.convertr.BaseActivity;
import com.oblavio.convertr.MainActivity;
import com.oblavio.convertr.R;
import com.oblavio.convertr.storage.SharedPreferenceUtil;
import com.oblavio.convertr.unit.UnitActivity;
import com.oblavio.convertr.utils.SwipeDetector;

public class CategoryList extends BaseActivity implements View.OnClickListener {

	private static final int MIN_DISTANCE = 100;
	public float downX;
	public float downY;
	public float upX;
	public float upY;
	private LayoutInflater inflater;
	private SwipeDetector swipeDetector;
	private View view;
	private TextView txtAngle,txtArea,txtCurrency,txtData,txtEnergy,txtLength,txtMass,txtPower,txtTemp,txtTime,txtVolume;
	public Action mSwipeDetected = Action.None;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Passing getMiddleContent() as the root attaches the category layout to that container,
		// so it shows inside the base screen's header and footer frame; this must happen before
		// init(), which looks up its views.
		view = inflater.inflate(R.layout.layout_categorylist,getMiddleContent());
		init();
		swipeDetector = new SwipeDetector();
	}

	private void init() {
		// The background drawable id is read from the "background" preference, falling back to
		// theme0 when nothing has been stored.
		setBackgorund(SharedPreferenceUtil.getInt("background",R.drawable.theme0));
		setHeaderVisibility(true);
		setFooterVisibility(false);
		setHeader(getString(R.string.categories));
		
		// findViewById searches the whole activity hierarchy, which now includes the layout
		// inflated into the middle content.
		txtArea     = (TextView) findViewById(R.id.txtArea);
		txtAngle    = (TextView) findViewById(R.id.txtAngle);
		txtCurrency = (TextView) findViewById(R.id.txtCurrency);
		txtData     = (TextView) findViewById(R.id.txtData);
		txtEnergy   = (TextView) findViewById(R.id.txtEnergy);
		txtLength   = (TextView) findViewById(R.id.txtLength);
		txtMass     = (TextView) findViewById(R.id.txtMass);
		txtPower    = (TextView) findViewById(R.id.txtPower);
		txtTemp     = (TextView) findViewById(R.id.txtTemp);
		txtTime     = (TextView) findViewById(R.id.txtTime);
		txtVolume   = (TextView) findViewById(R.id.txtVolume);
		
		// All eleven category views share this activity as their listener, and onClick tells them
		// apart by view id.
		txtAngle.setOnClickListener(this);
		txtArea.setOnClickListener(this);
		txtCurrency.setOnClickListener(this);
		txtData.setOnClickListener(this);
		txtEnergy.setOnClickListener(this);
		txtLength.setOnClickListener(this);
		txtMass.setOnClickListener(this);
		txtPower.setOnClickListener(this);
		txtTemp.setOnClickListener(this);
		txtTime.setOnClickListener(this);
		txtVolume.setOnClickListener(this);
	}

	private enum Action {
		TB, // Top to bottom
		BT, // Bottom to Top
		None, // when no action was detected
		Click
	}

	/**
	 * These BaseActivity hooks and searchBar below are empty, so whatever the base class triggers
	 * through them has no effect on this screen.
	 */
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
	public void onClick(View v) {
		// onClickEvent() runs for every click before the id switch, including clicks whose id
		// matches no case.
		onClickEvent();

		// The "unit" extra is the exact category string the unit screen receives, for example
		// tapping txtTemp sends "Temp"; the adapter elsewhere compares these same strings. Angle,
		// Energy, Power and Volume enter from the left, Data, Mass, Time and Area from the right,
		// and Currency, Length and Temp from the centre, each calling overridePendingTransition
		// right after startActivity so the animation applies to that launch.
		switch(v.getId()){

		case R.id.txtAngle:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Angle"));
			overridePendingTransition(R.anim.zoom_enter_left_translate, R.anim.zoom_exit);
			break;

		case R.id.txtData:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Data"));
			overridePendingTransition(R.anim.zoom_enter_right_translate, R.anim.zoom_exit);
			break;

		case R.id.txtMass:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Mass"));
			overridePendingTransition(R.anim.zoom_enter_right_translate, R.anim.zoom_exit);
			break;

		case R.id.txtTime:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Time"));
			overridePendingTransition(R.anim.zoom_enter_right_translate, R.anim.zoom_exit);
			break;

		case R.id.txtCurrency:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Currency"));
			overridePendingTransition(R.anim.zoom_enter_centert_translate, R.anim.zoom_exit);
			break;

		case R.id.txtLength:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Length"));
			overridePendingTransition(R.anim.zoom_enter_centert_translate, R.anim.zoom_exit);
			break;

		case R.id.txtTemp:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Temp"));
			overridePendingTransition(R.anim.zoom_enter_centert_translate, R.anim.zoom_exit);
			break;

		case R.id.txtArea:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Area"));
			overridePendingTransition(R.anim.zoom_enter_right_translate, R.anim.zoom_exit);
			break;

		case R.id.txtEnergy:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Energy"));
			overridePendingTransition(R.anim.zoom_enter_left_translate, R.anim.zoom_exit);
			break;

		case R.id.txtPower:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Power"));
			overridePendingTransition(R.anim.zoom_enter_left_translate, R.anim.zoom_exit);
			break;

		case R.id.txtVolume:
			startActivity(new Intent(CategoryList.this, UnitActivity.class).putExtra("unit","Volume"));
			overridePendingTransition(R.anim.zoom_enter_left_translate, R.anim.zoom_exit);
			break;

		// Any other view id only gets the onClickEvent() call above.
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back explicitly starts MainActivity and finishes this screen with a fade in place of the
		// default transition; the event is still handed to the superclass afterwards, so its own
		// back handling also runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(CategoryList.this,MainActivity.class));
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
