/*
 * Shows a focus marker over a preview at a touch point and hides it on a timer. showAt positions
 * and animates the marker with the focusing image, and showSucceed or showFail swaps the image and
 * hides the marker after one second. All three cancel the handler's pending hides first, so only
 * the most recent timer can hide the view.
 */
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.ocr.ui.R;

public class FocusImageView extends ImageView {
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the view.
     */
    public Handler handler;
    public Animation showAnimation;
    public int focusingImgId = -1;
    public int succeedImgId = -1;
    public int failImgId = -1;
    public FocusImageView(Context context) {
        super(context);
        // Only this constructor starts hidden and uses the built-in images; the inflated form
        // takes its images from attributes.
        setVisibility(GONE);
        handler = new Handler();
        showAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.focusview_show);
        focusingImgId = R.drawable.focus_focusing;
        succeedImgId = R.drawable.focus_focused;
        failImgId = R.drawable.focus_focus_failed;
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        showAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.focusview_show);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FocusImageView);
        // Missing attributes leave an id of -1.
        focusingImgId = a.getResourceId(R.styleable.FocusImageView_focus_focusing_id, -1);
        succeedImgId = a.getResourceId(R.styleable.FocusImageView_focus_success_id, -1);
        failImgId = a.getResourceId(R.styleable.FocusImageView_focus_fail_id, -1);
        a.recycle();
    }

    public void showFail() {
        // Unlike showAt, this neither moves nor shows the view; it only changes the image and
        // schedules the hide.
        setImageResource(failImgId);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 1000);
    }

    public void showAt(Point point) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // The margins place the view's centre on the point, and getLayoutParams must return
        // RelativeLayout params or the cast throws. Before the first layout, width and height are
        // 0, so the top-left corner lands on the point instead.
        layoutParams.topMargin = point.y - getHeight() / 2;
        layoutParams.leftMargin = point.x - getWidth() / 2;
        setLayoutParams(layoutParams);
        setVisibility(VISIBLE);
        setImageResource(focusingImgId);
        startAnimation(showAnimation);
        // The marker hides after 3.5 s even if no success or fail result arrives. Hides pending
        // from an earlier showAt are dropped first.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 3500);
    }

    public void showSucceed() {
        setImageResource(succeedImgId);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 1000);
    }

    public void setFocusImg(int resId) {
        focusingImgId = resId;
    }

    public void setFocusSucceedImg(int resId) {
        succeedImgId = resId;
    }
}
