/*
 * Shows the user's followed websites as a draggable list. When its list is empty it requests them
 * from the server as task 106. One ArrayList, folders, is shared with FolderEditAdapter and the
 * add-website screen. The server reply and the add screen's result both refill that list in place
 * through updateData. Edit mode hides the add row, shows the save button and enables dragging. Row
 * taps only open a website while the edit button is showing, which is when the list is not in edit
 * mode.
 */
package dortadex.tyfu.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.adapter.FolderEditAdapter;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.common.CompletionListener;
import dortadex.tyfu.android.common.ErrorHandler;
import dortadex.tyfu.android.common.HttpRequestListener;
import dortadex.tyfu.android.common.HttpRequestTask;
import dortadex.tyfu.android.service.ContentLoadTask;
import dortadex.tyfu.android.service.RequestManager;
import dortadex.tyfu.android.ui.SubscribedWebsite;
import dortadex.tyfu.android.util.Logger;
import dortadex.tyfu.android.viewext.DragListView;
import dortadex.zhyq.android.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends Fragment implements CompletionListener, HttpRequestListener {
	
    private DragListView dragListView;
    private FolderEditAdapter folderAdapter;
    private Button editButton;
    private LinearLayout webLayout;
    private Button saveButton;
    /**
     * The adapter keeps this exact instance, so updateData clears and refills it instead of
     * assigning a new list. AddFocusClickListener reads it directly to pass it on.
     */
    ArrayList<Folder> folders = new ArrayList<Folder>();
    private boolean isLoaded;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.home_subscribe, null);
		LinearLayout llStatus = (LinearLayout) v.findViewById(R.id.ll_status);
		// DortadexApp.showStatusLayout is an app-wide flag that controls whether the status strip
		// appears.
		if (!DortadexApp.showStatusLayout) {
			llStatus.setVisibility(View.GONE);
		}
        webLayout = (LinearLayout) v.findViewById(R.id.ll_subnewweb);
        ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back);
        TextView title = (TextView) v.findViewById(R.id.boldtextview);
        editButton = (Button) v.findViewById(R.id.btn_edit);
        saveButton = (Button) v.findViewById(R.id.btn_save);
        dragListView = (DragListView) v.findViewById(R.id.edit_drag);
        title.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.subscribe));

        // This has to run after the views are looked up, because the item-click handler reads
        // editButton and the adapter is attached to dragListView.
        setupAdapter();
        bindClickListeners();
        return v;
    }
    
    private void setupAdapter() {
        folderAdapter = new FolderEditAdapter(getActivity(), folders);
        dragListView.setAdapter(folderAdapter);
        // Outside edit mode a tap opens the followed website with its columns.
        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The edit button is hidden in edit mode, so taps made while editing do nothing.
                if (editButton.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(getActivity(), SubscribedWebsite.class);
                    // The tapped folder's id and name go to SubscribedWebsite as "webid" and
                    // "webname".
                    intent.putExtra("webid", folders.get(position).getId());
                    intent.putExtra("webname", folders.get(position).getName());
                    startActivity(intent);
                }
            }
        });
        getFocusWebSite();
    }
    
    public void getFocusWebSite() {
    	// Only requests when no folders are held, so a recreated view keeps the list the fragment
    	// already has instead of fetching again.
    	if (folders == null || folders.size() <= 0)
    		RequestManager.getInstance().requestWebData(this, 106, true,
                null, 0, "focusite");
    }
    
    private void bindClickListeners(){
        webLayout.setOnClickListener(new AddFocusClickListener(this));
        editButton.setOnClickListener(new EnterEditModeListener(this));
        saveButton.setOnClickListener(new ExitEditModeListener(this));
    }

    @Override
    public void onSwithModle() {
    }

    /**
     * Mirrors exitEditMode step for step; the adapter and the drag flag must switch together so
     * the rows' look and drag behaviour match.
     */
    public void enterEditMode() {
        webLayout.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        folderAdapter.enterEditMode();
        dragListView.setDragFlag(true);
    }

    public void exitEditMode() {
        webLayout.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        folderAdapter.exitEditMode();
        dragListView.setDragFlag(false);
    }
    
	@Override
	public void onCompleted(HttpRequestTask task, Object result) {
        try {
            Logger.e("DortadexApp", "——onCompleted = " + result.toString() + " " + this.getClass().getName());
            int taskType = task.getTaskID();
            if (result != null) {
                // A parse failure, or a reply missing the expected objects, throws into the catch
                // below and goes to ErrorHandler.
                JSONObject resJou = JSON.parseObject(result.toString());
                switch (taskType) {
                case 106:
                    getCategoryOver(resJou);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandler.getInstance().handleErrorMessage(e);
        }
	}
	
	/**
	 * Expects a reply shaped like {"header":{"result":true},"body":{"sites":[...]}}. When result
	 * is false, nothing changes. The sites array is parsed twice, so ContentLoadTask gets its own
	 * Folder objects rather than the ones the adapter shows.
	 */
	public void getCategoryOver(JSONObject json) throws Exception {
        if (json.getJSONObject("header").getBooleanValue("result")) {
            JSONObject bodyJo = json.getJSONObject("body");
            JSONArray data = bodyJo.getJSONArray("sites");
            updateData(JSON.parseArray(data.toString(), Folder.class));
            if (!isLoaded) {
                ContentLoadTask task = new ContentLoadTask(getActivity(), 13, this);
                task.execute(JSON.parseArray(data.toString(), Folder.class));
            }
        }
	}
	
	public void updateData(List<Folder> dataList) {
        // A null or empty list leaves the current folders in place, so a reply with zero sites
        // never empties the screen.
        if (dataList != null && dataList.size() > 0) {
            folders.clear();
            folders.addAll(dataList);
            folderAdapter.notifyDataSetChanged();
        }
	}

	@Override
	public void onError(HttpRequestTask task, Exception ex) {
		
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. Code 51 carries the updated folder list under
		// "listFolders".
		switch (resultCode) {
        case 51:
            updateData(data.getParcelableArrayListExtra("listFolders"));
            break;
        }
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
