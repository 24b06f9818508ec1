/*
 * List-row image view with a round progress ring. loadListImage shows a placeholder when no URL is
 * given. Otherwise it styles the ring and asks the universal image loader to fetch the image at a
 * fixed target size, handing this view to separate load and progress listeners.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dortadex.tyfu.android.util.ContentParser;
import dortadex.zhyq.android.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class WebImageLayout extends RelativeLayout{

    ImageView imageView;
    RoundProgressBar progressBar;

    private ImageSize imageSize;

    public WebImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.list_item_image_loading, this);
        imageView = (ImageView) findViewById(R.id.image);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        // Target size built from the article image dimensions and passed to every load, so the
        // loader decodes to that size.
        imageSize = new ImageSize(context.getResources().getDimensionPixelSize(R.dimen.artical_img_width), context.getResources().getDimensionPixelSize(R.dimen.artical_img_height));
    }


    public void loadListImage(String imageUrl, final String s) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // s serves as a fallback URL. With both null, the placeholder shows and the ring hides;
        // with only imageUrl null, the call repeats using s and no fallback, so it recurses at
        // most once.
        if (imageUrl == null && s==null) {
            imageView.setImageResource(R.drawable.load_image_small);
            progressBar.setVisibility(GONE);
        }  else if(imageUrl==null){
            loadListImage(s,null);
        } else {
            // Alpha 0 makes the ring's track invisible, so only the gray progress arc is drawn.
            progressBar.setCricleColor(Color.argb(0x00, 0x00, 0x00, 0x00));
            progressBar.setCricleProgressColor(Color.rgb(0xaa, 0xaa, 0xaa));
            progressBar.setTextColor(Color.BLACK);
            progressBar.setRoundWidth(getResources().getDimensionPixelSize(R.dimen.list_circle_width));
            // Max 100, so progress values are percentages; the text in the middle is turned off
            // below.
            progressBar.setMax(100);
            progressBar.setTextIsDisplayable(false);
            progressBar.setTextSize(getResources().getDimensionPixelSize(R.dimen.list_circle_textsize));
            ImageLoader.getInstance().loadImage(imageUrl, imageSize, ContentParser.getOptions(),
                    new ImageLoadListener(this,s,imageUrl),new ImageProgressListener(this));
        }
    }

}
