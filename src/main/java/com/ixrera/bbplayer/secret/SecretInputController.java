/*
 * Collects digits typed on a SecretPageInputView, up to its getSecretSize length. onDigit selects
 * the next dot and appends the digit; onDelete deselects the last dot and removes the last digit;
 * each toggles the delete button by whether digits remain. Subclasses override updateDigits to
 * react when the list fills, and reset clears the count, the list and the dot states.
 */
package com.ixrera.bbplayer.secret;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class SecretInputController implements NumberInputListener {
    private int inputCount;
    protected List<Integer> digits;
    protected Handler mHandler;
    protected SecretPageInputView pageView;

    public SecretInputController(SecretPageInputView mpageview) {
        super();
        inputCount = 0;
        digits = new ArrayList<Integer>();
        mHandler = new Handler();
        pageView = mpageview;
    }

    /**
     * onDelete passes inputCount after decrementing it, so index i is always the last element.
     */
    protected  void updateDigits(int i, int j, List<Integer> integers, boolean flag)
    {
        if(flag)
            integers.add(j);
        else
        if(integers.size() > 0)
            integers.remove(i);
    }

    protected void reset()
    {
        inputCount = 0;
        digits.clear();
        pageView.resetState(0);
    }

    public void onDigit(int i)
    {
        if(inputCount < pageView.getSecretSize())
        {
            pageView.setStateSelected(inputCount, true);
            updateDigits(inputCount, i, digits, true);
            inputCount = 1 + inputCount;
            if(digits.size() > 0)
                pageView.setDeleteVisible(true);
        }
    }

    public void onDelete()
    {
        if(inputCount > 0)
        {
            inputCount = -1 + inputCount;
            pageView.setStateSelected(inputCount, false);
            updateDigits(inputCount, -1, digits, false);
            if(digits.size() <= 0)
                pageView.setDeleteVisible(false);
        }
    }
}
