/*
 * Dialog that shows, in a title-less list, the extra rank-3 or rank-4 sites of one category, taken
 * from the groups a WebLayout has already built.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.view.Window;
import android.widget.ListView;

import dortadex.tyfu.android.adapter.WebCategoryAdapter;
import dortadex.tyfu.android.entity.Folder;
import dortadex.tyfu.android.entity.FolderGroup;
import dortadex.zhyq.android.R;

import java.util.ArrayList;
import java.util.List;

public class ExtraWebDialog extends Dialog{

    private List<Object> items = new ArrayList<Object>();
    private ListView listView;
    private WebLayout webLayout;

    public ExtraWebDialog(WebLayout webLayout, Folder folder) {
        super(webLayout.getContext());
        this.webLayout = webLayout;
        // Only the first group whose id equals the folder's classify id is used, because the break
        // after the switch ends the loop there; with no matching group the list stays empty.
        for(FolderGroup group: webLayout.getFolderLists()){
            if(group.getId()!= folder.getF_classify_id()){
                continue;
            }
            // Siterank 3 pulls the group's ThreeT list and 4 its Four list; any other rank adds
            // nothing.
            switch (folder.getSiterank()){
                case 3:
                    items.addAll(group.getThreeTFolders());
                    break;
                case 4:
                    items.addAll(group.getFourFolders());
                    break;
            }
            break;
        }
        init();
    }

    public void init(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_table));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.category_web_extralweb);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new WebCategoryAdapter(webLayout, items,true, false));

    }

}
