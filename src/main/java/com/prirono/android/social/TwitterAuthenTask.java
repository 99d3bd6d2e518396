/*
 * Finishes Twitter sign-in by exchanging an OAuth verifier for an access token on a background
 * thread, then sends the token and secret to one observer on the main thread. The verifier must be
 * the first execute argument. The Twitter instance must be the one that fetched the request token
 * earlier, because only the verifier is passed to the exchange. The payload is an Object[] holding
 * the token first and the secret second.
 */
package com.prirono.android.social;

import android.os.AsyncTask;

import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observer;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

public class TwitterAuthenTask extends AsyncTask<String, Void, AccessToken>
{

	private Twitter twitter;
	private ObservableObject observerObject;

	public TwitterAuthenTask(final Twitter twitter, final Observer observer)
	{
		this.twitter = twitter;
		this.observerObject = new ObservableObject();
		this.observerObject.addObserver(observer);
	}

	@Override
	protected AccessToken doInBackground(String... params)
	{
		String oauthVerifier = params[0];
		AccessToken oAuthAccessToken = null;
		try
		{
			oAuthAccessToken = this.twitter.getOAuthAccessToken(oauthVerifier);
		}
		catch (TwitterException e1)
		{
			e1.printStackTrace();
		}
		return oAuthAccessToken;
	}

	@Override
	protected void onPostExecute(AccessToken oAuthAccessToken)
	{
		// If the exchange fails, the result is null and no update is sent at all.
		if (oAuthAccessToken != null)
		{
			String theToken = oAuthAccessToken.getToken();
			String theTokenSecret = oAuthAccessToken.getTokenSecret();
			this.observerObject.setChanged();
			StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.TWITTER_AUTHEN_FINISH, new Object[] { theToken, theTokenSecret });
			this.observerObject.notifyObservers(update);
		}
	}
}
