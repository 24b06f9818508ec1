package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-height GridView of functions on the wizard's last page.
 */
public class RecommendGridView extends UnScrollGridView {

    /**
     * Only the XML constructor exists, because UnScrollGridView has no other.
     */
    public RecommendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
