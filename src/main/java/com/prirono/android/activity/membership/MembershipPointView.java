/*
 * Empty RelativeLayout subclass whose one constructor only passes the context to its parent.
 */
package com.prirono.android.activity.membership;

import android.content.Context;
import android.widget.RelativeLayout;

public class MembershipPointView extends RelativeLayout
{
    public MembershipPointView(Context context)
    {
        super(context);
    }
}
