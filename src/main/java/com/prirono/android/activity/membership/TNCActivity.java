package com.prirono.android.activity.membership;

/**
 * Shows the membership terms and conditions page the way BenifitsActivity shows the benefits page.
 * Started from the login screen and from the membership main screen.
 */
public class TNCActivity extends BenifitsActivity {

    // Page name under the information folder of the app site.
    private static final String TNC_PAGE = "tnc";

    @Override
    protected String page() {
        return TNC_PAGE;
    }
}
