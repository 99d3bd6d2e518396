/*
 * Shows the user's saved favorites as a swipeable gallery and lets them share the current item to
 * Facebook or Twitter or remove it from favorites. onResume loads every Favorite from
 * FavoriteHelper, copies each into a News for ContentViewAdapter, and installs a fresh adapter on
 * the gallery. The observer callback update() tracks the selected page, refreshes the page label
 * and like icon, and drives the Twitter flow: a post attempt, then, after login, the OAuth result,
 * which is stored in preferences before posting again. favoriteList and currentPosition are the
 * shared state that every handler reads to find the item on screen.
 */
package com.prirono.android.activity.favorite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.activity.ImageGalleryActivity;
import com.prirono.android.adapter.ContentViewAdapter;
import com.prirono.android.customview.WebViewGallery;
import com.prirono.android.database.FavoriteHelper;
import com.prirono.android.listener.OnGalleryItemSelectedListener;
import com.prirono.android.model.Favorite;
import com.prirono.android.model.News;
import com.prirono.android.social.TwitterAuthenTask;
import com.prirono.android.social.TwitterHandler;
import com.prirono.android.util.PreferenceUtils;
import com.prirono.android.util.StatusUpdate;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

import twitter4j.TwitterFactory;

public class FavoriteActivity extends BaseActivity {
    /**
     * Index of the selected gallery item in favoriteList; it starts at the first item and is moved
     * only by GALLERY_ITEM_SELECTED in update().
     */
    private int currentPosition = 0;
    /**
     * Replaced with a fresh query result on every resume; all handlers index it with
     * currentPosition, so it must stay in the same order as the gallery adapter built from it.
     */
    public static List<Favorite> favoriteList;
    private boolean isWeiboPosted = false;
    private FavoriteHelper helper;
    private TextView txtPageNum;
    private ImageButton btnMyFavorite;
    private ContentViewAdapter webViewAdapter;
    /**
     * Mirrors the like icon shown for the current item: true after the pic URL is found in the
     * favorites store, false after a successful delete.
     */
    private boolean isLiked = false;
    private TextView noRecordTextView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorite);

        txtPageNum = findViewById(R.id.txtPageNum);
        btnMyFavorite = findViewById(R.id.btnMyFavourite);
        // FavoriteHelper is reached through getInstance here and again in update() and
        // favoriteBtnHandler.
        helper = FavoriteHelper.getInstance(this);
        noRecordTextView = findViewById(R.id.favorite_norecord);
        isStartPage = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on every stop means leaving the screen destroys it, so the next visit rebuilds
        // it through onCreate and onResume with fresh data.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Favorites are reloaded on each resume, so deletions made on this screen show up the
            // next time the list is built.
            favoriteList = helper.getDataList();
            if (favoriteList != null && favoriteList.size() > 0) {

                final List<News> newsList = new LinkedList<News>();
                // ContentViewAdapter works on News, so each Favorite is copied field by field,
                // keeping the order of favoriteList so that gallery positions line up with list
                // indexes.
                for (Favorite favorite : favoriteList) {
                    News news = new News();
                    news.setImage(favorite.getPicUrl());
                    news.setTitle(favorite.getTitle());
                    news.setDate(favorite.getDate());
                    news.setDescriptions(favorite.getDescriptions());
                    news.setLink(favorite.getUrl());
                    news.setSlideshow(favorite.getImgUrl());
                    news.setImgData(favorite.getImgData());
                    newsList.add(news);
                }

                WebViewGallery gallery = findViewById(R.id.favoriteGallery);
                gallery.setAdapter(null);// reset the adapter data
                webViewAdapter = new ContentViewAdapter(this, newsList);
                gallery.setAdapter(webViewAdapter);
                // The listener receives this activity; update() is where GALLERY_ITEM_SELECTED
                // moves currentPosition and refreshes the page label and like icon.
                gallery.setOnItemSelectedListener(new OnGalleryItemSelectedListener(this));

            } else {
                Log.d("Favorite Activity", "No favorite");
                noRecordTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure while loading or building the gallery gets the same "no record" message
            // as an empty list.
            noRecordTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof StatusUpdate) {
            StatusUpdate statusUpdate = (StatusUpdate) data;

            switch (statusUpdate.getUpdateType()) {
                case GALLERY_ITEM_SELECTED:
                    // The payload is the zero-based gallery position; the label is one-based, so
                    // position 0 of 3 favorites reads "1/3".
                    this.currentPosition = (Integer) statusUpdate.getPayload();
                    txtPageNum.setText((currentPosition + 1) + "/" + favoriteList.size());

                    // The picture URL serves as the key for favorites here and in deleteData, so
                    // the icon shows whether this item is still stored.
                    if (FavoriteHelper.getInstance(this).isDataExists(favoriteList.get(currentPosition).getPicUrl())) {
                        btnMyFavorite.setImageResource(R.drawable.button_like_on);
                        isLiked = true;
                    } else {
                        btnMyFavorite.setImageResource(R.drawable.button_like_off);
                        isLiked = false;
                    }

                    break;
                case SHARE_CONTENT:
                    // The payload is read through toString and parsed as an int, so it may arrive
                    // as a number or a numeric string; it is matched against the base class's
                    // FACEBOOK, TWITTER and WEIBO codes.
                    int selectOption = Integer.parseInt(statusUpdate.getPayload().toString()); // Select
                    // Sharing
                    // type
                    if (selectOption == FACEBOOK) {
                        shareType = FACEBOOK;
                        isPost = true;
                        facebookLogin();
                    } else if (selectOption == TWITTER) {
                        shareType = TWITTER;
                        // The new Twitter instance is kept in the inherited field so the later
                        // OAuth steps in onActivityResult and TWITTER_AUTHEN_FINISH use this same
                        // object.
                        twitter = new TwitterFactory().getInstance();
                        TwitterHandler twitterHandler = new TwitterHandler(this, twitter);
                        twitterHandler.execute(getResources().getString(R.string.twitter_callback), favoriteList
                                .get(currentPosition).getTitle());
                    } else if (selectOption == WEIBO) { // -- weibo not initial yet
                        shareType = WEIBO;
                        isWeiboPosted = true;
                    }
                    break;
                case TWITTER_AUTHEN_FINISH:
                    Object[] result = (Object[]) statusUpdate.getPayload();
                    // A payload is taken as a token and secret only when it holds exactly two
                    // elements; the credentials are saved, then the post of the current title is
                    // tried again with the same twitter instance.
                    if (result != null && result.length == 2) {
                        PreferenceUtils.setIsTwitterLogin(this, true);
                        PreferenceUtils.setTwitterAccessToken(this, result[0].toString());
                        PreferenceUtils.setTwitterAccessSecret(this, result[1].toString());
                        TwitterHandler twitterHandler = new TwitterHandler(this, twitter);
                        twitterHandler.execute(getResources().getString(R.string.twitter_callback), favoriteList
                                .get(currentPosition).getTitle());
                    }
                    break;
            }
        }
    }

    @Override
    protected void publishFeedDialog() {
        // When the share dialog can't show link content, the method does nothing; otherwise the
        // title, description, page URL and picture URL all come from the favorite at
        // currentPosition.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(favoriteList.get(currentPosition).getTitle())
                    .setContentDescription(favoriteList.get(currentPosition).getDescriptions())
                    .setContentUrl(Uri.parse(favoriteList.get(currentPosition).getUrl()))
                    .setImageUrl(Uri.parse(favoriteList.get(currentPosition).getPicUrl())).build();
            shareDialog.show(linkContent);
        }
    }

    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook results go to the inherited callbackManager only while a Facebook share is in
        // progress, as recorded in shareType.
        if (shareType == FACEBOOK) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (shareType == TWITTER) {
            // Only a TWITTER_AUTH result with RESULT_OK is handled. The "oauth_verifier" extra goes
            // to TwitterAuthenTask with the same twitter instance that began the login.
            if (requestCode == TwitterHandler.TWITTER_AUTH && resultCode == RESULT_OK) {
                String verifier = (String) data.getExtras().get("oauth_verifier");
                TwitterAuthenTask task = new TwitterAuthenTask(twitter, this);
                task.execute(verifier);
            }
        }
    }

    public void imgClickHandler(final View v) {
        switch (v.getId()) {
            case R.id.imgTitle:
                // The record at currentPosition gives its image URL array, which
                // ImageGalleryActivity receives under the "slideUrl" key.
                Favorite favoriteReord = favoriteList.get(currentPosition);

                // open the ImageGalleryActivity
                Bundle bundle = new Bundle();
                bundle.putStringArray("slideUrl", favoriteReord.getImgUrlArray());
                Intent intent = new Intent(this, ImageGalleryActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    public void favoriteBtnHandler(final View v) {
        switch (v.getId()) {
            case R.id.btnShare:
                showDialog(DIALOG_SHARE);
                break;
            case R.id.btnMyFavourite:
                // Only un-liking is handled: when the current item is not liked, the button does
                // nothing, and the icon changes only if deleteData reports success.
                if (isLiked) {
                    if (FavoriteHelper.getInstance(this)
                            .deleteData(favoriteList.get(currentPosition).getPicUrl())) {
                        isLiked = false;
                        btnMyFavorite.setImageResource(R.drawable.button_like_off);
                    }
                }
                break;
        }
    }
}
