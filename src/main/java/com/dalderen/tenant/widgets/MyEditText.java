/*
 * An EditText whose hint can be drawn at its own text size. The size is read from the MyEditText
 * styleable attributes and applied as an AbsoluteSizeSpan over the whole hint.
 */
package com.dalderen.tenant.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalderen.tenant.R;

public class MyEditText extends EditText {

	private float textHintSize;
	private String strTextHint;
	public MyEditText(Context context) {
		super(context);
	}
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray attrsArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyEditText, 0, 0);
        // getDimension returns pixels, and without the attribute the raw 18 is used as pixels. The
        // span below is built with dip=false, so the value is taken as pixels, and the int cast
        // truncates, e.g. 18.7 becomes 18.
        textHintSize = attrsArray.getDimension(R.styleable.MyEditText_hintTextSize, 18);
        strTextHint = attrsArray.getString(R.styleable.MyEditText_hintText);
        attrsArray.recycle();
        // Without a hint text attribute the view keeps the hint it was given.
        if (strTextHint == null) {
            return;
        }
        SpannableString ss = new SpannableString(strTextHint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) textHintSize, false);//设置字体大小
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setHint(new SpannedString(ss));
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Uses textHintSize, which only the two-argument constructor sets; views built by the other
     * constructors keep 0.0f.
     */
    public void setStrTextHint(String hintStr) {
    	strTextHint = hintStr;
        SpannableString ss = new SpannableString(hintStr);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) textHintSize, false);//设置字体大小
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setHint(new SpannedString(ss));
    }
}
