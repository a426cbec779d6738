// Stand-in for the InfiniteIndicator library's slider page (cn.lightsky.infiniteindicator), which
// is not served here: one page of an InfiniteIndicatorLayout, showing a picture loaded with Picasso
// and telling its OnSliderClickListener when tapped.
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public abstract class BaseSliderView {

    /** Told which page was tapped. */
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    public enum ScaleType {
        CenterCrop, CenterInside, Fit
    }

    protected final Context context;
    private final Bundle bundle = new Bundle();
    private String url;
    private int res;
    private int emptyRes;
    private int errorRes;
    private String description;
    private ScaleType scaleType = ScaleType.Fit;
    private OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    /** The picture at this address. */
    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    /** The picture from this drawable. */
    public BaseSliderView image(int res) {
        this.res = res;
        return this;
    }

    /** Shown while the picture loads, and when there is none. */
    public BaseSliderView showImageResForEmpty(int res) {
        emptyRes = res;
        return this;
    }

    /** Shown when the picture cannot be loaded. */
    public BaseSliderView showImageResForError(int res) {
        errorRes = res;
        return this;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    /** Extra values the caller keeps with this page. */
    public Bundle getBundle() {
        return bundle;
    }

    public Context getContext() {
        return context;
    }

    /** The page's view. */
    public abstract View getView();

    /** Wires the tap on the page and loads the picture into target. */
    protected void bindEventAndShow(View page, ImageView target) {
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        RequestCreator request;
        if (!TextUtils.isEmpty(url)) {
            request = Picasso.with(context).load(url);
        } else if (res != 0) {
            request = Picasso.with(context).load(res);
        } else {
            if (emptyRes != 0) {
                target.setImageResource(emptyRes);
            }
            return;
        }
        if (emptyRes != 0) {
            request.placeholder(emptyRes);
        }
        if (errorRes != 0) {
            request.error(errorRes);
        }
        switch (scaleType) {
            case CenterCrop:
                request.fit().centerCrop();
                break;
            case CenterInside:
                request.fit().centerInside();
                break;
            default:
                request.fit();
                break;
        }
        request.into(target);
    }
}
