/*
 * Drives the membership screen: a card, two paged progress circles, a QR code overlay and buttons
 * that open other screens. onCreate sizes the views from the screen width, wires the listeners,
 * then queues an untagged point-balance job with NetworkManager. The reply comes back through
 * didCompleteNetworkJob, which parses the JSON into the fields and posts every view change through
 * myHandler. customerID picks the branch: a member gets the full card, while "guest" or an empty
 * id gets a dimmed card with zeros. Logout queues a tagged job, blanks the stored token and
 * finishes. The token and the cached "point" and "amount" values live in the "Ebon" preferences.
 */
package com.prirono.android.activity.membership;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.util.Network.NetworkAddress;
import com.prirono.android.util.Network.NetworkInterface;
import com.prirono.android.util.Network.NetworkJob;
import com.prirono.android.util.Network.NetworkManager;
import com.prirono.android.util.PointsCircle;
import com.prirono.android.util.horizontalpager.HorizontalPager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Calendar;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipActivity extends BaseActivity implements NetworkInterface
{
    HorizontalPager pager;
    PointsCircle membership_vipPoint, membership_pointHave;
    ImageView dot1, dot2, membershipCardBG, membershippoint_bg;
    TextView membership_nextLevelText;

    Button qrcodeButton;
    RelativeLayout qrcodeImageLayout;
    ImageView qrcodeImageView;
    Button dismissQRCodeImageViewBtn, amountDetailsButton, pointDetailsButton;
    CircleAngleAnimation vipPointAnimation, pointHaveAnimation;
    Handler myHandler;
    String expiryDate;
    TextView userName, userID;
    TextView pointBalanceTxtView;

    /**
     * Page the pager shows, 0 or 1; the switch listener compares against it so animations replay
     * only when the page really changes.
     */
    int currentPage = 0;

    /**
     * Read only once, in onCreate, to work out the first angle; the angle from the reply uses
     * amountToUpgrade instead.
     */
    int maxVIPPoint = 100000;
    /**
     * This year's spending, rounded to whole units; set from the reply only for members and stays
     * 0 for guests.
     */
    int currentVIPPoint = 0;
    /**
     * Grade number from the reply; the branches below treat 0, 1 and anything else as three
     * separate tiers.
     */
    int membershipGrade = 0;
    int amountToUpgrade = 0;
    int nextYearMembershipGrade = 0;

    String userNameText;

    TextView currentVIPPointTextView, nextVIPLevelPointTextView, contactStaffTextView, membership_spenttitle;

    String customerID;

    LinearLayout membershipInformationList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_main);
        myHandler = new Handler();

        // logoutButton and headerDimMode are not declared here, so they come from BaseActivity.
        logoutButton.setVisibility(View.VISIBLE);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences pref = getApplicationContext().getSharedPreferences("Ebon", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                NetworkJob job = new NetworkJob();
                job.networkInterface = MembershipActivity.this;
                job.tag = "logout";
                // The URL is built from the token before the lines below blank it; changing that
                // order would send an empty token.
                job.url = NetworkAddress.logout(pref.getString(NetworkAddress.API_KEY_TOKEN, ""));
                NetworkManager.getInstance().addJob(job);

                editor.putString(NetworkAddress.API_KEY_TOKEN, "");
                editor.commit();
                // The activity finishes without waiting for the logout reply; that reply is tagged
                // "logout", so didCompleteNetworkJob ignores it.
                finish();

                overridePendingTransition(R.anim.left2right,R.anim.left2rightexit);
            }
        });

        amountDetailsButton = findViewById(R.id.membership_amountdetailsbtn);
        pointDetailsButton = findViewById(R.id.membership_pointtdetailsbtn);

        // Both history buttons stay hidden until a member reply turns them on.
        amountDetailsButton.setVisibility(View.GONE);
        pointDetailsButton.setVisibility(View.GONE);
        membership_spenttitle = findViewById(R.id.membership_spenttitle);
        pointDetailsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MembershipActivity.this, TranscationHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
            }
        });

        amountDetailsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(MembershipActivity.this, AmountHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
            }
        });

        //Set membershipInformationList padding to center it
        membershipInformationList = findViewById(R.id.membership_linearlayout);
        // Splits the screen width into 11 parts: one part of padding on each side and 9 for the
        // cards. For example, a 1080 px width gives paddingH 98 and card width 882.
        int paddingH = getWindow().getWindowManager().getDefaultDisplay().getWidth()/11;
        membershipInformationList.setPadding(paddingH, 0, paddingH, 0);


        //Background
        membershipCardBG = findViewById(R.id.membershipcard_background);
        membershipCardBG.setClipToOutline(true);
        // Card height is 111/200 of the card width, in integer math: 98*111*9/200 = 489.
        int membershipCardBgH = paddingH*111*9/200;
        RelativeLayout.LayoutParams backgroundLayoutParam = (RelativeLayout.LayoutParams) membershipCardBG.getLayoutParams();
        backgroundLayoutParam.width = paddingH*9;
        backgroundLayoutParam.height = membershipCardBgH;

        membershippoint_bg = findViewById(R.id.membershippoint_bg);
        RelativeLayout.LayoutParams backgroundLayoutParam1 = (RelativeLayout.LayoutParams) membershippoint_bg.getLayoutParams();
        backgroundLayoutParam1.width = paddingH*9;
        backgroundLayoutParam1.height = membershipCardBgH;

        membershippoint_bg.setClipToOutline(true);

        userName = findViewById(R.id.membershipcard_userName);
        userID = findViewById(R.id.membershipcard_userID);

        contactStaffTextView = findViewById(R.id.contactStaffTextView);
        contactStaffTextView.setVisibility(View.GONE);

        dot1 = findViewById(R.id.membership_dot1);
        dot2 = findViewById(R.id.membership_dot2);

        //set PagerLayout margin by scale of backgrond
        int margin = backgroundLayoutParam1.height/7;
        pager = findViewById(R.id.membership_pointhorizontalpager);
        pager.setOnScreenSwitchListener(new HorizontalPager.OnScreenSwitchListener() {
            @Override
            public void onScreenSwitched(final int screen) {
                // Only an actual change of page does anything; the dots, the reset of the circle
                // leaving view and the replay on the shown circle are posted through myHandler.
                if(currentPage != screen)
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(screen == 0)
                            {
                                dot1.setImageResource(R.drawable.dot_selected);
                                dot2.setImageResource(R.drawable.dot_not_selected);
                                membership_pointHave.reset();
                                membership_vipPoint.startAnimation(vipPointAnimation);
                                currentPage = 0;
                            }
                            else
                            {
                                dot1.setImageResource(R.drawable.dot_not_selected);
                                dot2.setImageResource(R.drawable.dot_selected);
                                membership_vipPoint.reset();
                                membership_pointHave.startAnimation(pointHaveAnimation);
                                currentPage = 1;
                            }
                        }
                    });
            }
        });

        //set PagerLayout top margin by scale of backgrond
        RelativeLayout pagerLayout = findViewById(R.id.membership_pagerLayout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pagerLayout.getLayoutParams();

        //set size and top,down margin in order to put it to the middle of background
        lp.height = (membershipCardBgH*15/16-margin*2);
        lp.topMargin = margin;

        membership_vipPoint = findViewById(R.id.membership_vipPoint);

        // currentVIPPoint is still 0 here, so the first animation draws 0 degrees until the reply
        // sets the real angle.
        int drawAngle = currentVIPPoint*360/maxVIPPoint;

        membership_vipPoint.setSize(lp.height*6/7);
        // Empty label until the reply sets the grade name; a grade other than 0, 1 or 2 keeps it
        // empty.
        membership_vipPoint.setShowText("");

        vipPointAnimation = new CircleAngleAnimation(membership_vipPoint, drawAngle);
        vipPointAnimation.setDuration(1000);
        membership_vipPoint.startAnimation(vipPointAnimation);

        currentVIPPointTextView = findViewById(R.id.membership_cuurentPoint);
        nextVIPLevelPointTextView = findViewById(R.id.membership_pointToNext);

        membership_pointHave = findViewById(R.id.membership_pointHaveCircle);
        membership_pointHave.setSize(lp.height*6/7);

        membership_nextLevelText = findViewById(R.id.membership_nextLevelText);

        // The balance circle always sweeps a full 360 degrees; only its colour depends on the
        // grade.
        pointHaveAnimation = new CircleAngleAnimation(membership_pointHave, 360);
        pointHaveAnimation.setDuration(1000);

        pointBalanceTxtView = findViewById(R.id.membership_pointHaveTextView);
        pointBalanceTxtView.setText("");

        qrcodeButton = findViewById(R.id.membershipcard_qrcodebtn);
        // Shows the dim layer and the overlay; the overlay's bitmap is filled only after a member
        // reply.
        qrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        headerDimMode.setVisibility(View.VISIBLE);
                        qrcodeImageLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Assigned after the listener above is set; that still works because the click reads the
        // field only when it runs.
        qrcodeImageLayout = findViewById(R.id.membership_qrcodeLayout);
        qrcodeImageView = findViewById(R.id.membership_qrcodeImage);

        dismissQRCodeImageViewBtn = findViewById(R.id.membership_dismissQRCodeImageBtn);
        dismissQRCodeImageViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        headerDimMode.setVisibility(View.GONE);
                        qrcodeImageLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        Button benifitsBtn = findViewById(R.id.membershipMain_benifits);
        benifitsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MembershipActivity.this, BenifitsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
            }
        });

        Button editProfileBtn = findViewById(R.id.membershipMain_edit);
        editProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MembershipActivity.this, EditProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
            }
        });

        Button changePasswordBtn = findViewById(R.id.membershipMain_changepassword);
        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MembershipActivity.this, ChangePasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
            }
        });

        Button tncButton = findViewById(R.id.membershipMain_tnc);
        tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MembershipActivity.this, TNCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
            }
        });

        // Same preference file and key that logout blanks, so after logout this reads an empty
        // token.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Ebon", MODE_PRIVATE);
        String userToken = pref.getString(NetworkAddress.API_KEY_TOKEN, "");

        // No tag is set, so didCompleteNetworkJob sees an empty tag and parses the reply.
        NetworkJob job = new NetworkJob();
        job.networkInterface = this;
        job.url = NetworkAddress.getPointBalance(userToken);
        NetworkManager.getInstance().addJob(job);
    }

    @Override
    public void update(Observable observable, Object o)
    {

    }

    @Override
    public void didCompleteNetworkJob(NetworkJob networkJob) {
        // Raw reply bytes, turned into text with the platform's default charset.
        String jsonDataStr = new String(networkJob.receiveData);
        // A null tag counts as "", so only a job tagged "logout" skips the parsing.
        final String tag = (networkJob.tag == null)?"":networkJob.tag.toString();

        if(tag.compareTo("logout") != 0) {
            try {
                JSONObject jsonObj = new JSONObject(jsonDataStr);
                Log.d("Memebershipdata", "Data : " + jsonDataStr);

                // Every getString/getInt/getDouble throws JSONException if its key is missing,
                // which jumps to the catch and skips all later fields and the posted update.
                customerID = jsonObj.getString("custId");
                final long intBalance = jsonObj.getInt(NetworkAddress.API_KEY_POINT_BALANCE);

                //name and spending are only read for members, not for guests
                if (!customerID.equalsIgnoreCase("guest") && customerID.length() != 0) {
                    userNameText = jsonObj.getString("lastName") + " " + jsonObj.getString("firstName");
                    currentVIPPoint = Math.round((float) jsonObj.getDouble("thisYearSpendingAmount"));
                }

                membershipGrade = jsonObj.getInt("membershipGrade");
                // Both circles take their colour from the grade before the update is posted; the
                // guest branch later sets -1 on the grade circle.
                membership_vipPoint.setColorIndex(membershipGrade);
                membership_pointHave.setColorIndex(membershipGrade);

                amountToUpgrade = Math.round((float) jsonObj.getDouble("amountToUpgrade"));
                expiryDate = jsonObj.getString("membershipExpiryDate");
                nextYearMembershipGrade = jsonObj.getInt("nextMembershipGrade");
                // View changes go through myHandler, which was created in onCreate, so they run on
                // the thread that built the views.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!customerID.equalsIgnoreCase("guest") && customerID.length() != 0) {
                            String strBalance = intBalance + "";
                            amountDetailsButton.setVisibility(View.VISIBLE);
                            pointDetailsButton.setVisibility(View.VISIBLE);

                            contactStaffTextView.setVisibility(View.GONE);
                            qrcodeButton.setVisibility(View.VISIBLE);
                            membership_nextLevelText.setVisibility(View.GONE);
                            membershipCardBG.setImageResource(R.drawable.membership_cardbackground);
                            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                            String nextYear = (thisYear + 1) + "";

                            int stringResources = 0;

                            // Tier 0 and tier 1 are tested directly; any other grade takes the
                            // first branch. The chosen text depends on whether
                            // nextYearMembershipGrade is 1: grade 0 gives toGold or toPlatinum,
                            // grade 1 gives retainGold or toPlatinum, and any other grade gives
                            // attainGold or retainPlatinum.
                            if (membershipGrade != 0 && membershipGrade != 1) {   //Platinum
                                if (nextYearMembershipGrade == 1)    //change to gold next year
                                {
                                    stringResources = R.string.membership_attainGold;
                                } else {
                                    stringResources = R.string.membership_retainPlatinum;
                                }
                            } else if (membershipGrade == 0) {   //Ruby
                                if (nextYearMembershipGrade == 1)
                                    stringResources = R.string.membership_toGold;
                                else
                                    stringResources = R.string.membership_toPlatinum;
                            } else  //Gold
                            {
                                if (nextYearMembershipGrade == 1)
                                    stringResources = R.string.membership_retainGold;
                                else
                                    stringResources = R.string.membership_toPlatinum;
                            }

                            // Sets the circle label only for grades 0, 1 and 2; any other value
                            // keeps the empty label from onCreate.
                            switch (membershipGrade) {
                                case 0:
                                    membership_vipPoint.setShowText("Ruby");
                                    break;
                                case 1:
                                    membership_vipPoint.setShowText("Gold");
                                    break;
                                case 2:
                                    membership_vipPoint.setShowText("Platinum");
                                    break;
                            }

                            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                            try {
                                // QR code is a square 80% of the screen width, for example 864 px
                                // on a 1080 px screen, and it encodes only customerID.
                                int width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 8 / 10;
                                BitMatrix bitMatrix = multiFormatWriter.encode(customerID, BarcodeFormat.QR_CODE,
                                        width, width);
                                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                                qrcodeImageView.setImageBitmap(bitmap);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }

                            userName.setText(userNameText);
                            userID.setText(customerID);

                            // The figure shown is currentVIPPoint, this year's spending,
                            // formatted with commas.
                            currentVIPPointTextView.setText("HK$ " + addCommaToValue(currentVIPPoint) + "\n" + getString(R.string.membership_spent));
                            // Every "@" in the chosen string becomes the calendar year plus one.
                            nextVIPLevelPointTextView.setText(getString(stringResources).replace("@", nextYear + ""));
                            // The angle is the spent share of (spent + amount still needed). For
                            // example, 30000 spent with 70000 to go gives 30000*360/100000 = 108
                            // degrees; nothing spent and nothing to go gives 0 degrees.
                            int angle = currentVIPPoint * 360 / Math.max(1, amountToUpgrade + currentVIPPoint);
                            vipPointAnimation.setAngle(angle);

                            //duration = 1000ms = 360 degrees, so drawangle/360 * 1000 duration.
                            vipPointAnimation.setDuration(angle * 1000 / 360);
                            membership_vipPoint.startAnimation(vipPointAnimation);

                            // Balance is shown as the raw number, with no commas, unlike the
                            // spending figure.
                            pointBalanceTxtView.setText(getString(R.string.membership_ptbalanceTitle) + "\n" + intBalance + "");

                            SharedPreferences pref = getApplicationContext().getSharedPreferences("Ebon", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();

                            // Caches the raw balance under "point" and the comma-formatted
                            // spending under "amount"; commit writes synchronously before
                            // returning.
                            String vipPointText = addCommaToValue(currentVIPPoint);
                            editor.putString("point", strBalance);
                            editor.putString("amount", vipPointText);
                            editor.commit();
                        } else {
                            // Guest branch: grey circle (-1), no QR or history buttons, zeros in
                            // place of the figures, and the dimmed card image.
                            membership_vipPoint.setColorIndex(-1);
                            contactStaffTextView.setVisibility(View.VISIBLE);
                            qrcodeButton.setVisibility(View.GONE);
                            amountDetailsButton.setVisibility(View.GONE);
                            pointDetailsButton.setVisibility(View.GONE);
                            membership_nextLevelText.setVisibility(View.GONE);
                            currentVIPPointTextView.setText("HK$ 0" + "\n" + getString(R.string.membership_spent));
                            pointBalanceTxtView.setText(getString(R.string.membership_ptbalanceTitle) + "\n0");
                            membershipCardBG.setImageResource(R.drawable.membership_cardbackground_dim);
                        }

                    }
                });
            } catch (JSONException e)
            {
                // On a parse failure only the balance text changes, to "0"; no update is posted.
                e.printStackTrace();
                pointBalanceTxtView.setText("0");
            }
        }
    }

    @Override
    public void didFailNetworkJob(NetworkJob networkJob)
    {
        // Any failed job, including logout, closes the loading dialog and shows the network error alert.
        hideLoadingDialog();
        showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
    }

    //Change to Value with comma
    public String addCommaToValue(int value)
    {
        String newValueString = "";
        for(int i=(value + "").length() - 1;i>=0;i--)
        {
            newValueString = (value+"").charAt(i) + newValueString;
            // (length - i) counts the digits placed so far; the i != 0 test stops a comma in front
            // of the leftmost digit, so 123456 becomes "123,456".
            if( ((value+"").length() - i)%3 == 0 && i != 0)
                newValueString = "," + newValueString;
        }
        return newValueString;
    }
}
