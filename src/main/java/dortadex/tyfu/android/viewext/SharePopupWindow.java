/*
 * Shows a full-screen share sheet over a dimmed background, with two horizontal rows of share
 * targets and a cancel button. The constructor builds both item lists first. It then inflates the
 * layout and gives each row an adapter over its list, plus a listener that reads the same list
 * back by position. The context, the lists and dismiss are what those listener classes share with
 * the popup. First-row items name a share platform opened through the helper, while second-row
 * items have none and are handled by their listener. Cancel, or a tap on the content view itself,
 * closes the popup.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import dortadex.tyfu.android.adapter.ShareGridAdapter;
import dortadex.tyfu.android.entity.Article;
import dortadex.tyfu.android.entity.ShareItem;
import dortadex.tyfu.android.util.ShareHelper;
import dortadex.zhyq.android.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * @description(这是分享的对话框)
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * Package-visible so the row listeners can start activities from it.
     */
    Context context;
    /**
     * Package-visible for the row listeners; each position here matches the same position in the
     * first row.
     */
    ArrayList<ShareItem> firstLineShares;
    ArrayList<ShareItem> secondLineShares;
    private MyHorizontalScrollView firstLineView;
    private ShareGridAdapter firstLineAdapter;
    private MyHorizontalScrollView secondLineView;
    private Article article;
    private ShareGridAdapter secondLineAdapter;
    private boolean isWeibo;

    public SharePopupWindow(Context context, final ShareHelper shareHelper,
            Article article, boolean isWeibo, final boolean isSearch) {

        super(context);
        this.context = context;
        this.article = article;
        this.isWeibo = isWeibo;

        // Must run before the rows are built, because the adapters and item counts read these
        // lists.
        initShares();

        // 0x60000000 is black with alpha 0x60, which is 96 of 255 or about 38 percent opaque, so
        // it dims the screen behind the sheet.
        setBackgroundDrawable(new ColorDrawable(0x60000000));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events such as back.
        setFocusable(true);

        final View menuView = View.inflate(context,
                R.layout.sharepopupwindow, null);
        setContentView(menuView);

        firstLineView = (MyHorizontalScrollView) menuView.findViewById(R.id.share_first_line);
        firstLineAdapter = new ShareGridAdapter(context,
                firstLineShares);
        firstLineView
                .setOnItemClickListener(new FirstLineClickListener(this, shareHelper));

        // The row is told the list size, seven here, so it lays out one item for each share entry.
        firstLineView.initDatas(firstLineAdapter, firstLineShares.size());
        secondLineView = (MyHorizontalScrollView) menuView.findViewById(R.id.share_second_line);
        secondLineAdapter = new ShareGridAdapter(context,
                secondLineShares);
        secondLineView
                .setOnItemClickListener(new SecondLineClickListener(this, shareHelper,
                        article, isWeibo, isSearch));
        // Two entries, forward and copy link.
        secondLineView.initDatas(secondLineAdapter, secondLineShares.size());

        Button cancel = (Button) menuView.findViewById(R.id.cancel_bt);

        // 取消按钮
        cancel.setOnClickListener(new CancelClickListener(this));

        // 点击弹出框空白处关闭
        menuView.setOnClickListener(new DismissClickListener(this));

        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.ShareBottom);
        
        // The inner panel gets its own slide-in animation on top of the window's animation style.
        View share_rl = menuView.findViewById(R.id.share_rl);
        Animation shareAnim = AnimationUtils.loadAnimation(context, R.anim.activity_down_up);
        share_rl.startAnimation(shareAnim);
    }

    /**
     * Each call creates new list objects; adapters built earlier keep the lists they were given.
     */
    public void initShares() {
        firstLineShares = new ArrayList<ShareItem>();
        // The first argument numbers each item by its position, 0 to 6 in this row.
        firstLineShares.add(new ShareItem(0, context.getResources()
                .getString(R.string.sms),
                R.drawable.share_message_details_selector, SHARE_MEDIA.SMS));
        firstLineShares.add(new ShareItem(1, context.getResources()
                .getString(R.string.e_mail),
                R.drawable.share_email_details_selector, SHARE_MEDIA.EMAIL));
        firstLineShares.add(new ShareItem(2, context.getResources()
                .getString(R.string.micro_channel_friends),
                R.drawable.share_weixin_details_selector, SHARE_MEDIA.WEIXIN));
        firstLineShares.add(new ShareItem(3, context.getResources()
                .getString(R.string.circle_friends),
                R.drawable.share_weixincircle_details_selector,
                SHARE_MEDIA.WEIXIN_CIRCLE));
        firstLineShares.add(new ShareItem(4, context.getResources()
                .getString(R.string.qq_friends),
                R.drawable.share_qq_details_selector, SHARE_MEDIA.QQ));
        firstLineShares.add(new ShareItem(5, context.getResources()
                .getString(R.string.qq_space),
                R.drawable.share_qzone_details_selector, SHARE_MEDIA.QZONE));
        firstLineShares
                .add(new ShareItem(
                        6,
                        context.getResources().getString(
                                R.string.tencent_microblogging),
                        R.drawable.share_tencentweibo_details_selector,
                        SHARE_MEDIA.TENCENT));

        // second
        secondLineShares = new ArrayList<ShareItem>();
        // A null platform is what makes SecondLineClickListener handle these items itself; the
        // copy-link label must equal the text that listener compares against.
        secondLineShares.add(new ShareItem(0, context.getResources()
                .getString(R.string.forwarding),
                R.drawable.share_resend_details_selector, null));
        secondLineShares.add(new ShareItem(1, context.getResources()
                .getString(R.string.copy_links),
                R.drawable.share_copy_details_selector, null));
    }

}
