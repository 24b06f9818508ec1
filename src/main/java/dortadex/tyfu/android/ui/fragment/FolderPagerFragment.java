/*
 * Hosts a CustomViewPager whose pages come from a FolderPagerAdapter over a folder list that the
 * caller supplies later through initViewPage.
 */
package dortadex.tyfu.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dortadex.tyfu.android.adapter.FolderPagerAdapter;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.ui.HomeModularActivity;
import dortadex.tyfu.android.viewext.CustomViewPager;
import dortadex.zhyq.android.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class FolderPagerFragment extends Fragment {
	int pos;
	List<Folder> folders;
	FolderPagerAdapter pagerAdapter;
	private CustomViewPager viewPager;
	private HomeModularActivity activity;

	public int getPos() {
		return pos;
	}

	public FolderPagerAdapter getAdapter() {
		return pagerAdapter;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity type.
		this.activity = (HomeModularActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bottom_pagerfragment, null);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		viewPager = (CustomViewPager) view.findViewById(R.id.vp);
	}

	/**
	 * Callable only after onAttach and onCreateView, since it needs both activity and viewPager;
	 * each call replaces the adapter.
	 */
	public void initViewPage(List<Folder> foldersTemp) {
		folders = foldersTemp;
		// Using the child fragment manager ties the page fragments to this fragment rather than to
		// the activity.
		pagerAdapter = new FolderPagerAdapter(getChildFragmentManager(),
				activity, foldersTemp);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
	}

}
