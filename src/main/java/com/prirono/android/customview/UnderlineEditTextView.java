/*
 * A RelativeLayout that inflates an underlined text field into itself and exposes the edit field
 * and its underline image as public fields, setting white text, gray hints and email-style input.
 */
package com.prirono.android.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirono.android.R;

public class UnderlineEditTextView extends RelativeLayout {

	public EditText textView;
	public ImageView line;
	
	public UnderlineEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Passing this as the root with attach set to true adds the inflated children directly to
	    // this layout, which is why the lookups below search this view.
	    inflater.inflate(R.layout.underlinededittextview, this, true);
	    textView = this.findViewById(R.id.underlineview_Text);
	    textView.setTextColor(Color.WHITE);
	    textView.setHintTextColor(Color.GRAY);
	    // Combined flags: the text class with the email-address keyboard variation, and the
	    // suggestion strip turned off.
	    textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	    line = this.findViewById(R.id.underlineview_line);
	}

}
