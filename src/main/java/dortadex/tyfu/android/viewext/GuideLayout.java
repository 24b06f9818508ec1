/*
 * Shows a guide overlay with two arrow images and two lines of text. setObject fills them
 * according to the type of the calling screen and an index, then shows the overlay. setVisible
 * fades the group in and queues message 0 on GuideHandler five seconds later, replacing any
 * earlier one. Tapping the delete image hides the group at once and then calls setSpathApi.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.SubscribedWebsite;
import dortadex.zhyq.android.R;

public class GuideLayout extends FrameLayout implements View.OnClickListener {
    LinearLayout guideGroup;
    private Context context;
    private ImageView firstImage;
    private ImageView secondImage;
    private TextView firstText;
    private TextView secondText;
    /**
     * The handler is given this view, so the delayed message can act on the overlay.
     */
    private Handler handler = new GuideHandler(this);
    private Animation showAnimation;
    Animation hideAnimation;

    public GuideLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GuideLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    /**
     * Only an index of 0 or 3 changes an ArticleContentViewpager guide. For SubscribedWebsite, an
     * index of 1 shows the bottom hint and any other index shows the top hint. Views hidden here
     * are never made visible again, so reusing one instance keeps them hidden.
     */
    public void setObject(Object o, int i) {
        if (o instanceof ArticleContentViewpager) {
            if (i == 0) {
                firstImage.setImageResource(R.drawable.district_content_back);
                firstText.setText("向右滑动");
                secondText.setText("可快速返回");
                secondImage.setVisibility(View.GONE);
            } else if (i == 3) {
                secondImage.setImageResource(R.drawable.district_content_next);
                firstText.setText("向左滑动");
                secondText.setText("可进入下一篇文章");
                firstImage.setVisibility(View.GONE);
            }
        } else if (o instanceof SubscribedWebsite) {
            // getDimensionPixelSize already gives pixels, so the size is set in PX units to avoid
            // scaling it a second time.
            firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.guide_tv_size));
            // The bottom arrow gets this padding on the left, and the top arrow gets it on the
            // right.
            int size = getResources().getDimensionPixelSize(R.dimen.guide_iv_padding);
            if (i == 1) {
                firstImage.setImageResource(R.drawable.guide_bottom);
                firstImage.setPadding(size, 0, 0, 0);
                firstText.setText("点击可以勾选您想要关注的网站");
                secondImage.setVisibility(View.GONE);
                secondText.setVisibility(View.GONE);
            } else {
                secondImage.setImageResource(R.drawable.guide_top);
                secondImage.setPadding(0, 0, size, 0);
                firstText.setText("点击可以删除网站或对网站进行排序");
                firstImage.setVisibility(View.GONE);
                secondText.setVisibility(View.GONE);
            }
        }
        setVisible();
    }

    /**
     * Both constructors assign context before calling this method, because inflating and loading
     * the animations use that field.
     */
    public void init() {
        View.inflate(context, R.layout.dortadex_guide, this);
        guideGroup = (LinearLayout) findViewById(R.id.direct_fl);
        firstImage = (ImageView) findViewById(R.id.direct_iv1);
        secondImage = (ImageView) findViewById(R.id.direct_iv2);
        firstText = (TextView) findViewById(R.id.direct_tv1);
        secondText = (TextView) findViewById(R.id.direct_tv2);

        ImageView delete = (ImageView) findViewById(R.id.guide_delete);
        delete.setOnClickListener(this);
        // Both durations are set to 1000 ms here, whatever the animation resources say. Each
        // listener is given this view.
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.view_gone_visible);
        showAnimation.setDuration(1000);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.view_visible_gone);
        hideAnimation.setDuration(1000);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    public void setVisible() {
        // The group is made visible before the fade-in starts.
        guideGroup.setVisibility(View.VISIBLE);
        guideGroup.startAnimation(showAnimation);
        // An earlier pending hide is replaced, so the guide always stays 5 s.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onClick(View v) {
        // Hides the group without hideAnimation. The queued message 0 is not removed here.
        guideGroup.setVisibility(View.GONE);
        setSpathApi();
    }

    /**
     * Does nothing as written. onClick calls it after hiding the group.
     */
    public void setSpathApi() {
    }
}
