/*
 * Title bar view that inflates its own layout into itself and offers setters for the title, a
 * right-side text and two left icons, only one of which shows at a time. Clicks on the left icon,
 * the more icon and the right text all go to the single TitleActionListener passed to
 * setActionListener.
 */
package com.jalrelia.xaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrelia.xaccount.R;

public class CustomTitle extends LinearLayout {

    private TextView titleView;
    private ImageView leftIcon;
    private ImageView moreIcon;
    private TextView rightText;

    public CustomTitle(Context context) {
        super(context);
        this.initView(context);
    }

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * Inflating with this as root attaches the layout's views to this LinearLayout, so the
     * following findViewById calls search them.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.custom_title, this);
        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.moreIcon = (ImageView) this.findViewById(R.id.iv_more);
        this.leftIcon = (ImageView) this.findViewById(R.id.iv_left);
        this.rightText = (TextView) this.findViewById(R.id.iv_right);
    }

    /**
     * Replaces the handlers on all three clickable views. The listener must be non-null, because
     * the handlers call it without a check.
     */
    public void setActionListener(TitleActionListener listener) {
        leftIcon.setOnClickListener(new LeftClickListener(this, listener));
        moreIcon.setOnClickListener(new MoreClickListener(this, listener));
        rightText.setOnClickListener(new RightClickListener(this, listener));
    }

    public void setIconImage(int imageId) {
        this.moreIcon.setImageResource(imageId);
    }

    /**
     * Blank text such as "  " is ignored and the old text stays. txt must not be null.
     */
    public void setRightTitleTxt(String txt) {
        if (!txt.trim().isEmpty()) {
            this.rightText.setText(txt);
        }
    }

    public void setTitleTxt(String txt) {
        if (!txt.trim().isEmpty()) {
            this.titleView.setText(txt);
        }
    }

    /**
     * Shows exactly one of the two icons: true shows the left icon, and false shows the more icon.
     */
    public void setLeftVisible(boolean isVisible) {
        if (isVisible) {
            this.leftIcon.setVisibility(View.VISIBLE);
            this.moreIcon.setVisibility(View.GONE);
        } else {
            this.leftIcon.setVisibility(View.GONE);
            this.moreIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the right text keeps its space in the layout.
     */
    public void setRightVisible(boolean isVisible) {
        if (isVisible) {
            this.rightText.setVisibility(View.VISIBLE);
        } else {
            this.rightText.setVisibility(View.INVISIBLE);
        }
    }
}
