package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-height GridView of filter options inside the filter panel.
 */
public class CustomGridView extends UnScrollGridView {

    /**
     * Only the inflation constructor exists, so it cannot be built from a Context alone.
     */
    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
