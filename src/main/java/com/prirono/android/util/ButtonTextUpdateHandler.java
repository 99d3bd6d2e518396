/*
 * Wraps a button's current label in brackets, so "Buy" becomes "[ Buy ]"; repeated calls nest the
 * brackets.
 */
package com.prirono.android.util;

import android.widget.Button;

public class ButtonTextUpdateHandler
{
	public static void updateBtnText(Button btn)
	{
		CharSequence originText = btn.getText();
		String newText = "[ " + originText + " ]";
		btn.setText(newText);
	}
}
