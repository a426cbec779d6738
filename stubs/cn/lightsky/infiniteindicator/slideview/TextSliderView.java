// Stand-in for the InfiniteIndicator library's TextSliderView (cn.lightsky.infiniteindicator),
// which is not served here: a page with the picture and its description in a band at the bottom.
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        FrameLayout page = new FrameLayout(getContext());
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(getDescription())) {
            TextView text = new TextView(getContext());
            text.setText(getDescription());
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.argb(0x77, 0, 0, 0));
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            int pad = (int) (6 * getContext().getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            page.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        bindEventAndShow(page, image);
        return page;
    }
}
