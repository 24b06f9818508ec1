/*
 * Dialog for picking one of four text sizes, stored under the "textsize" key as 0 small, 1 normal,
 * 2 large and 3 largest. init reads the stored value and grays out the current choice. onClick
 * saves the new value and pushes it to the hosting screen when that screen is a ReportActivity or
 * an ArticleContentViewpager. It then closes the dialog.
 */
package dortadex.tyfu.android.viewext;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import dortadex.tyfu.android.common.ConfigManager;
import dortadex.tyfu.android.ui.ArticleContentViewpager;
import dortadex.tyfu.android.ui.ReportActivity;
import dortadex.zhyq.android.R;

/**
 * 字体大小选择对话框
 *
 */
public class FontNightDialog extends Dialog implements
        android.view.View.OnClickListener {

    private Button smallButton;
    private Button normalButton;
    private Button largeButton;
    private Button largestButton;

    /**
     * Kept so onClick can test the host screen's type and call its setTextSize.
     */
    private Context context;

    private ConfigManager settings;

    public FontNightDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_table));
        setContentView(R.layout.fontnight);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Shared settings store; the same instance is read here and written in onClick.
        settings = ConfigManager.getInstance();

        smallButton = (Button) findViewById(R.id.font_set_small);
        normalButton = (Button) findViewById(R.id.font_set_normal);
        largeButton = (Button) findViewById(R.id.font_set_large);
        largestButton = (Button) findViewById(R.id.font_set_largest);

        // With no stored value the default 1 applies, so the normal button is grayed; a value
        // outside 0..3 leaves every button in its usual color.
        switch (settings.getIntKey("textsize", 1)){
            case 0:
                smallButton.setTextColor(Color.GRAY);
                break;
            case 1:
                normalButton.setTextColor(Color.GRAY);
                break;
            case 2:
                largeButton.setTextColor(Color.GRAY);
                break;
            case 3:
                largestButton.setTextColor(Color.GRAY);
                break;
            default:
                break;
        }

        largeButton.setOnClickListener(this);
        smallButton.setOnClickListener(this);
        normalButton.setOnClickListener(this);
        largestButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case writes the setting first, so the choice is stored even when the host is
        // neither supported type and nothing is resized now.
        switch (v.getId()) {

            case R.id.font_set_small:
                settings.setIntKey("textsize", 0);
                // Only these two host types are resized live; any other Context gets the stored
                // value alone.
                if(context instanceof ReportActivity){
                    ((ReportActivity) context).setTextSize(0);
                } else if(context instanceof ArticleContentViewpager){
                    ((ArticleContentViewpager) context).setTextSize(0);
                };
                break;

            case R.id.font_set_large:
                settings.setIntKey("textsize", 2);

                if(context instanceof ReportActivity){
                    ((ReportActivity) context).setTextSize(2);
                } else if(context instanceof ArticleContentViewpager){
                    ((ArticleContentViewpager) context).setTextSize(2);
                };
                break;

            case R.id.font_set_normal:
                settings.setIntKey("textsize", 1);

                if(context instanceof ReportActivity){
                    ((ReportActivity) context).setTextSize(1);
                } else if(context instanceof ArticleContentViewpager){
                    ((ArticleContentViewpager) context).setTextSize(1);
                };
                break;

            case R.id.font_set_largest:
                settings.setIntKey("textsize", 3);

                settings.setIntKey("textsize", 3);

                if(context instanceof ReportActivity){
                    ((ReportActivity) context).setTextSize(3);
                } else if(context instanceof ArticleContentViewpager){
                    ((ArticleContentViewpager) context).setTextSize(3);
                };
                break;
        }
        // Runs after every click, including ids not matched above, so one tap always closes the
        // dialog.
        dismiss();
    }
}
