/*
 * Lets the user pick a province, city and county on three WheelViews and returns the chosen region
 * id and name as the activity result. Provinces are read from CityDao at startup. City and county
 * lists are fetched with ContentLoadTask code 38, and querySuccess receives them with type 0 for
 * cities or 1 for counties, then refills the lists and sets the wheels. While initialState is
 * true, onChanged follows the preset selection down the levels; the first user scroll clears the
 * flag, and from then on onScrollingFinished drives the loads. directId and the three name fields
 * track the deepest level chosen, and Save returns them together with the checkbox state.
 */
package dortadex.tyfu.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dortadex.tyfu.android.common.QueryCallback;
import dortadex.tyfu.android.database.CityDao;
import dortadex.tyfu.android.entity.CityInfo;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.tyfu.android.util.RiskKeywordTable;
import dortadex.tyfu.android.viewext.CustomToast;
import dortadex.tyfu.android.widget.wheel.OnWheelChangedListener;
import dortadex.tyfu.android.widget.wheel.OnWheelScrollListener;
import dortadex.tyfu.android.widget.wheel.WheelAdapter;
import dortadex.tyfu.android.widget.wheel.WheelView;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class RegionActivity extends Activity implements
		OnWheelChangedListener, View.OnClickListener, QueryCallback,
		OnWheelScrollListener {
	/**
	 * These values match what CityInfo.getIlevel returns, as the switch in setupAdapters uses
	 * them.
	 */
	private static final int LEVEL_NONE = 0;
	private static final int LEVEL_PROVINCE = 1;
	private static final int LEVEL_CITY = 2;
	private static final int LEVEL_COUNTY = 3;
	private static final int DEFAULT_LEVEL = LEVEL_PROVINCE;

	// 滚轮默认显示项数
	private static final int VISIBLE_ITEMS = 7;

	private List<CityInfo> provinces;
	/**
	 * Index 0 of cities and of counties is always a placeholder entry, so a wheel position of 0
	 * means that no city or county is chosen.
	 */
	private List<CityInfo> cities = new ArrayList<CityInfo>();
	private List<CityInfo> counties = new ArrayList<CityInfo>();
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView countyWheel;
	/**
	 * Starts as the DIRECT_ID extra, or 370000 when it is absent; it is then overwritten on each
	 * wheel change. 100000 stands for the nation entry, and -1 gives an empty region name on save.
	 */
	private int directId;
	private String regionName;
	private String provinceName;
	private String cityName;
	private String countyName;

	private boolean withoutCounty;
	private boolean isConfiguration;
	private CityInfo selectedArea;
	private CityInfo selectedCity;
	private ImageView startUsingCheckBox;
	private RelativeLayout startUsingLayout;

	/**
	 * -1 means the start-using checkbox starts selected; the value is written back on save as -1
	 * or 0.
	 */
	private int webRegionState;

	/**
	 * True until the first user scroll. While it is set, changes come from restoring the preset
	 * region rather than from the user.
	 */
	private boolean initialState = true;

	CityInfo nationArea = new CityInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_region);
		directId = getIntent().getIntExtra("DIRECT_ID", 370000);

		withoutCounty = getIntent().getBooleanExtra("withoutCounty",
				false);

		isConfiguration = getIntent().getBooleanExtra("isConfiguration",
				false);

		webRegionState = getIntent().getIntExtra("webRegionIsOpen", -1);

		// 初始化滚轮选择器
		initWheels();

	}

	private void initWheels() {
		provinceWheel = new WheelView(this);
		cityWheel = new WheelView(this);
		countyWheel = new WheelView(this);
		startUsingLayout = (RelativeLayout) findViewById(R.id.rl_is_start_using);
		startUsingCheckBox = (ImageView) findViewById(R.id.cb_start_using);
		startUsingCheckBox.setOnClickListener(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_contain);
		layout.addView(provinceWheel, 0, new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		layout.addView(cityWheel, 1, new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		layout.addView(countyWheel, 2, new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

		if (isConfiguration) {
			startUsingLayout.setVisibility(View.VISIBLE);
		}

		if (withoutCounty) {
			countyWheel.setVisibility(View.GONE);
		}

		startUsingCheckBox.setSelected(webRegionState == -1);

		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		countyWheel.addChangingListener(this);

		provinceWheel.addScrollingListener(this);
		cityWheel.addScrollingListener(this);
		countyWheel.addScrollingListener(this);

		// The top level is queried with parent id 0.
		provinces = CityDao.getInstance(this).queryDataById(0,
				"WHERE f_type_id =");

		// With no provinces, no adapters are set and selectedArea stays null.
		if (provinces.size() != 0) {
			if (isConfiguration) {
				nationArea.setId(100000);
				nationArea.setName("国家");
				nationArea.setIlevel(1);
				// The nation entry is inserted at index 1 only in configuration mode, which is
				// also the only case where setupAdapters maps id 100000 to it.
				provinces.add(1, nationArea);
			}

			setupAdapters();
		}

		((TextView) findViewById(R.id.tv_diyu_cancel)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_diyu_save)).setOnClickListener(this);
		findViewById(R.id.ll_translucent).setOnClickListener(this);
	}

	private void setupAdapters() {
		provinceWheel.setViewAdapter(new WheelAdapter<CityInfo>(this, provinces));

		// Adds the city placeholder at index 0.
		cities.add(0, new CityInfo("城市"));
		cityWheel.setViewAdapter(new WheelAdapter<CityInfo>(this, cities));

		counties.add(0, new CityInfo("县区"));
		countyWheel.setViewAdapter(new WheelAdapter<CityInfo>(this, counties));

		provinceWheel.setVisibleItems(VISIBLE_ITEMS);
		cityWheel.setVisibleItems(VISIBLE_ITEMS);
		countyWheel.setVisibleItems(VISIBLE_ITEMS);

		CityDao provinceDao = CityDao.getInstance(this);
		// The nation entry is not in the database, so it is matched by id here instead of being
		// queried.
		if (isConfiguration && directId == 100000) {
			selectedArea = nationArea;
		} else {
			selectedArea = provinceDao.queryDataByCityId(directId);
		}

		// Only the province wheel is positioned here. The city and county positions are restored
		// later in querySuccess while initialState is still true. For a county, two parent lookups
		// are needed: the county's parent is the city, kept in selectedCity, and that city's
		// parent is the province.
		switch (selectedArea.getIlevel()) {
		case LEVEL_PROVINCE:
			provinceWheel.setCurrentItem(provinces.indexOf(selectedArea));
			break;
		case LEVEL_CITY:
			CityInfo taget = provinceDao.queryDataByCityId(selectedArea
					.getF_Type_Id());
			provinceWheel.setCurrentItem(provinces.indexOf(taget));
			break;
		case LEVEL_COUNTY:
			selectedCity = provinceDao.queryDataByCityId(selectedArea
					.getF_Type_Id());
			taget = provinceDao.queryDataByCityId(selectedCity.getF_Type_Id());
			provinceWheel.setCurrentItem(provinces.indexOf(taget));
			break;
		}
	}

	/**
	 * 滚轮改变监听
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Ignored once the user has scrolled, because onScrollingFinished takes over then.
		if (initialState) {// 如果是初始状态
			if (wheel == provinceWheel) {
				cityName = "";
				countyName = "";
				directId = provinces.get(provinceWheel.getCurrentItem())
						.getId();
				provinceName = provinces.get(provinceWheel.getCurrentItem())
						.getName();
				new ContentLoadTask(this, 38, this).execute(
						directId, 0);
			} else if (wheel == cityWheel) {
				cityName = "";
				countyName = "";
				// Position 0 is the placeholder, so the province id is kept and no county list is
				// requested.
				if (newValue == 0) {
					// 如果没有选择市，则直接用省的ID
					directId = provinces.get(provinceWheel.getCurrentItem())
							.getId();
				} else {
					// 反之，则取选择的市的ID
					directId = cities.get(cityWheel.getCurrentItem()).getId();

					cityName = cities.get(cityWheel.getCurrentItem())
							.getName();
					new ContentLoadTask(this, 38, this)
							.execute(directId, 1);
				}
			} else if (wheel == countyWheel) {
				// Choosing the county placeholder falls back to the city id, or to the province id
				// when that city entry has id 0.
				if (newValue == 0) {
					directId = cities.get(cityWheel.getCurrentItem()).getId();
					if (0 == directId) {
						directId = provinces
								.get(provinceWheel.getCurrentItem()).getId();
					}

					countyName = "";

				} else {
					countyName = counties.get(countyWheel.getCurrentItem())
							.getName();
					directId = counties.get(countyWheel.getCurrentItem())
							.getId();

				}
			}
			System.out.println("***********directID************" + directId);
		}
	}

	@Override
	public void querySuccess(List<CityInfo> cityInfos, int type) {
		// Both cases change the list passed in by inserting a placeholder at index 0 before
		// copying it.
		switch (type) {
		case 0:
			cities.clear();
			cityInfos.add(0, new CityInfo("城市"));
			cities.addAll(cityInfos);

			// More than one entry means at least one real city came back.
			if (cities.size() > 1) {
				cityWheel
						.setViewAdapter(new WheelAdapter<CityInfo>(this, cities));

				if (initialState) {
					if (selectedArea.getIlevel() == LEVEL_CITY) {
						cityWheel.setCurrentItem(cities.indexOf(selectedArea));
					} else if (selectedArea.getIlevel() == LEVEL_COUNTY) {
						cityWheel
								.setCurrentItem(cities.indexOf(selectedCity));
					} else if (selectedArea.getIlevel() == LEVEL_PROVINCE) {
						cityWheel.setCurrentItem(0);
					}
				} else {
					// After a user scroll, the city wheel resets to the placeholder and counties
					// are requested for id 111111, the same request onScrollingFinished makes when
					// the city wheel rests on 0.
					cityWheel.setCurrentItem(0);
					new ContentLoadTask(RegionActivity.this,
							38, RegionActivity.this).execute(
							111111, 1);
				}

			} else {
				// No cities came back, for example when the query returns zero rows. The lone city
				// placeholder is swapped for the county placeholder, so the county wheel shows
				// only that one entry.
				cityWheel.setViewAdapter(new WheelAdapter<CityInfo>(this, cities));
				cityWheel.setCurrentItem(0);
				counties.clear();
				cityInfos.remove(0);
				cityInfos.add(0, new CityInfo("县区"));
				counties.addAll(cityInfos);
				countyWheel.setViewAdapter(new WheelAdapter<CityInfo>(this, counties));
				countyWheel.setCurrentItem(0, true);

			}

			break;
		case 1:
			counties.clear();
			cityInfos.add(0, new CityInfo("县区"));
			counties.addAll(cityInfos);
			countyWheel.setViewAdapter(new WheelAdapter<CityInfo>(this, counties));
			// While restoring, a city-level preset leaves counties on the placeholder and a
			// county-level preset selects the stored county.
			if (initialState) {
				if (selectedArea.getIlevel() == LEVEL_CITY) {
					countyWheel.setCurrentItem(0, true);
				} else if (selectedArea.getIlevel() == LEVEL_COUNTY) {
					countyWheel.setCurrentItem(counties.indexOf(selectedArea));
				}
			} else {
				countyWheel.setCurrentItem(0, true);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_diyu_cancel:
			this.finish();
			AppUtils.startAnimationFadeInFadeout(this);
			break;
		case R.id.tv_diyu_save:
			// A directId of -1 gives an empty name. An empty name while the checkbox is selected
			// blocks saving with a toast.
			if (directId == -1) {
				regionName = "";
			} else {
				regionName = RiskKeywordTable
						.generalDiyu(provinceName, cityName, countyName);
			}
			if (TextUtils.isEmpty(regionName) && startUsingCheckBox.isSelected()) {
				CustomToast.makeText(this, "请选择要排除的网站地域",
						Toast.LENGTH_SHORT).show();
				break;
			}
			intent = new Intent();
			intent.putExtra("RETURN_ID", directId);// 地域id
			intent.putExtra("RETURN_NAME", regionName);// 地域名称
			// The checkbox is stored as -1 when selected and 0 when not, the same encoding that
			// initWheels reads back.
			intent.putExtra("webRegionIsOpen", startUsingCheckBox
					.isSelected() ? -1 : 0);
			// There is no break here, so after the result is set, control falls through into the
			// finish below.
			setResult(RESULT_OK, intent);
		case R.id.ll_translucent:
			finish();
			AppUtils.startAnimationFadeInFadeout(this);
			break;
		case R.id.cb_start_using:
			startUsingCheckBox.setSelected(!startUsingCheckBox.isSelected());
			break;
		}
	}

	/**
	 * Flips initialState off only once; it is never set back to true.
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {
		if (initialState) {
			initialState = false;

		}
	}

	/**
	 * Mirrors onChanged for user scrolls. One difference: when the city wheel stops on the
	 * placeholder, a county list for id 111111 is requested, whereas onChanged requests nothing.
	 */
	@Override
	public void onScrollingFinished(WheelView wheel, int value) {
		if (wheel == provinceWheel) {
			cityName = "";
			countyName = "";
			directId = provinces.get(provinceWheel.getCurrentItem()).getId();
			provinceName = provinces.get(provinceWheel.getCurrentItem())
					.getName();
			new ContentLoadTask(this, 38, this).execute(
					directId, 0);
		} else if (wheel == cityWheel) {
			cityName = "";
			countyName = "";
			if (value == 0) {
				directId = provinces.get(provinceWheel.getCurrentItem())
						.getId();
				new ContentLoadTask(RegionActivity.this,
						38, RegionActivity.this).execute(
						111111, 1);
			} else {
				directId = cities.get(cityWheel.getCurrentItem()).getId();
				cityName = cities.get(cityWheel.getCurrentItem()).getName();
				new ContentLoadTask(this, 38, this).execute(
						directId, 1);
			}
		} else if (wheel == countyWheel) {
			if (value == 0) {
				// The same fallback as in onChanged: the placeholder city id, when it is 0, is
				// replaced by the province id.
				directId = cities.get(cityWheel.getCurrentItem()).getId();
				if (0 == directId) {
					directId = provinces.get(provinceWheel.getCurrentItem())
							.getId();
				}

				countyName = "";

			} else {
				countyName = counties.get(countyWheel.getCurrentItem())
						.getName();
				directId = counties.get(countyWheel.getCurrentItem()).getId();

			}
		}
		System.out.println("***********directID************" + directId);
	}

}
