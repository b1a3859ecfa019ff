/*
 * Holds app-wide state: one database adapter and the preferences loaded from it, which activities
 * reach through this Application object. onCreate opens the database and then loads preferences,
 * and onTerminate waits for a history cleanup before closing the database, so database work falls
 * between those two calls. The cleanup runs on a background thread. It deletes old item searches
 * and downloads using cutoffs taken from two preference values, then resubmits pending downloads.
 * A shared completion listener saves the result of each resubmission. GetActivityIntent turns a
 * screen name into an explicit intent, and SearchForProduct uses it to launch a search for a
 * stored ItemSearch.
 */
package nEx.Software.Apps.BarTor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.GregorianCalendar;

import nEx.Software.Apps.BarTor.Activities.BarTorAboutActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorDownloadHistoryActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorEditClientSiteActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorItemSearchActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorItemSearchHistoryActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorItemSearchResultsActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorItemSubmitActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorMainActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorMenuActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorSelectClearHistoryFrequencyActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorSelectClientSiteTypeActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorSelectMaximumResultsActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorTitleSearchActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorUpdateSettingsActivity;
import nEx.Software.Apps.BarTor.Components.Submitters.ItemSubmitter;
import nEx.Software.Apps.BarTor.Database.Adapters.DefaultAdapter;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Download;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Downloads;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearch;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Preferences;

public class BarTorApplication extends Application {
	public static final int GUIUPDATEMESSAGECOMPLETE = 54535251;
	public static final int GUIUPDATEMESSAGEPROGRESS = 12131415;
	public static final int GUIUPDATEMESSAGECANCELED = 32343135;
	/**
	 * A single adapter instance that every method here uses; it is only open between onCreate and
	 * onTerminate.
	 */
	public final DefaultAdapter DATABASE = new DefaultAdapter(); 
	/**
	 * Stays null until onCreate loads it, and the cleanup thread reads it, so CleanupHistory must
	 * not run before onCreate.
	 */
	public Preferences PREFERENCES;
    /**
     * Shared by every resubmission started in CleanupHistory. A completion that was not cancelled
     * stamps the current time as the last submit attempt and writes the download back; a cancelled
     * one is only logged and leaves the stored row unchanged.
     */
    private ItemSubmitter.OnCompleteListener CompleteListener = new ItemSubmitter.OnCompleteListener() {
		@Override
		public void OnComplete(Download download, String Message,
				boolean Cancelled) {
	  		if (!Cancelled) {
	    		Log("Completed Message: " + Message);
				download.DateTimeOfLastSubmitAttempt(new Date());
				DATABASE.UpdateDownload(download);
	    	} else {
	    		Log("Completed Message: " + Message);
	    	}
		}
	};	
	
	@Override
	public void onCreate() {
		super.onCreate();  
		// The database has to be open before GetPreferences can read from it.
		DATABASE.OpenDatabase();
		PREFERENCES = DATABASE.GetPreferences();
	}

	@Override
	public void onTerminate() {
		// Cleanup ends before the database is closed.
		try {
			// join blocks until the cleanup thread's run method returns. If the wait is
			// interrupted, the stack trace is printed and the database is closed without waiting
			// further.
			CleanupHistory().join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		DATABASE.CloseDatabase();
		super.onTerminate();
	}
	
	/**
	 * Looks up the search screen's intent and passes the search's ID as the "ID" extra.
	 */
	public void SearchForProduct(Activity ActivityContext,ItemSearch itemSearch){
			// The result comes back to ActivityContext's onActivityResult with request code BarTorItemSearchActivity.REQUEST_CODE.
			ActivityContext.startActivityForResult(GetActivityIntent(ActivityContext,"Search").putExtra("ID", itemSearch.ID()), BarTorItemSearchActivity.REQUEST_CODE);	
		}	
	
	public void Log(String value)
	{
		// Every message goes to the verbose level under the fixed tag "TAG".
		Log.v("TAG", value);
	}
	
	public Thread CleanupHistory(){
		Log("Cleaning Up Search and Download History...");
    	
    	// The cleanup, deletes and resends run on their own thread. start() returns straight away
    	// without waiting, so CleanupHistory ends before this work is done; it returns the thread.
    	Thread cleanupthread = new Thread() {
			@SuppressWarnings("unused")
			public void run() {
		    	// Expected values are 0 to 4. Any other value matches no case, so no searches are
		    	// deleted.
		    	switch (PREFERENCES.ClearSearchHistory())
		    	{
		    		// Case 0 removes every search whatever its age.
		    		case 0: //// ALL - Clear all history		    	
		    			DATABASE.DeleteAllItemSearches();
		    			break;
		    		case 1: //// 1 HOUR - Clear history at least 1 hour old
						// The cutoff is the current time minus one hour; a cleanup run at 14:30
						// deletes searches dated before 13:30.
						GregorianCalendar TIME = (GregorianCalendar) GregorianCalendar.getInstance();
	    				TIME.add(GregorianCalendar.HOUR, -1);
	    				DATABASE.DeleteAllItemSearchesByTime(new Date(TIME.getTimeInMillis()));
		    			break;
		    		case 2: //// 1 DAY - Clear history at least 1 day old
						// TIME was declared under case 1, but it is in scope for the whole switch
						// block, so cases 2 to 4 assign it again before they use it.
						TIME = (GregorianCalendar) GregorianCalendar.getInstance();
	    				TIME.add(GregorianCalendar.DATE, -1);
	    				DATABASE.DeleteAllItemSearchesByTime(new Date(TIME.getTimeInMillis()));
		    			break;
		    		case 3: //// 1 MONTH - Clear history at least 1 month old
						TIME = (GregorianCalendar) GregorianCalendar.getInstance();
	    				// GregorianCalendar clamps the day of the month, so on March 31 this
	    				// cutoff becomes the last day of February.
	    				TIME.add(GregorianCalendar.MONTH, -1);
	    				DATABASE.DeleteAllItemSearchesByTime(new Date(TIME.getTimeInMillis()));
		    			break;
		    		case 4: //// 1 YEAR - Clear history at least 1 year old
						TIME = (GregorianCalendar) GregorianCalendar.getInstance();
	    				TIME.add(GregorianCalendar.YEAR, -1);
	    				DATABASE.DeleteAllItemSearchesByTime(new Date(TIME.getTimeInMillis()));
		    			break;
		    	}		
		    	//// Clear old downloads
		    	switch(PREFERENCES.ClearDownloadHistory())
		    	{
		    		// This switch is a new block, so TIME has to be declared again under case 1,
		    		// and the same value rules apply. These deletions run before the pending list
		    		// is read.
		    		case 0: //// ALL - Clear all history	    	
		    			DATABASE.DeleteAllSubmittedDownloads();
		    			break;
		    		case 1: //// 1 HOUR - Clear history at least 1 hour old
						GregorianCalendar TIME = (GregorianCalendar) GregorianCalendar.getInstance();
	    				TIME.add(GregorianCalendar.HOUR, -1);
	    				DATABASE.DeleteAllSubmittedDownloadsByTime(new Date(TIME.getTimeInMillis()));
		    			break;
		    		case 2: //// 1 DAY - Clear history at least 1 day old
						TIME = (GregorianCalendar) GregorianCalendar.getInstance();
	    				TIME.add(GregorianCalendar.DATE, -1);
	    				DATABASE.DeleteAllSubmittedDownloadsByTime(new Date(TIME.getTimeInMillis()));
		    			break;
		    		case 3: //// 1 MONTH - Clear history at least 1 month old
						TIME = (GregorianCalendar) GregorianCalendar.getInstance();
	    				TIME.add(GregorianCalendar.MONTH, -1);
	    				DATABASE.DeleteAllSubmittedDownloadsByTime(new Date(TIME.getTimeInMillis()));
		    			break;
		    		case 4: //// 1 YEAR - Clear history at least 1 year old
						TIME = (GregorianCalendar) GregorianCalendar.getInstance();
	    				TIME.add(GregorianCalendar.YEAR, -1);
	    				DATABASE.DeleteAllSubmittedDownloadsByTime(new Date(TIME.getTimeInMillis()));
		    			break;
		    	}

		    	//// Resend Downloads
		    	Log("Trying To Resend Downloads...");
				// The list is filled in place by GetAllPendingDownloads, so it holds only the
				// downloads still pending after the deletions above.
				Downloads downloads = new Downloads();
		    	DATABASE.GetAllPendingDownloads(downloads);	
		    	for (Download download : downloads) {
					// Each download gets its own submitter. The active client site is looked up
					// again for every download, inside the loop.
					ItemSubmitter itemSubmitter = new ItemSubmitter();
					try {
						itemSubmitter.SubmitItem(download, DATABASE.GetActiveClientSite(), CompleteListener);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
		    	}
			}
    	};
    	cleanupthread.start();
    	return cleanupthread;
	}
	
	/**
	 * @param ActivityContext -A reference to the activity calling this function (usually implied by using "this" in the parameter)
	 * @param ClassName -A string representation of the class we need the intent for
	 */
	public Intent GetActivityIntent(Activity ActivityContext,String ClassName){
		// Each comparison calls equals on a string literal, so a null ClassName matches no branch
		// instead of throwing.
		Intent result;	

		//// Check which screen to open and go there
		if ("Main".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorMainActivity.class);
		} else if ("Menu".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorMenuActivity.class);
		} else if ("About".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorAboutActivity.class);
		} else if ("Search".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorItemSearchActivity.class);
		} else if ("TitleSearch".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorTitleSearchActivity.class);
		} else if ("SearchResults".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorItemSearchResultsActivity.class);
		} else if ("SearchHistory".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorItemSearchHistoryActivity.class);
		} else if ("DownloadHistory".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorDownloadHistoryActivity.class);
		} else if ("UpdateSettings".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorUpdateSettingsActivity.class);
		} else if ("EditClientSite".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorEditClientSiteActivity.class);
		} else if ("SelectClearHistoryFrequency".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorSelectClearHistoryFrequencyActivity.class);
		} else if ("SelectMaximumResults".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorSelectMaximumResultsActivity.class);
		} else if ("SelectClientSiteType".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorSelectClientSiteTypeActivity.class);
		} else if  ("ItemSubmit".equals(ClassName)){
			result = new Intent();
		    result.setClass(this, BarTorItemSubmitActivity.class);
		} else {
			// An unknown screen name yields null, so callers must check the result before using
			// it.
			result = null;
		}
		return result;
	}
}
