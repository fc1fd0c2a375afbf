package com.vellafen.nwloginlib;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.plus.Plus;
import com.vellafen.nwloginlib.NwLoginLibConstants.NwLoginServiceManager_Type;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance that drives Google and Facebook login and reports each outcome to the
 * delegate registered for that service type. It is also the Google client's own connection
 * callback.
 */
public class NwLoginLib implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	
	// ***********************
	//Facebook Code
	private static NwLoginLib sharedInstance = null;
	/**
	 * Both arrays are indexed by NwLoginServiceManager_Type.GetValue(), so every service type's
	 * value must stay below that of NW_LOGIN_SERVICE_TYPE_COUNT. They are static and shared with
	 * the single instance.
	 */
	private static Activity [] clientActivities  = new Activity[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_COUNT.GetValue()];
	private static NwLoginLibDelegate [] clientDelegates  = new NwLoginLibDelegate[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_COUNT.GetValue()];
	public static final int FACEBOOK_REQUEST_FRIENDS_PERMISSION_CODE = 1000;
	
	/**
	 * Created on first call and reused afterward.
	 */
	public static NwLoginLib sharedInstance()
	{
		if( sharedInstance == null )
			sharedInstance = new NwLoginLib();
   
		return sharedInstance;
	}
	// ***********************
	public void onCreateGoogleClient(Activity activity,boolean isDriveApiEnabled)
    {
		// A second call keeps the first client and activity, and its isDriveApiEnabled is ignored.
		if( mGoogleApiClient != null )
		{
			Log.w(TAG, "Google client already created");
		}
		else if( activity == null )
        {
            Log.e(TAG,"Login activity is null; Call will be ignored");
        }
        else
		{
			clientActivities[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE.GetValue()] = activity;
		
			// Create the Google API Client with access to Plus and Games
			GoogleApiClient.Builder bld = new GoogleApiClient.Builder(activity, this, this).addApi(Plus.API)
				.addApi(Games.API).addScope(Plus.SCOPE_PLUS_LOGIN)
				.addScope(Games.SCOPE_GAMES);
		
		    //if the drive and app state API is enabled
		    //Then add the Drive and app state API and scopes
		    if( isDriveApiEnabled )
		    {
		    	bld.addApi(Drive.API).addApi(AppStateManager.API)
				   .addScope(Drive.SCOPE_APPFOLDER)
				   .addScope(AppStateManager.SCOPE_APP_STATE);
		    }
		
		    //build the google api client
		    mGoogleApiClient = bld.build();
		}
    }

	// ***********************
    public void onCreateFacebookClient(Activity activity,NwLoginLibDelegate delegate)
    {
    	if( activity == null )
        {
			Log.e(TAG,"Login activity is null; Call will be ignored");
    	}
        else
        {
			// The delegate is stored as given, even null. requestLoginForObject replaces it later.
			clientActivities[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK.GetValue()] = activity;
			clientDelegates[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK.GetValue()] = delegate;
		}
    }
	
	// ***********************

    public static GoogleApiClient getGoogleApiClient()
	{
		return mGoogleApiClient;
	}

	// ***********************

	public boolean requestLoginForObject(NwLoginServiceManager_Type type,NwLoginLibDelegate delegate,String permissions)
	{
		boolean success = false;
		
		// A null delegate returns false and leaves the stored delegate untouched. Types other than
		// Google and Facebook also return false.
		if( delegate == null )
		{
			Log.e(TAG,"Login Delegate is null; Call will be ignored");
		}
		else if( type == NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE )
		{
			//register the callback
			clientDelegates[type.GetValue()] = delegate;
			success = googleLogin();
		}
		else if( type == NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK )
		{
			//register the callback
			clientDelegates[type.GetValue()] = delegate;
			success = facebookLogin(permissions);
		}
		
		return success;
	}

	// ***********************

	public boolean requestLogoutForObject(NwLoginServiceManager_Type type)
	{
		boolean success = false;

		if( type == NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE )
		{
			success = googleLogout();
		}
		else if( type == NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK )
		{
			success = facebookLogout();
		}
		
		return success;
	}

	// ***********************

	public boolean isManagerLoggedIn(NwLoginServiceManager_Type type)
	{
		boolean success = false;

		if( type == NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE )
		{
			success = isGoogleLoggedIn();
		}
		else if( type == NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK )
		{
			success = isFacebookLoggedIn();
		}
		
		return success;
	}

	// ***********************

	public boolean tryFacebookSilentLogin()
	{
		final Activity activity = clientActivities[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK.GetValue()];
		// Expects onCreateFacebookClient to have stored an activity. Passing false to
		// openActiveSession opens only from a cached token, without showing login UI. Returns true
		// even when a session already exists and nothing is started.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Session session = Session.getActiveSession();
				if (session == null)
				{
					//open a active facebook for read session for the user
					session = new Session(activity);
					Session.setActiveSession(session);
					Session.openActiveSession(activity, false, new Session.StatusCallback()
					{
						@Override
						public void call(final Session session, final SessionState state, final Exception exception)
						{
							onSessionStateChange(session, state, exception);
						}
					});
				}
			}

				});
		//return the state to let the game know if the login process has started for facebook
		return true;
	}

	// ***********************

	boolean facebookLogin(String permissions)
	{
		//get the current app activity
		final Activity activity = clientActivities[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK.GetValue()];

		//is the activity null?
		boolean success = false;

		if(activity == null)
		{
			Log.d(TAG,"Null activity");
			success = false;
		}
		else
		{
			//create readPermissions for facebook to obtain permission from the user on
			final List<String> permissionsList =  new ArrayList<String>();
			permissionsList.add("public_profile");
			permissionsList.add("user_friends");

			//add the json array permissions to the requested permissions list
			if (permissions != null)
			{
				try
				{
					// Malformed JSON is logged and skipped. The two default permissions stay, plus
					// any entries added before the failure. Example: {"permissions":["email"]}
					// gives public_profile, user_friends, email. Duplicates are not removed.
					JSONObject jsonObject = new JSONObject(permissions);
					if( jsonObject != null )
					{
						if( jsonObject.has("permissions") )
						{
							JSONArray jsonArray = jsonObject.getJSONArray("permissions");

							for(int i = 0; i < jsonArray.length(); i++)
							{
								permissionsList.add(jsonArray.getString(i));
							}
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}


			// The session work runs later on the UI thread. The true returned below means only
			// that it was queued, and the outcome reaches the delegate through
			// onSessionStateChange or the branch at the end.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Session session = Session.getActiveSession();

					if(session == null)
					{
						// create an active session for the current activity and, if a token was loaded, open it for read with the requested permissions.
						session = new Session(activity);
						Session.setActiveSession(session);

						// Without a cached token the new session is only made active and not
						// opened, so no state callback fires on this call.
						if(session.getState().equals(SessionState.CREATED_TOKEN_LOADED))
						{
							session.openForRead(new Session.OpenRequest(activity).setPermissions(permissionsList).setCallback(new Session.StatusCallback()
							{
								@Override
								public void call(Session session, SessionState state, Exception exception)
								{
									onSessionStateChange(session, state, exception);
								}
							}));
						}
					}
					else if (!session.isOpened() && !session.isClosed())
					{
						//log into facebook for read with the requested permissions
						session.openForRead(new Session.OpenRequest(activity).setPermissions(permissionsList).setCallback(new Session.StatusCallback()
						{
							@Override
							public void call(Session session, SessionState state, Exception exception)
							{
								onSessionStateChange(session, state, exception);
							}

						}));
					}
					else if (session.isClosed())
					{
						//if the facebook session is closed try to open it for read, allow the user to log in.
						Session.openActiveSession(activity,true,permissionsList, new Session.StatusCallback()
						{
							@Override
							public void call(Session session, SessionState state, Exception exception)
							{
								onSessionStateChange(session, state, exception);
							}

						});
					}
					else if (session.isOpened())
					{
						//the facebook session is open. call the delegate to report the player has already logged in.
						NwLoginServiceManager_Type id = NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK;
						// No null check here. When reached through requestLoginForObject the
						// delegate was set non-null just before.
						clientDelegates[id.GetValue()].nwLogInFinishedCallback(id, true);
					}
				}
			});

			// start login
			success = true;
		}
		
		return success;
	}

	// ***********************

	boolean isFacebookLoggedIn()
	{
		//get the active session
		final Session session = Session.getActiveSession();
		
		//the user is logged in if the session is open
		boolean success = false;
		
		//facebook is only logged in if the active session is open
		if (session != null && session.isOpened())
		{
			success = true;
		}

		return success;
	}

	// ***********************

	boolean facebookLogout()
	{
		//get the active session
		final Session session = Session.getActiveSession();

		//logout of facebook
		if( session!= null && !session.isClosed() )
		{
			session.closeAndClearTokenInformation();
		}

		// Returns true whether or not a session existed to close.
		return true;
	}

	// ***********************
	//Google Code
	
	/**
	 * The Google Play services client object.
	 */
	private static GoogleApiClient	mGoogleApiClient;
     
	/**
	 * Determines if the client is in a resolution state, and waiting for resolution intent to return
	 */
	private boolean					mIntentInProgress;     
    
	/**
	 * The connection result that must be resolved before auth can proceed
	 */
	private ConnectionResult		mConnectionResult;
	
    /**
	 * Request code of the Google sign in resolution, and the result codes it is answered with.
	 */
	private static final int	RC_SIGN_IN_GOOGLE = 9001;
	private static final int RC_SIGN_IN_DENY = Activity.RESULT_CANCELED;
	private static final int RC_SIGN_IN_ACCEPT = Activity.RESULT_OK;
	
	/**
	 * A tag that Android uses to log debugging information to logcat.
	 */
	private final String TAG = "LoginLib";

	// ***********************

	/**
	 * Start the login sign in and return if the process has started
	 */
	boolean googleLogin()
	{
		NwLoginServiceManager_Type id = NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE;
		boolean success = false;

		if(mGoogleApiClient == null )
		{
			Log.e(TAG,"mGoogleApiClient is null");
		}
		else
		{
			// When connected but no delegate is registered, control falls through and starts a
			// resolution or connect anyway.
			if(mGoogleApiClient.isConnected())
			{
				if( clientDelegates[id.GetValue()] != null )
				{
					// Notify clients that login succeeded.
					clientDelegates[id.GetValue()].nwLogInFinishedCallback(id, true);
					return true;
				}
				else
				{
					Log.e(TAG, "Null delegate");
				}
			}

			// Launch the sign in intent for google plus
			try
			{
				// Until onConnectionFailed has stored a result, mConnectionResult is null. The
				// exception from this call then lands in the catch below, which starts connect()
				// instead. A stored result is relaunched even if it was already shown once.
				mConnectionResult.startResolutionForResult( clientActivities[id.GetValue()], RC_SIGN_IN_GOOGLE );
			}
			catch (Exception e )
			{
				//try connecting to google plus again
				try
				{
					//attempt to login to google
					mGoogleApiClient.connect();
				}
				catch ( java.lang.VerifyError exception)
				{
					exception.printStackTrace();
					return success;
				}
			}

			//return the success of starting the login process
			success = true;
		}

		return success;     
	}

	// ***********************

	boolean googleLogout()
	{
		boolean success;

		if(mGoogleApiClient == null)
		{
			Log.e(TAG,"mGoogleApiClient is null");
			//the google api client is not valid return false for logout process has not started
			success = false;
		}
		else
		{
			//if the google api is connected
			if (mGoogleApiClient.isConnected())
			{
				//log the player out
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				// Account clearing and Games sign-out use the connected client, so they must run
				// before disconnect.
				Games.signOut(mGoogleApiClient);
				mGoogleApiClient.disconnect();
			}

			//log out has occurred successfully
			success = true;
		}

		return success;
	}

	// ***********************

	public static void onStop()
	{	
		// Only disconnects. The client object is kept so a later googleLogin can connect it again.
		if (mGoogleApiClient != null)
		{
			mGoogleApiClient.disconnect();
		}
		
	}
	
	// ***********************

	boolean isGoogleLoggedIn()
	{
		boolean result;
		if( mGoogleApiClient == null )
		{
			result = false;
		}
		else
		{
			result = mGoogleApiClient.isConnected();
		}

		return result;
	}

	// ***********************
	
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		NwLoginServiceManager_Type id = NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE;

		Log.d(TAG,"onConnectionFailed");

		//If an error has occurred start a resolution
		if (!mIntentInProgress && result.hasResolution() )
		{
			try
			{
				//resolution in progress
				mIntentInProgress = true;
				// The result is kept so a later googleLogin can relaunch the same resolution.
				mConnectionResult = result;
				
				result.startResolutionForResult( clientActivities[id.GetValue()], RC_SIGN_IN_GOOGLE);
			}
			catch (IntentSender.SendIntentException e)
			{	
				//the intent could not be sent, reconnect to Google Plus API
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
		else if (clientDelegates != null)
		{
			//inform objects logged into google plus that an error has occurred
			if( clientDelegates[id.GetValue()] != null )
			{
				// Notify clients that login has failed.
				clientDelegates[id.GetValue()].nwLogInFinishedCallback(id, false);
			}
		}
	}

	// ***********************
	@Override
	public void onConnected(Bundle connectionHint)
	{
		Log.d(TAG,"onConnected");

		NwLoginServiceManager_Type id = NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE;
		
		//notify the google delegate that login succeeded
		if(clientDelegates != null)
		{
			if (clientDelegates[id.GetValue()] != null)
			{
				clientDelegates[id.GetValue()].nwLogInFinishedCallback(id, true);
			}
		}

	}

	// ***********************

	@Override
	public void onConnectionSuspended(int cause)
	{
		Log.d(TAG, "onConnectionSuspended");

		NwLoginServiceManager_Type id = NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE;

		//notify the google delegate that the connection is lost
		if(clientDelegates != null)
		{
			if( clientDelegates[id.GetValue()] != null )
			{
				clientDelegates[id.GetValue()].nwLogInFinishedCallback(id, false);
			}
		}
	}

	// ***********************
	
	public void onActivityResult(int requestCode, int responseCode,Intent intent)
	{
		// The Google and Facebook blocks are not exclusive. A result for RC_SIGN_IN_GOOGLE is also
		// passed to the active Facebook session when one exists.
		if (requestCode == RC_SIGN_IN_GOOGLE)
		{
			NwLoginServiceManager_Type id = NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_GOOGLE;

			//the resolution has finished
			mIntentInProgress = false;

			// Any response code not matched below clears mIntentInProgress but sends the delegate
			// nothing.
			if(RC_SIGN_IN_ACCEPT == responseCode )
			{
				// When not yet connected, success is not reported here. It arrives later through
				// onConnected once connect() finishes.
				if (mGoogleApiClient.isConnected())
				{
					//the user has pressed ok.
					if (clientDelegates != null)
					{
						if (clientDelegates[id.GetValue()] != null)
						{
							clientDelegates[id.GetValue()].nwLogInFinishedCallback(id, true);
						}
					}
					return;
				}
				else if (!mGoogleApiClient.isConnecting())
				{
					// Make sure we are not already connecting
					mGoogleApiClient.connect();
				}
			}
			else if(RC_SIGN_IN_DENY == responseCode)
			{
				// the user has refused to login
				Log.d( TAG,"the user refused login");
				//the user has pressed cancel.
				if (clientDelegates != null)
				{
					if (clientDelegates[id.GetValue()] != null)
					{
						clientDelegates[id.GetValue()].nwLogInFinishedCallback(id, false);
					}
				}
			}
			else if(GamesActivityResultCodes.RESULT_APP_MISCONFIGURED == responseCode)
			{
				// the game is not properly configured to access the Games service
				Log.d( TAG," the game is not properly configured to access the Games service");
				//report the failed login
				if (clientDelegates != null)
				{
					if (clientDelegates[id.GetValue()] != null)
					{
						clientDelegates[id.GetValue()].nwLogInFinishedCallback(id, false);
					}
				}
			}
			else if(GamesActivityResultCodes.RESULT_NETWORK_FAILURE == responseCode)
			{
				// a server request resulted in a network error
				Log.d( TAG," server request resulted in a network error");
				//report the failed login
				if (clientDelegates != null)
				{
					if (clientDelegates[id.GetValue()] != null)
					{
						clientDelegates[id.GetValue()].nwLogInFinishedCallback(id, false);
					}
				}
			}
			else if(GamesActivityResultCodes.RESULT_SIGN_IN_FAILED == responseCode )
			{
				Log.d( TAG," The attempt to sign in to the Games service failed. For example, this might happen if the network is flaky, or the user's account has been disabled, or consent could not be obtained.");
				//report the failed login
				if (clientDelegates != null)
				{
					if (clientDelegates[id.GetValue()] != null)
					{
						clientDelegates[id.GetValue()].nwLogInFinishedCallback(id, false);
					}
				}
			}
		}

		//if a facebook session exists and the facebook activity is registered
		if( Session.getActiveSession() != null && clientActivities[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK.GetValue()] != null)
		{
			// skip the friends permission request code
			if (requestCode != FACEBOOK_REQUEST_FRIENDS_PERMISSION_CODE)
			{
				// pass to the session's onActivityResult to obtain the callback from the user allowing or denying permission
				Session.getActiveSession().onActivityResult(clientActivities[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK.GetValue()], requestCode, responseCode, intent);
			}
		}
	}

	// ***********************

	private void onSessionStateChange(final Session session, final SessionState state, final Exception exception)
	{
		// notify the facebook delegate of the Facebook state
		if( clientDelegates[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK.GetValue()] != null )
		{
			//if the State is open call back to nwLoginFinishedCallback and send true
			if (state.isOpened())
			{
				Log.d(TAG, "Logged in");
				clientDelegates[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK.GetValue()].nwLogInFinishedCallback(NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK, true);
			}
			else if (state.isClosed())
			{
				//if the state is closed then call back to nwLoginFinishedCallback and send false
				Log.d(TAG, "Logged out");
				clientDelegates[NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK.GetValue()].nwLogInFinishedCallback(NwLoginServiceManager_Type.NW_LOGIN_SERVICE_TYPE_FACEBOOK, false);
			}
		}
		else
		{
			Log.e(TAG,"Null delegate");
		}
	}

	// ***********************
	
	
}
