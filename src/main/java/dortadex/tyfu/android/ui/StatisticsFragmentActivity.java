/*
 * Hosts three statistics fragments for one folder behind a segmented tab bar: a trend chart tagged
 * "broke", an information pie tagged "information" and a positive pie tagged "positive", all in
 * content_frame. onCreate reads the folder, the starting tab and three ChartInfo extras, then
 * checks the tab for the given position. That tab change reaches switchTab, which adds the chosen
 * fragment if needed, hides the other two and commits. Each fragment receives the folder and only
 * its own ChartInfo as arguments, set once before it is first added. The fragment fields stay null
 * until their tab has been shown, which is why every hide is guarded.
 */
package dortadex.tyfu.android.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import dortadex.tyfu.android.base.CommonActivity;
import dortadex.tyfu.android.entity.ChartData;
import dortadex.tyfu.android.entity.ChartInfo;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.ui.fragment.BrokenGrowthFragment;
import dortadex.tyfu.android.ui.fragment.PieInformationFragment;
import dortadex.tyfu.android.ui.fragment.PieSpecialFragment;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

public class StatisticsFragmentActivity extends CommonActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private Folder folder;
	private int position;

	/**
	 * The checked button decides which fragment is visible, and this activity listens for its
	 * changes.
	 */
	private SegmentedGroup segmentedGroup;
	private BrokenGrowthFragment brokenGrowthFragment;
	private PieInformationFragment informationFragment;
	private PieSpecialFragment positiveFragment;
	/**
	 * Both showFragment and switchTab begin a fresh transaction here before using it, so nothing
	 * carries over between calls.
	 */
	private FragmentTransaction transaction;
	private TextView titleView;

	private List<ChartData> itemList;
	private ChartInfo chartData0;
	private ChartInfo chartData1;
	private ChartInfo chartData2;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		folder = getIntent().getParcelableExtra("current_folder");
		// 0, 1 and 2 select the trend, information and positive tabs. The default 0 opens the
		// trend tab, and any other value checks no tab.
		position = getIntent().getIntExtra("position", 0);
		chartData0 = (ChartInfo) getIntent().getSerializableExtra("chartdata0");
		chartData1 = (ChartInfo) getIntent().getSerializableExtra("chartdata1");
		chartData2 = (ChartInfo) getIntent().getSerializableExtra("chartdata2");
		setContentView(R.layout.activity_statistic);
		LinearLayout cancelLayout = (LinearLayout) this.findViewById(R.id.cancel_ll);
		segmentedGroup = (SegmentedGroup) findViewById(R.id.sg_segmented_tab);
		cancelLayout.setOnClickListener(this);
		segmentedGroup.setOnCheckedChangeListener(this);
		transaction = this.getSupportFragmentManager().beginTransaction();
		// showFragment only stages add, hide and show operations on the transaction field; the
		// commit that displays a tab happens in switchTab.
		showFragment();

		// Checking a button other than the current one fires onCheckedChanged, which runs
		// switchTab for that tab.
		switch (position) {
		case 0:
			segmentedGroup.check(R.id.rb_broken_growth);
			break;

		case 1:
			segmentedGroup.check(R.id.rb_pie_chart_information);
			break;
		case 2:
			segmentedGroup.check(R.id.rb_pie_chart_positive);
			break;
		}
	}

	/**
	 * Mirrors switchTab for the starting position. It finds or creates the fragment for position
	 * 0, 1 or 2, adds it under its tag if not yet added, hides the others and shows it. Its
	 * arguments bundle is built every time but attached only to a fragment that has not been
	 * added.
	 */
	private void showFragment() {
		transaction = this.getSupportFragmentManager().beginTransaction();

		if (position == 0) {

			// Looking up by tag reuses a fragment the FragmentManager already holds, for example
			// after the activity is re-created, rather than adding a second copy.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("broke");
			if (fragment == null) {
				brokenGrowthFragment = new BrokenGrowthFragment();
			} else {
				brokenGrowthFragment = (BrokenGrowthFragment) fragment;
			}

			if (!brokenGrowthFragment.isAdded()) {
				transaction.add(R.id.content_frame, brokenGrowthFragment, "broke");
			}
			if (informationFragment != null) {
				transaction.hide(informationFragment);
			}
			if (positiveFragment != null) {
				transaction.hide(positiveFragment);
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable("current_folder", folder);
			bundle.putSerializable("chartdata0", chartData0);
			// setArguments is skipped for a fragment that is already added. The support library
			// rejects it once the fragment is active ("Fragment already active").
			if (!brokenGrowthFragment.isAdded()) {
				brokenGrowthFragment.setArguments(bundle);
			}
			transaction.show(brokenGrowthFragment);

		} else if (position == 1) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("information");
			if (fragment == null) {
				informationFragment = new PieInformationFragment();
			} else {
				informationFragment = (PieInformationFragment) fragment;
			}

			if (!informationFragment.isAdded()) {
				transaction.add(R.id.content_frame, informationFragment, "information");
			}
			if (brokenGrowthFragment != null) {
				transaction.hide(brokenGrowthFragment);
			}
			if (positiveFragment != null) {
				transaction.hide(positiveFragment);
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable("current_folder", folder);
			bundle.putSerializable("chartdata1", chartData1);
			if (!informationFragment.isAdded()) {
				informationFragment.setArguments(bundle);
			}
			transaction.show(informationFragment);
		} else if (position == 2) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("positive");
			if (fragment == null) {
				positiveFragment = new PieSpecialFragment();
			} else {
				positiveFragment = (PieSpecialFragment) fragment;
			}
			if (!positiveFragment.isAdded()) {
				transaction.add(R.id.content_frame, positiveFragment, "positive");
			}
			if (brokenGrowthFragment != null) {
				transaction.hide(brokenGrowthFragment);
			}
			if (informationFragment != null) {
				transaction.hide(informationFragment);
			}

			Bundle bundle = new Bundle();
			bundle.putParcelable("current_folder", folder);
			bundle.putSerializable("chartdata2", chartData2);
			if (!positiveFragment.isAdded()) {
				positiveFragment.setArguments(bundle);
			}
			transaction.show(positiveFragment);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_ll:
			this.finish();
			AppUtils.startAnimationLeftToRight(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switchTab(checkedId);
	}

	/**
	 * Shows the fragment whose radio button is checked and hides the other two, all in one
	 * committed transaction. A fragment is created and given arguments only on its first visit;
	 * later visits show the existing instance, which keeps the arguments from that first visit. An
	 * unknown checkedId commits an empty transaction.
	 */
	private void switchTab(int checkedId) {
		transaction = getSupportFragmentManager().beginTransaction();
		switch (checkedId) {
		case R.id.rb_broken_growth:
			Fragment targetFragment0 = getSupportFragmentManager().findFragmentByTag("broke");

			if (targetFragment0 == null) {
				brokenGrowthFragment = new BrokenGrowthFragment();
			} else {
				brokenGrowthFragment = (BrokenGrowthFragment) targetFragment0;
			}

			if (!brokenGrowthFragment.isAdded()) {
				transaction.add(R.id.content_frame, brokenGrowthFragment, "broke");
				// The arguments are attached in the same branch as add, before commit, so the
				// fragment already has them when it is created.
				Bundle bundle0 = new Bundle();
				bundle0.putParcelable("current_folder", folder);
				bundle0.putSerializable("chartdata0", chartData0);
				brokenGrowthFragment.setArguments(bundle0);
			}
			// A null field means that tab has not been opened yet in this instance, so there is
			// nothing to hide.
			if (informationFragment != null) {
				transaction.hide(informationFragment);
			}
			if (positiveFragment != null) {
				transaction.hide(positiveFragment);
			}
			transaction.show(brokenGrowthFragment);
			break;
		case R.id.rb_pie_chart_information:
			Fragment targetFragment = getSupportFragmentManager().findFragmentByTag("information");

			if (targetFragment == null) {
				informationFragment = new PieInformationFragment();
			} else {
				informationFragment = (PieInformationFragment) targetFragment;
			}
			if (!informationFragment.isAdded()) {
				transaction.add(R.id.content_frame, informationFragment, "information");
				Bundle bundle = new Bundle();
				bundle.putParcelable("current_folder", folder);
				bundle.putSerializable("chartdata1", chartData1);
				informationFragment.setArguments(bundle);
			}
			if (brokenGrowthFragment != null) {
				transaction.hide(brokenGrowthFragment);
			}
			if (positiveFragment != null) {
				transaction.hide(positiveFragment);
			}
			transaction.show(informationFragment);
			break;
		case R.id.rb_pie_chart_positive:
			Fragment targetFragment1 = getSupportFragmentManager().findFragmentByTag("positive");

			if (targetFragment1 == null) {
				positiveFragment = new PieSpecialFragment();
			} else {
				positiveFragment = (PieSpecialFragment) targetFragment1;
			}
			if (!positiveFragment.isAdded()) {
				transaction.add(R.id.content_frame, positiveFragment, "positive");
				Bundle bundle1 = new Bundle();
				bundle1.putParcelable("current_folder", folder);
				bundle1.putSerializable("chartdata2", chartData2);
				positiveFragment.setArguments(bundle1);
			}
			if (brokenGrowthFragment != null) {
				transaction.hide(brokenGrowthFragment);
			}
			if (informationFragment != null) {
				transaction.hide(informationFragment);
			}

			transaction.show(positiveFragment);
			break;
		}
		// There is one commit per tab change, and commit() schedules the transaction on the main
		// thread rather than applying it at once.
		transaction.commit();
	}
}
