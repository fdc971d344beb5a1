package com.tencent.mtt.uifw2.base.ui.widget;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Colours matched text with the text view's highlight colours, the press colour while the view
 * is pressed. The colours are read at draw time, so a skin switch recolours the span.
 */
class HighlightSpan extends CharacterStyle {
    final QBTextView textView;

    HighlightSpan(QBTextView view) {
        textView = view;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(textView.isPressed() ? textView.mHeightLightTextPressColor : textView.mHeightLightTextColor);
    }
}
