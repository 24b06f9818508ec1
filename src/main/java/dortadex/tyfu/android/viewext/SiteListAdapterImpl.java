/*
 * Subclass of ServerListAdapter that forwards the selected position to its SiteChoosePopup.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;

import dortadex.tyfu.android.adapter.ServerListAdapter;

import java.util.ArrayList;

class SiteListAdapterImpl extends ServerListAdapter {
    private final SiteChoosePopup choosePopup;

    SiteListAdapterImpl(SiteChoosePopup siteChoosePopup, Context context, ArrayList item,String name, String url, boolean allowChange) {
        super(context, item,name, url, allowChange);
        this.choosePopup = siteChoosePopup;
    }

    @Override
    public void setChoosePos(int position) {
        // Writes straight into the popup's package-visible choosePos, which the save button reads.
        this.choosePopup.choosePos = position;
    }
}
