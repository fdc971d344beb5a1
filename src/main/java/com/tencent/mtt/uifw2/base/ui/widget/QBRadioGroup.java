/*
 * Builds a vertical list of single-choice rows. Each row is a QBRadioButton with an optional left
 * icon, a main label, a hidden extra label and a right-hand check image that shows only on the
 * selected row. The selection is the child index kept in mCheckedId, where -1 means none. The
 * group is every row's click listener: a click maps the row back to its index, updates every row's
 * check image through setCheckedId, then reports the index to the OnCheckedListener. Rows read
 * group state while being built. A row starts checked if its index equals mCheckedId, and it takes
 * its check image from mRadioResourceId, so set both before adding rows.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;

/**
 * The position-based methods cast the results of getChildAt, so every child is expected to be a
 * QBRadioButton row.
 */
public class QBRadioGroup extends QBLinearLayout implements View.OnClickListener {
    public interface OnCheckedListener {
        void onChecked(int id);
    }

    /**
     * Index of the checked row, or -1 for none; it may name a row not yet added, and that row is
     * then created checked.
     */
    private int mCheckedId = -1;
    private OnCheckedListener mOnCheckedListener;
    /**
     * Image resource for the check mark; NONE selects the default radio image.
     */
    private String mRadioResourceId = QBViewResourceManager.NONE;

    public QBRadioGroup(Context context, OnCheckedListener listener) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        mOnCheckedListener = listener;
        // The group itself takes no focus; each row makes itself focusable instead.
        setFocusable(false);
    }

    public void setRadioResource(String path) {
        mRadioResourceId = path;
    }

    /**
     * position must name an existing row, because getChildAt returns null otherwise and the next
     * call throws.
     */
    public void setTextSize(int position, int newSize) {
        final QBRadioButton item = (QBRadioButton) getChildAt(position);
        item.mTextView.setTextSize(newSize);
    }

    public QBRadioButton getItem(int position) {
        return (QBRadioButton) getChildAt(position);
    }

    public void addText(String text) {
        // Integer.MAX_VALUE is the mask type a row gets when the caller gives none, as in the
        // other overloads.
        addImageIdText(QBViewResourceManager.NONE, text, Integer.MAX_VALUE);
    }

    public void addText(String text, int maskTypeForCard) {
        addImageIdText(QBViewResourceManager.NONE, text, maskTypeForCard);
    }

    public void addImageIdText(String imageId, String text) {
        final QBRadioButton btn = new QBRadioButton(getContext(), imageId, text,
                (mCheckedId == getChildCount()), Integer.MAX_VALUE);
        addView(btn);
    }

    public void addImageIdText(String imageId, String text, int maskTypeForCard) {
        final QBRadioButton btn = new QBRadioButton(getContext(), imageId, text,
                (mCheckedId == getChildCount()), maskTypeForCard);
        addView(btn);
    }

    public void addImageText(Bitmap b, String text) {
        final QBRadioButton btn = new QBRadioButton(getContext(), b, text,
                (mCheckedId == getChildCount()), Integer.MAX_VALUE);
        addView(btn);
    }

    public void addImageText(Bitmap b, String text, int maskTypeForCard) {
        final QBRadioButton btn = new QBRadioButton(getContext(), b, text,
                (mCheckedId == getChildCount()), maskTypeForCard);
        addView(btn);
    }

    public void addExtraText(int position, String text) {
        final QBRadioButton item = (QBRadioButton) getChildAt(position);
        item.addExtraText(text);
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    /**
     * Shows the check image only at index id; an id outside 0..count-1 hides all of them, and with
     * no rows the id is only stored for rows added later.
     */
    public void setCheckedId(int id) {
        mCheckedId = id;

        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (mCheckedId == i)
                    ((QBRadioButton) getChildAt(i)).mRadioView.setVisibility(View.VISIBLE);
                else
                    ((QBRadioButton) getChildAt(i)).mRadioView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // indexOfChild gives the clicked row's position, which becomes the new selection; the
        // listener is called even when that row was already checked.
        mCheckedId = indexOfChild(v);
        setCheckedId(mCheckedId);

        if (mOnCheckedListener != null) {
            mOnCheckedListener.onChecked(mCheckedId);
        }
    }

    /**
     * Non-static so that it can register the enclosing group as its click listener and read
     * mRadioResourceId while it builds itself.
     */
    public class QBRadioButton extends QBRelativeLayout {
        /**
         * Fixed ids let the RelativeLayout rules place the labels between the icon and the check
         * image.
         */
        private static final int ID_LEFT = 1001;
        private static final int ID_TEXT = 1002;
        private static final int ID_EXTRA_TEXT = 1003;
        private static final int ID_RADIO = 1004;

        public QBImageView mLeftView;
        public QBImageView mRadioView;
        public QBTextView mTextView;
        public QBTextView mExtraTextView;

        public QBRadioButton(Context context, String imageId, String text, boolean isChecked,
                int maskTypeForClick) {
            super(context);
            initUI(context, imageId, null, text, isChecked, maskTypeForClick);
        }

        public QBRadioButton(Context context, Bitmap b, String text, boolean isChecked,
                int maskTypeForClick) {
            super(context);
            initUI(context, QBViewResourceManager.NONE, b, text, isChecked, maskTypeForClick);
        }

        private void initUI(Context context, String imageId, Bitmap b, String text,
                boolean isChecked, int maskTypeForClick) {
            setFocusable(true);
            setOnClickListener(QBRadioGroup.this);

            final RelativeLayout.LayoutParams paramRoot = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    UIResourceDefine.dimen.uifw_radio_btn_height);
            setLayoutParams(paramRoot);

            final RelativeLayout.LayoutParams paramLeft;
            // imageId must not be null, since equals is called on it; a resource id wins over a
            // bitmap when both are given.
            if (!imageId.equals(QBViewResourceManager.NONE) || null != b) {
                mLeftView = new QBImageView(context);
                mLeftView.setId(ID_LEFT);

                if (!imageId.equals(QBViewResourceManager.NONE))
                    mLeftView.setImageNormalIds(imageId, QBViewResourceManager.NONE);
                else if (null != b)
                    mLeftView.setImageBitmap(b);

                paramLeft = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                paramLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                paramLeft.addRule(RelativeLayout.CENTER_VERTICAL);

                paramLeft.leftMargin = UIResourceDefine.dimen.uifw_radio_btn_maigin;
                mLeftView.setLayoutParams(paramLeft);

                addView(mLeftView);
            }

            final QBLinearLayout labels = new QBLinearLayout(context);
            labels.setOrientation(LinearLayout.VERTICAL);
            final RelativeLayout.LayoutParams paramLabel = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            // RelativeLayout resolves these id rules at layout time, so ID_RADIO can be named
            // before the check image is added.
            paramLabel.addRule(RelativeLayout.RIGHT_OF, ID_LEFT);
            paramLabel.addRule(RelativeLayout.LEFT_OF, ID_RADIO);
            paramLabel.addRule(RelativeLayout.CENTER_VERTICAL);

            labels.setLayoutParams(paramLabel);
            addView(labels);

            final QBTextView txt = new QBTextView(context);
            txt.setTextSize(UIResourceDefine.dimen.uifw_textsize_16);
            txt.setId(ID_TEXT);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setText(text);
            txt.setTextColorNormalIds("uifw_theme_common_color_a1");

            final LinearLayout.LayoutParams paramTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            txt.setLayoutParams(paramTxt);
            mTextView = txt;
            labels.addView(mTextView);

            // Starts as GONE so it takes no space until addExtraText shows it.
            mExtraTextView = new QBTextView(getContext());
            mExtraTextView.setVisibility(View.GONE);
            mExtraTextView.setId(ID_EXTRA_TEXT);
            mExtraTextView.setGravity(Gravity.CENTER_VERTICAL);
            mExtraTextView.setTextSize(UIResourceDefine.dimen.uifw_textsize_12);
            mExtraTextView.setTextColorNormalIds("theme_color_setting_item_explain_text");

            final LinearLayout.LayoutParams paramExtraTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            mExtraTextView.setLayoutParams(paramExtraTxt);
            labels.addView(mExtraTextView);

            // paramLabel is already attached to labels, so the margin set here still applies at
            // the next layout; rows without an icon get the outer margin, and rows with one get
            // the gap after the icon.
            if (imageId.equals(QBViewResourceManager.NONE) && null == b)
                paramLabel.leftMargin = UIResourceDefine.dimen.uifw_radio_btn_maigin;
            else
                paramLabel.leftMargin = UIResourceDefine.dimen.uifw_radio_btn_text_left_maigin;

            mRadioView = new QBImageView(context);
            mRadioView.setId(ID_RADIO);

            // The checked state lives only in the check image's visibility; INVISIBLE keeps its
            // space, so the labels don't shift when the selection moves.
            setChecked(isChecked);

            // mRadioResourceId is read only here, so changing it later leaves rows already built
            // with their old image.
            if (mRadioResourceId.equals(QBViewResourceManager.NONE))
                mRadioView.setImageNormalIds("uifw_theme_radiobutton_on_fg", QBViewResourceManager.NONE);
            else
                mRadioView.setImageNormalIds(mRadioResourceId, QBViewResourceManager.NONE);

            final RelativeLayout.LayoutParams paramRight = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            paramRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramRight.addRule(RelativeLayout.CENTER_VERTICAL);

            paramRight.rightMargin = UIResourceDefine.dimen.uifw_radio_btn_maigin;

            mRadioView.setLayoutParams(paramRight);

            addView(mRadioView);

            // Applies the mask type handed in by the group, which is Integer.MAX_VALUE when the
            // add call gave none.
            mQBViewResourceManager.setCardBackground(maskTypeForClick);
        }

        public void addExtraText(String text) {
            mExtraTextView.setVisibility(View.VISIBLE);
            mExtraTextView.setText(text);
        }

        void setChecked(boolean checked) {
            if (checked)
                mRadioView.setVisibility(View.VISIBLE);
            else
                mRadioView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void switchSkin() {
            super.switchSkin();
            // Runs after the base skin switch, so the row ends with zero padding whatever padding
            // that switch set.
            setPadding(0, 0 , 0 , 0);
        }
    }
}
