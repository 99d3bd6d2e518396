/*
 * Either starts Twitter sign-in or posts a tweet, depending on the stored login flag. It is
 * executed with a callback URL and a message. When the user is not logged in, it sets the consumer
 * key and secret from resources and fetches a request token on a background thread. On the main
 * thread it then opens TwitterWebViewActivity at the token's authentication URL, for a result with
 * request code TWITTER_AUTH. When the user is logged in, it rebuilds the access token from
 * preferences and posts the message; that branch returns null, so nothing is launched afterwards.
 */
package com.prirono.android.social;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.prirono.android.R;
import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.PreferenceUtils;

import java.util.Observer;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterHandler extends AsyncTask<String, Void, RequestToken>
{

    public static final String URL_TWITTER_AUTH = "auth_url";
    /**
     * TwitterWebViewActivity uses this both as the query parameter it reads from the callback URL
     * and as the extra key in its result intent.
     */
    public static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    public static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";
    // Internal request code
    public static final int TWITTER_AUTH = 0;

    private Activity activity;
    private Twitter twitter;
    private ObservableObject observerObject;

    public TwitterHandler(final Activity activity, final Twitter twitter)
    {
        this.activity = activity;
        this.twitter = twitter;

        if (activity instanceof Observer)
        {
            this.observerObject = new ObservableObject();
            this.observerObject.addObserver((Observer)activity);
        }
    }

    @Override
    protected RequestToken doInBackground(String... callbackAndDefaultMsg)
    {
        RequestToken requestToken = null;
        // The argument order is fixed: index 0 is the OAuth callback URL and index 1 is the status
        // text. Passing fewer than two arguments throws here.
        String callback = callbackAndDefaultMsg[0];
        String message = callbackAndDefaultMsg[1];
        String consumer_key = activity.getResources().getString(R.string.twitter_oauth_key);
        String consumer_secret = activity.getResources().getString(R.string.twitter_oauth_secret);
        
        if (!isTwitterLoggedInAlready())
        {
            this.twitter.setOAuthConsumer(consumer_key, consumer_secret);
            try
            {
                // If this fails, the token stays null and onPostExecute skips the sign-in screen
                // without any notice.
                requestToken = this.twitter.getOAuthRequestToken(callback);
            }
            catch (TwitterException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            String access_token = PreferenceUtils.getTwitterAccessToken(activity);
            String access_token_secret = PreferenceUtils.getTwitterAccessSecret(activity);
            AccessToken accessToken = new AccessToken(access_token, access_token_secret);
            // from persistence
            try
            {
                // The consumer is set only when the shared Twitter instance has none yet. Any
                // exception from this check is ignored, and the access token is still applied.
                if(this.twitter.getConfiguration().getOAuthConsumerKey()==null)
                {
                    this.twitter.setOAuthConsumer(consumer_key, consumer_secret);
                }
            }
            catch(Exception e)
            {
            }
            this.twitter.setOAuthAccessToken(accessToken);
            try
            {
                // The message is posted only on this branch; during a first sign-in this task does
                // not post it.
                this.twitter.updateStatus(message);
            }
            catch (TwitterException e)
            {
                e.printStackTrace();
            }
        }
        return requestToken;
    }

    @Override
    protected void onPostExecute(RequestToken requestToken)
    {
        if (requestToken != null)
        {
            Intent intent = new Intent(activity, TwitterWebViewActivity.class);
            intent.putExtra("URL", requestToken.getAuthenticationURL());
            activity.startActivityForResult(intent, TWITTER_AUTH);
        }
    }

    private boolean isTwitterLoggedInAlready()
    {
        // return twitter login status from Shared Preferences
        return PreferenceUtils.getIsTwitterLogin(activity);
    }
}
