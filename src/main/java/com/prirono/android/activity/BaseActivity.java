/*
 * Gives every screen a shared frame: a root layout with a header, a left slide-out menu and a
 * content area that each subclass's own layout is inflated into. Static state is shared by all
 * screens: the list of live activities, the online flag and the id of the page last opened. The
 * footer buttons and the drawer both compare against that page id, so picking the current page
 * starts nothing. Numbered dialogs are built in onCreateDialog; their buttons mark the listener's
 * observerObject as changed and notify it with a StatusUpdate describing the choice. onCreate must
 * run before showAlertDialogWithType, because it creates the handler that the alerts are posted
 * to.
 */
package com.prirono.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import com.prirono.android.R;
import com.prirono.android.activity.catalogue.CatalogueActivity;
import com.prirono.android.activity.events.EventsActivity;
import com.prirono.android.activity.favorite.FavoriteActivity;
import com.prirono.android.activity.game.GameActivity;
import com.prirono.android.activity.information.InformationActivity;
import com.prirono.android.activity.investors.InvestorsActivity;
import com.prirono.android.activity.membership.LoginActivity;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.activity.performance.PerformanceActivity;
import com.prirono.android.activity.products.ProductSearchActivity;
import com.prirono.android.adapter.DataModel;
import com.prirono.android.adapter.DrawerItemCustomAdapter;
import com.prirono.android.listener.CustomDialogOnClickListener;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

import twitter4j.Twitter;

/**
 * Abstract because Observer.update is not implemented here, so each concrete screen supplies its
 * own update method for handling StatusUpdate values.
 */
public abstract class BaseActivity extends Activity implements Observer {

    /**
     * These are instance fields, but being final with constant values they still work as case
     * labels in showAlertDialogWithType. -1 shows the caller's text; every other value picks a
     * fixed string resource.
     */
    public final int ALERT_TYPE_CALLBACK_ERROR_MESSAGE  = -1;
    public final int ALERT_TYPE_NETWORK_ERROR           = 0;
    public final int ALERT_TYPE_FILL_IN_ALL_INFORMATION = 1;
    public final int ALERT_TYPE_REGISTRATION_COMPLETE   = 2;
    public final int ALERT_TYPE_PASSWORD_NOT_MATCH      = 3;
    public final int ALERT_TYPE_PASSWORD_CHANGED        = 4;
    public final int ALERT_TYPE_COMPELETE               = 5;
    public final int ALERT_TYPE_RESET_PASSWORD_COMPLETE = 6;

    /**
     * Values for the static shareType, which starts at DEFAULT (3).
     */
    protected static final int FACEBOOK = 0;
    protected static final int TWITTER  = 1;
    protected static final int WEIBO    = 2;
    protected static final int DEFAULT  = 3;

    /**
     * Page ids, stored in diaplayedPage and used as the drawer items' tags. 0, the starting value
     * of diaplayedPage, matches none of them.
     */
    public static final int NEWS_PAGE       = 1;
    public static final int INVESTORS_PAGE  = 2;
    public static final int PERFORMANCE_PAGE = 3;
    public static final int PRODUCTS_PAGE   = 4;
    public static final int EVENTS_PAGE     = 5;
    public static final int GAME_PAGE       = 6;
    public static final int FAVORITE_PAGE   = 7;
    public static final int INFORMATION_PAGE= 8;
    public static final int CATALOGUE_PAGE  = 9;
    public static final int MEMBER_PAGE     = 10;

    /**
     * Dialog ids passed to showDialog.
     */
    public static final int DIALOG_IS_NETWORK_REACHABLE = 0;
    public static final int DIALOG_EXIT_PROGRAM         = 1;
    public static final int DIALOG_OPEN_BAND_HOME_URL   = 2;
    public static final int DIALOG_OPEN_UNDERGROUND_URL = 3;
    public static final int DIALOG_SHARE                = 4;
    public static final int DIALOG_NEWS_FAVORITE        = 5;
    public static final int DIALOG_EVENTS_FAVORITE      = 6;
    public static final int DIALOG_CONFIRM_TELEPHONE    = 7;
    public static final int DIALOG_SPOT_CONTINUE        = 8;
    public static final int DIALOG_GAME_EXIT            = 9;
    public static final int DIALOG_CONFIRM_DELETE       = 10;
    public static final int DIALOG_SAVE_IMG             = 11;
    public static final int DIALOG_PRODUCTS_FAVORITE    = 12;

    /**
     * Only the dialog from the latest showLoadingDialog call is kept here, and hideLoadingDialog
     * dismisses that one.
     */
    private ProgressDialog loading;

    /**
     * Created in onCreate on the main thread, so runnables posted to it run there even when the
     * poster is a background thread. It is null until onCreate runs.
     */
    Handler myHandler;

    /**
     * When false, choosing the page that is already shown from the drawer also calls
     * onBackPressed.
     */
    public boolean isStartPage = false;
    
    Toolbar toolbar;

    public ImageButton refreshBtn;
    public ImageButton menuBtn;
    public Button logoutButton;

    // Page depend on
    public static boolean isOnline                          = true;
    public static int MENU_SELECTION_DELAY_IN_MS            = 20;

    /**
     * Static page id of the last navigation from the footer or the drawer, shared by all screens.
     * The adapter also receives it to mark the current row.
     */
    public static int diaplayedPage                         = 0;
    /**
     * Every activity built on this class registers here in onCreate and leaves in onDestroy, and
     * the exit dialog finishes each one in turn.
     */
    public static List<Activity> activityList               = new ArrayList<Activity>();

    // SideMenu
    public RelativeLayout headerLayout;
    /**
     * The drawer fields are assigned in setContentView, and only when the root layout contains
     * drawer_layout; otherwise they stay null.
     */
    private ListView mDrawerList;
    public DrawerLayout mDrawerLayout;
    public ActionBarDrawerToggle mDrawerToggle; 
    public Button headerDimMode;
    
    //share
    protected CallbackManager callbackManager;
    protected ShareDialog shareDialog;
    protected static FacebookSdk facebook;
    protected static Twitter twitter;
    
    /**
     * Static, so a value chosen on one screen is still seen after moving to another.
     */
    protected static int shareType = DEFAULT;
    
    protected static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    protected boolean pendingPublishReauthorization = false;

    protected boolean isPost = false;
    
    /**
     * ProgressDialog.show builds and shows the dialog at once, so this must be called on the main
     * thread. The title is the loading string and the message is empty.
     */
    protected void showLoadingDialog() {
        loading = ProgressDialog.show(this, getString(R.string.loading), "");    
    }

    /**
     * Does nothing if showLoadingDialog has never been called on this instance.
     */
    protected void hideLoadingDialog() {
        if (loading != null) {
            loading.dismiss();            
        }
    }

    /**
     * The switch runs inside a runnable posted to myHandler, so callers on any thread get the
     * dialog built later on the main thread. msg is used only for type -1, and
     * positiveButtonListener only for types 1 to 6. Types -1 and 0 get a null listener, so their
     * button just closes the alert. An unknown type shows nothing. Example: type 3 shows the
     * password_not_match text with a confirm button that calls positiveButtonListener.
     */
    public void showAlertDialogWithType(final String msg, final int type, final DialogInterface.OnClickListener positiveButtonListener, final DialogInterface.OnClickListener negativeButtonListener) {
        myHandler.post(new Runnable() {
            @Override
            public void run()
            {
                switch (type) {
                    case ALERT_TYPE_COMPELETE:
                    new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(getString(R.string.membership_changemembership_request_complete))
                        .setPositiveButton(R.string.ok, positiveButtonListener)
                        .show();
                        break;
                    // The caller's text is shown as given, and any listener passed in is ignored.
                    case ALERT_TYPE_CALLBACK_ERROR_MESSAGE:
                        new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(msg)
                        .setPositiveButton(R.string.confirm, null)
                        .show();
                        break;
                    case ALERT_TYPE_NETWORK_ERROR:
                        new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(getString(R.string.general_network_error))
                        .setPositiveButton(R.string.confirm, null)
                        .show();
                        break;
                    case ALERT_TYPE_FILL_IN_ALL_INFORMATION:
                        new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(getString(R.string.fillin_all_information))
                        .setPositiveButton(R.string.confirm, positiveButtonListener)
                        .show();
                        break;
                    case ALERT_TYPE_REGISTRATION_COMPLETE:
                        new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(getString(R.string.membership_registration_complete))
                        .setPositiveButton(R.string.confirm, positiveButtonListener)
                        .show();
                        break;
                    case ALERT_TYPE_PASSWORD_NOT_MATCH:
                        new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(getString(R.string.password_not_match))
                        .setPositiveButton(R.string.confirm, positiveButtonListener)
                        .show();
                        break;
                    case ALERT_TYPE_PASSWORD_CHANGED:
                        new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(getString(R.string.membership_changepassword_complete))
                        .setPositiveButton(R.string.confirm, positiveButtonListener)
                        .show();
                        break;
                    case ALERT_TYPE_RESET_PASSWORD_COMPLETE:
                        new AlertDialog.Builder(BaseActivity.this)
                        .setMessage(getString(R.string.resetpassword_complete))
                        .setPositiveButton(R.string.ok, positiveButtonListener)
                        .show();
                        break;
                    default: break;
                }
            }
        });
    }

    /**
     * showDialog calls this the first time an id is requested, and the activity reuses the result
     * afterwards, so each listener built here stays bound to this activity.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids with no case below, such as DIALOG_CONFIRM_DELETE, leave this null, and null is
        // returned. An exception thrown while building is caught and also yields null.
        AlertDialog dialog = null;

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            switch(id) {
                // Information only: the confirm button just closes the dialog.
                case DIALOG_IS_NETWORK_REACHABLE:
                    builder.setTitle(R.string.connectionfail);
                    builder.setMessage(R.string.networkofflineMessage);
                    dialog = builder
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
                    break;
                case DIALOG_EXIT_PROGRAM:
                    builder.setMessage(R.string.exitMessage);
                    dialog = builder
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
                        // finish only schedules each activity's destruction, so the removal in
                        // onDestroy happens after this loop ends and does not change the list
                        // while it is being iterated.
                        public void onClick(DialogInterface dialog, int which) {
                            if (activityList.size() > 0) {
                                for (Activity activity : activityList) {
                                    activity.finish();
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.app_cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
                    break;
                case DIALOG_SHARE:
                    // The payload is the index of the tapped entry in R.array.sharelist; for
                    // example, tapping the second entry sends SHARE_CONTENT with 1.
                    dialog = builder.setItems(R.array.sharelist, new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            observerObject.setChanged();
                            StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.SHARE_CONTENT, item);
                            observerObject.notifyObservers(update);
                        }
                    })
                    .setNegativeButton(R.string.app_cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
                    break;

                // The news, products and events favourite dialogs send the same SAVE_FAVORITE
                // update with a null payload and differ only in their message, so the receiving
                // screen decides what gets saved.
                case DIALOG_NEWS_FAVORITE:
                    builder.setMessage(R.string.newsforitemessage);
                    dialog = builder
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            observerObject.setChanged();
                            StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.SAVE_FAVORITE, null);
                            observerObject.notifyObservers(update);
                        }
                    })
                    .setNegativeButton(R.string.app_cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
                    break;
                case DIALOG_PRODUCTS_FAVORITE:
                    builder.setMessage(R.string.productforitemessage);
                    dialog = builder
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            observerObject.setChanged();
                            StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.SAVE_FAVORITE, null);
                            observerObject.notifyObservers(update);
                        }
                    })
                    .setNegativeButton(R.string.app_cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
                    break;
                case DIALOG_EVENTS_FAVORITE:
                    builder.setMessage(R.string.eventforitemessage);
                    dialog = builder
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            observerObject.setChanged();
                            StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.SAVE_FAVORITE, null);
                            observerObject.notifyObservers(update);
                        }
                    })
                    .setNegativeButton(R.string.app_cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
                    break;
                case DIALOG_CONFIRM_TELEPHONE:
                    builder.setMessage(R.string.confirm_telephone);
                    dialog = builder
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            observerObject.setChanged();
                            // which is the positive-button code, DialogInterface.BUTTON_POSITIVE
                            // (-1), so the payload is always -1. The negative button sends
                            // nothing.
                            StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.ACCEPT_CALL, which);
                            observerObject.notifyObservers(update);
                        }
                    })
                    .setNegativeButton(R.string.app_cancel,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
                    break;
                // There is only a positive button, and the dialog is cancelable, so dismissing it
                // with back sends no update.
                case DIALOG_SPOT_CONTINUE:
                    builder.setMessage(R.string.photo_continue);
                    dialog = builder
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            observerObject.setChanged();
                            StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.PHOTO_GAME_CONTINUE, null);
                            observerObject.notifyObservers(update);
                        }
                    })
                    .create();
                    break;
                // Both buttons report a choice, EXIT_GAME or CONTINUE_GAME. Cancelling with back
                // sends neither.
                case DIALOG_GAME_EXIT:
                    builder.setMessage(R.string.exit_game);
                    dialog = builder
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            observerObject.setChanged();
                            StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.EXIT_GAME, null);
                            observerObject.notifyObservers(update);
                        }
                    })
                    .setNegativeButton(R.string.app_cancel,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            observerObject.setChanged();
                            StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.CONTINUE_GAME, null);
                            observerObject.notifyObservers(update);
                        }
                    })
                    .create();
                    break;
                // Three outcomes: confirm sends SAVE_IMG, the neutral button sends SAVE_IMG_ALL,
                // and cancel sends nothing.
                case DIALOG_SAVE_IMG:
                    builder.setMessage(R.string.save_img);
                    dialog = builder
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            observerObject.setChanged();
                            StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.SAVE_IMG, null);
                            observerObject.notifyObservers(update);
                        }
                    })
                    .setNeutralButton(R.string.save_all_img,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            observerObject.setChanged();
                            StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.SAVE_IMG_ALL, null);
                            observerObject.notifyObservers(update);
                        }
                    })
                    .setNegativeButton(R.string.app_cancel,new CustomDialogOnClickListener(this) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
                    break;
                    }
                } catch (Exception e) {
                }
                return dialog; 
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Subclasses must call this before their own setContentView, because requestWindowFeature has
     * to run before any content is set and myHandler has to exist before any alert is posted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            
            // The contains check keeps at most one entry per instance, even if onCreate runs again
            // on the same object.
            if (!activityList.contains(this)) {
                activityList.add(this);
            }
            
            if (Utils.isOnline(BaseActivity.this)) {
                    isOnline = true;
            } else {
                    isOnline = false;
            }
            myHandler = new Handler();
            
            // The SDK is initialised before the CallbackManager and ShareDialog below are created,
            // and this happens on every screen's onCreate.
            FacebookSdk.sdkInitialize(getApplicationContext());

            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(this);
    }

    @Override
    protected void onDestroy() {
            super.onDestroy();
            // Removes this instance from the static list, so the exit dialog never finishes an
            // activity that is already destroyed.
            activityList.remove(this);
    }

    /**
     * The id passed in is not used as the window content. The menu-bar root layout is set instead,
     * and the requested layout is inflated into its content area at the end. If the root has no
     * drawer_layout, all menu setup is skipped but the content is still inflated.
     */
    @Override
    public void setContentView(int id) {    
            super.setContentView(R.layout.rootview_with_menubar);
            mDrawerLayout = findViewById(R.id.drawer_layout);
            if(mDrawerLayout != null) {
                // The refresh and logout buttons start hidden; they are public, so subclasses can
                // make them visible again.
                refreshBtn = findViewById(R.id.btnRefreshContent);
                refreshBtn.setVisibility(View.GONE);
                
                logoutButton = findViewById(R.id.header_logoutbtn);
                logoutButton.setVisibility(View.GONE);
                
                this.menuBtn = findViewById(R.id.root_menubar);
                this.menuBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    }
                });
                
                headerLayout = findViewById(R.id.headerLayout);
                headerDimMode = findViewById(R.id.header_dimMode);
                // Returning false leaves the touch unconsumed, so the button's own touch handling
                // still runs.
                headerDimMode.setOnTouchListener(new View.OnTouchListener() {
                    
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                
                mDrawerList = findViewById(R.id.left_drawer);
                
                setupToolbar();
    
                // The titles, tags and icons are parallel arrays joined by index, and the loop is
                // bounded by menuTitleID.length. A shorter tags or iconRes array throws
                // ArrayIndexOutOfBoundsException. Example: index 1 pairs the member title with
                // MEMBER_PAGE (10) and icon_02. Index 4 pairs the furniture title with
                // PRODUCTS_PAGE. EVENTS_PAGE and GAME_PAGE have no row.
                int[] menuTitleID= {
                        R.string.news,R.string.member,R.string.favorite,
                        R.string.investors,R.string.furniture,R.string.catalogue,
                        R.string.performance,R.string.information
                };
                
                int[] tags =
                {
                        NEWS_PAGE, MEMBER_PAGE, FAVORITE_PAGE,
                        INVESTORS_PAGE, PRODUCTS_PAGE,  CATALOGUE_PAGE,
                        PERFORMANCE_PAGE, INFORMATION_PAGE
                };
    
                int[] iconRes = {
                    R.drawable.icon_01, R.drawable.icon_02, R.drawable.icon_03,  R.drawable.icon_04,
                    R.drawable.icon_05,R.drawable.icon_06, R.drawable.icon_07, R.drawable.icon_08
                };
    
                DataModel[] drawerItem = new DataModel[menuTitleID.length];
                
                for (int i=0; i<menuTitleID.length; i++) {
                    String title = getString(menuTitleID[i]);
                    drawerItem[i] = new DataModel(iconRes[i], title, tags[i]);
                }
    
                DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.menu_listviewrow, drawerItem);
                // Passes the current page id so the adapter can mark which row is the current
                // page.
                adapter.setSelectedType(diaplayedPage);
                mDrawerList.setAdapter(adapter);
                mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
                mDrawerList.setDivider(null);
                // ActionBarDrawerToggle ties together the the proper interactions between the sliding drawer and the action bar app icon
                
                mDrawerLayout = findViewById(R.id.drawer_layout);
                
                // Must follow the assignment of mDrawerLayout, because the toggle is built around
                // it.
                setupDrawerToggle();
           }
        
           LayoutInflater inflater = getLayoutInflater();
           // Inflating with a non-null parent attaches the subclass layout inside
           // rootview_contentlayout.
           inflater.inflate(id, findViewById(R.id.rootview_contentlayout));    
    }
    
     /**
      * Empty hook. It is package-private, so only subclasses in com.prirono.android.activity can
      * override it.
      */
     void setupToolbar(){
    }
    
     /**
      * Package-private and called only from setContentView, once mDrawerLayout is known. It uses
      * the drawer icon and two strings as the open and close descriptions, then syncs the toggle's
      * initial state.
      */
     void setupDrawerToggle(){
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                    true,
                    R.drawable.icon,  /* nav drawer icon to replace 'Up' caret */
                    R.string.back,  /* "open drawer" description */
                    R.string.app_id  /* "close drawer" description */
            );
            
            //Sync the toggle state after onRestoreInstanceState has occurred.
            mDrawerToggle.syncState();
     }

    @Override
    public void onResume() {
            // Rechecks connectivity each time a screen comes to the front, so the static flag
            // reflects the state seen by the last resumed screen.
            super.onResume();
            if (Utils.isOnline(BaseActivity.this)) {
                    isOnline = true;
            } else {
                    isOnline = false;
            }    
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back always offers the exit dialog. The key is consumed here, so the default
                    // back handling does not close the screen under the dialog.
                    showDialog(DIALOG_EXIT_PROGRAM);
                    return true;
            }
            // Keys other than back get the default handling.
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Its public void method(View) form lets a layout's onClick attribute name it. It clears every
     * footer button's selection, then maps the tapped id to a page. Example: on the news page (1),
     * tapping btnNews leaves intent null and nothing starts; tapping btnInvestors sets the page to
     * 2 and opens InvestorsActivity. btnProducts has no page check, so it opens a new
     * ProductSearchActivity even when that page is current.
     */
    public void footHandler(View view) {
            resetFoot();
            Intent intent = null;
            
            switch (view.getId()) {
                case R.id.btnNews:
                    if (diaplayedPage != NEWS_PAGE) {
                        intent = new Intent(BaseActivity.this, NewsActivity.class);
                        diaplayedPage = NEWS_PAGE;
                    }
                    break;
                case R.id.btnInvestors:
                    if (diaplayedPage != INVESTORS_PAGE) {
                        intent = new Intent(BaseActivity.this, InvestorsActivity.class);
                        diaplayedPage = INVESTORS_PAGE;
                    }
                    break;
                case R.id.btnProducts:
                        intent = new Intent(BaseActivity.this, ProductSearchActivity.class);
                        diaplayedPage = PRODUCTS_PAGE;
                        break;
                case R.id.btnCatalogue:
                        if (diaplayedPage != CATALOGUE_PAGE) {
                            intent = new Intent(BaseActivity.this, CatalogueActivity.class);
                            diaplayedPage = CATALOGUE_PAGE;
                        }
                        break;
                case R.id.btnPerformance:
                        if (diaplayedPage != PERFORMANCE_PAGE) {
                                intent = new Intent(BaseActivity.this, PerformanceActivity.class);
                                diaplayedPage = PERFORMANCE_PAGE;
                        }
                        break;
                case R.id.btnFavorite:
                        if (diaplayedPage != FAVORITE_PAGE) {
                                intent = new Intent(BaseActivity.this, FavoriteActivity.class);
                                diaplayedPage = FAVORITE_PAGE;
                        }
                        break;
                case R.id.btnInformation:
                        if (diaplayedPage != INFORMATION_PAGE) {
                                intent = new Intent(BaseActivity.this, InformationActivity.class);
                                diaplayedPage = INFORMATION_PAGE;
                        }
                        break;
                case R.id.btnEvents:
                        if (diaplayedPage != EVENTS_PAGE) {
                                intent = new Intent(BaseActivity.this, EventsActivity.class);
                                diaplayedPage = EVENTS_PAGE;
                        }
                        break;
                case R.id.btnGame:
                        if (diaplayedPage != GAME_PAGE) {
                                intent = new Intent(BaseActivity.this, GameActivity.class);
                                diaplayedPage = GAME_PAGE;
                        }
                        break;
                default:
                    break; 
            }

            // The no-animation flag and overridePendingTransition(0, 0) together remove the switch
            // animation. The current screen is not finished, so the new one stacks on top and
            // activityList grows.
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
            
    }

    /**
     * Each lookup is null-checked because a screen's layout may lack some or all of the footer
     * buttons.
     */
    private void resetFoot() {
            ImageButton btnNews = findViewById(R.id.btnNews);
            ImageButton btnInvestors = findViewById(R.id.btnInvestors);
            ImageButton btnPerformance = findViewById(R.id.btnPerformance);
            ImageButton btnProducts = findViewById(R.id.btnProducts);
            ImageButton btnEvents = findViewById(R.id.btnEvents);
            ImageButton btnGame = findViewById(R.id.btnGame);
            ImageButton btnFavorite = findViewById(R.id.btnFavorite);
            ImageButton btnInformation = findViewById(R.id.btnInformation);

            if (btnNews != null) {
                    btnNews.setSelected(false);
            }
            if (btnInvestors != null) {
                    btnInvestors.setSelected(false);
            }
            if (btnPerformance != null) {
                    btnPerformance.setSelected(false);
            }
            if (btnProducts != null) {
                    btnProducts.setSelected(false);
            }
            if (btnEvents != null) {
                    btnEvents.setSelected(false);
            }
            if (btnGame != null) {
                    btnGame.setSelected(false);
            }
            if (btnFavorite != null) {
                    btnFavorite.setSelected(false);
            }
            if (btnInformation != null) {
                    btnInformation.setSelected(false);
            }
    }

    
    /**
     * Reads the page id from the clicked row's tag by turning it into a string and parsing that. A
     * missing tag becomes the text "null", and parseInt then throws NumberFormatException.
     * Example: tag 9 gives 9, which opens CatalogueActivity.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            
            int changePage = Integer.parseInt("" + view.getTag());
            Log.d("BaseActivity","Change page : " + changePage);
            
            // Choosing the current page starts nothing; the drawer closes, and unless this is the
            // start page, onBackPressed is called directly. That call does not pass through
            // onKeyDown, so the exit dialog is not shown.
            if (diaplayedPage != changePage) {
                Intent intent = null;

                switch (Integer.parseInt("" + view.getTag())) {
                    case NEWS_PAGE:
                            intent = new Intent(BaseActivity.this, NewsActivity.class);
                            break;
                    case INVESTORS_PAGE:
                            intent = new Intent(BaseActivity.this, InvestorsActivity.class);
                            break;
                    case PERFORMANCE_PAGE:
                            intent = new Intent(BaseActivity.this, PerformanceActivity.class);
                            break;
                    case PRODUCTS_PAGE:
                            intent = new Intent(BaseActivity.this, ProductSearchActivity.class);
                            break;
                    case EVENTS_PAGE:
                            intent = new Intent(BaseActivity.this, EventsActivity.class);
                            break;
                    case GAME_PAGE:
                            intent = new Intent(BaseActivity.this, GameActivity.class);
                            break;
                    case FAVORITE_PAGE:
                            intent = new Intent(BaseActivity.this, FavoriteActivity.class);
                            break;
                    case INFORMATION_PAGE:
                            intent = new Intent(BaseActivity.this, InformationActivity.class);
                            break;
                    case CATALOGUE_PAGE:
                            intent = new Intent(BaseActivity.this, CatalogueActivity.class);
                            break;
                    case MEMBER_PAGE:
                            intent = new Intent(BaseActivity.this, LoginActivity.class);
                            break;
                    default:
                        break;             
                }

                // diaplayedPage changes only when the tag matched a page, so an unknown tag just
                // closes the drawer and leaves the current page id unchanged.
                if (intent != null) {
                    diaplayedPage = changePage;
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                if (!isStartPage) {
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Delegates to publishFeedDialog, which is empty here, so whatever happens depends on a
     * subclass override.
     */
    protected void facebookLogin() {
                            publishFeedDialog();
    }

    protected void publishFeedDialog() {}
    
}
