/*
 * Drives two linked spinners. Provinces are read straight from CityDao in the constructor. Each
 * province selection starts a ContentLoadTask, and its querySuccess fills the city list behind an
 * entry at position 0 that stands for the whole province. A name held in pendingCity, set from the
 * saved settings or from a location fix, is matched once the cities arrive. The commit button
 * sends the chosen city's id, or the province's id at position 0, to the activity's last page and
 * moves to page 1.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import dortadex.tyfu.android.common.ConfigStore;
import dortadex.tyfu.android.common.QueryCallback;
import dortadex.tyfu.android.database.CityDao;
import dortadex.tyfu.android.entity.CityInfo;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.ui.RecommendActivity;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * First wizard page: the user's region (province, then city), preset from the device location or,
 * from settings, the saved region. "Next" hands the region to the last page and moves on.
 */
public class RecommendFirst extends LinearLayout implements View.OnClickListener, QueryCallback,
		AdapterView.OnItemSelectedListener {
	private final RecommendActivity activity;
	private final Spinner provinceSpinner;
	private final Spinner citySpinner;
	private final TextView locationText;
	private final List<CityInfo> provinces;
	/**
	 * This list backs the city spinner's adapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private final List<CityInfo> cities = new ArrayList<CityInfo>();
	/** The city to select once the province's cities are loaded. */
	private String pendingCity;

	public RecommendFirst(Context context, boolean fromSetting) {
		super(context);
		// The context must be a RecommendActivity, or this cast throws ClassCastException.
		activity = (RecommendActivity) context;
		inflate(activity, R.layout.recommendfirst, this);
		locationText = (TextView) findViewById(R.id.location_tv);
		provinceSpinner = (Spinner) findViewById(R.id.province_sp);
		citySpinner = (Spinner) findViewById(R.id.city_sp);
		findViewById(R.id.commit).setOnClickListener(this);

		CityDao dao = CityDao.getInstance(activity);
		// Rows whose F_Type_Id is 0 fill the province spinner; selectSavedRegion treats F_Type_Id
		// as the parent link when it climbs.
		provinces = dao.queryDataById(0, CityDao.WHERE_F_TYPE_ID);
		provinceSpinner.setAdapter(new ArrayAdapter<CityInfo>(activity, android.R.layout.simple_spinner_dropdown_item, provinces));
		citySpinner.setAdapter(new ArrayAdapter<CityInfo>(activity, android.R.layout.simple_spinner_dropdown_item, cities));
		// A Spinner also reports its first selection, so the first province's cities load without
		// any user action.
		provinceSpinner.setOnItemSelectedListener(this);
		if (fromSetting) {
			selectSavedRegion(dao);
		}
	}

	private void selectSavedRegion(CityDao dao) {
		// The saved settings are a JSON object read from ConfigStore, and only its regionid field
		// is used; an empty string or a missing field leaves the spinners as they are.
		String config = ConfigStore.getInstance().getStringKey("dortadex_conf_save_userdata", "");
		if (TextUtils.isEmpty(config)) {
			return;
		}
		Integer regionId = JSON.parseObject(config).getInteger("regionid");
		CityInfo region = regionId == null ? null : dao.queryDataByCityId(regionId);
		if (region == null) {
			return;
		}
		// Climbs parent links until it reaches a level-1 region, leaving pendingCity as the name
		// of the level just below it. A level-3 id first stores its own name, then its parent's,
		// then stops at the province.
		while (region.getIlevel() > 1) {
			pendingCity = region.getName();
			region = dao.queryDataByCityId(region.getF_Type_Id());
		}
		// indexOf relies on CityInfo.equals to match the row read from the database with the list
		// entry.
		if (region != null && provinces.indexOf(region) >= 0) {
			provinceSpinner.setSelection(provinces.indexOf(region));
		}
	}

	/** The located province and city are preselected; this also ends the activity's wait dialog. */
	public void updateData(BDLocation location) {
		// The wait dialog is cancelled even when the location is missing or has no province.
		activity.cancelDialog();
		if (location == null || TextUtils.isEmpty(location.getProvince())) {
			return;
		}
		locationText.setText("当前定位：" + location.getProvince()
				+ (location.getCity() == null ? "" : location.getCity()));
		for (int i = 0; i < provinces.size(); i++) {
			if (sameName(provinces.get(i).getName(), location.getProvince())) {
				// pendingCity may be null when the fix has no city; querySuccess then selects
				// position 0.
				pendingCity = location.getCity();
				provinceSpinner.setSelection(i);
				return;
			}
		}
	}

	/** "山东" matches "山东省": the names are compared on their first two characters. */
	private static boolean sameName(String a, String b) {
		// A name shorter than two characters never matches anything.
		return a != null && b != null && a.length() >= 2 && b.length() >= 2
				&& a.substring(0, 2).equals(b.substring(0, 2));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Every selection starts a fresh load, and its result arrives in querySuccess.
		new ContentLoadTask(activity, 38, this).execute(provinces.get(position).getId(), 0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void querySuccess(List<CityInfo> result, int queryId) {
		cities.clear();
		cities.add(new CityInfo("全省"));
		cities.addAll(result);
		((ArrayAdapter<?>) citySpinner.getAdapter()).notifyDataSetChanged();
		int selected = 0;
		// The search starts at 1, so the whole-province entry is picked only when no city matches
		// or pendingCity is null.
		for (int i = 1; pendingCity != null && i < cities.size(); i++) {
			if (sameName(cities.get(i).getName(), pendingCity)) {
				selected = i;
				break;
			}
		}
		citySpinner.setSelection(selected);
	}

	@Override
	public void onClick(View v) {
		if (provinces.isEmpty()) {
			return;
		}
		// Position 0, or -1 when nothing is selected, falls through to the selected province.
		int position = citySpinner.getSelectedItemPosition();
		CityInfo region = position > 0 ? cities.get(position)
				: provinces.get(provinceSpinner.getSelectedItemPosition());
		activity.getThree().setRegionId(region.getId());
		activity.setCurrentPage(1);
	}
}
