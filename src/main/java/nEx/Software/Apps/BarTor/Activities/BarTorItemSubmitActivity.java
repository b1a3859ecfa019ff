package nEx.Software.Apps.BarTor.Activities;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import nEx.Software.Apps.BarTor.Components.Submitters.ItemSubmitter;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Download;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Item;
import nEx.Software.Apps.BarTor.R;

public class BarTorItemSubmitActivity extends BarTorBaseActivity
{
	/************************************************************************
	 * Class Level Variables and Constants
	 ************************************************************************/
	private ItemSubmitter Downloader;
	private Download Download;
	public static final int REQUEST_CODE = 30303;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/************************************************************************
		 * Set the Screen Layout
		 ************************************************************************/
		setContentView(R.layout.dialog_itemsubmit);

		/************************************************************************
		 * Set the Layout Item Click Listeners
		 ************************************************************************/
		findViewById(R.id.btnCancelSubmit).setOnClickListener(ClickListener);

		/************************************************************************
		 * Get the ID of the Item to Send and Load the Item from the DB
		 ************************************************************************/
		Item Item = Application.DATABASE.GetItem(getIntent().getLongExtra("ID", -1));

		/************************************************************************
		 * Create the Download Record For the Item Being Sent
		 ************************************************************************/
		Download = new Download();
		// The Download record is created and stored before the network check. If the device is
		// offline, the record remains with IsSubmittedToClient false.
		Download.DownloadURL(Item.TorrentFileURL());
		Download.DownloadName(Item.Title());
		Download.IsSubmittedToClient(false);
		Download.DateTimeOfLastSubmitAttempt(new Date());

		// Keep the object returned by CreateDownload, so the later UpdateDownload call works on
		// the stored record.
		Download = Application.DATABASE.CreateDownload(Download);

		/************************************************************************
		 * Verify that There is a Network Connection
		 ************************************************************************/
		ConnectivityManager ConnMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, so null is checked
		// before isConnected.
		NetworkInfo networkInfo = ConnMgr.getActiveNetworkInfo();
		
		/************************************************************************
		 * Send the Item to the Client if There is a Network Connection
		 ************************************************************************/
		if (networkInfo != null && networkInfo.isConnected())
		{
			Downloader = new ItemSubmitter();
			try
			{
				// The result comes back asynchronously through CompleteListener, which sets the
				// activity result and closes the screen.
				Downloader.SubmitItem(Download, Application.DATABASE.GetActiveClientSite(), CompleteListener);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Toast.makeText(this, "No Network Connection!\nWill Try Again Later!", 2500).show();
			// Closes without calling setResult, so the caller receives RESULT_CANCELED with no
			// data and shows no message.
			finish();
		}
	}

	/************************************************************************
	 * (non-Javadoc) onKeyDown
	 * Overridden method that catches the pressing of the HARD "Back" button and cancels the Submit for the Item
	 ************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// There is deliberately no break: after cancelling, the case falls through so that
			// super still handles Back and closes the screen.
			case KeyEvent.KEYCODE_BACK:
				Downloader.CancelSubmit();
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	/************************************************************************
	 * The method called when the Cancel Button Click is processed
	 ************************************************************************/
	private View.OnClickListener ClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.btnCancelSubmit:
				{
					// This handler does not finish the activity itself.
					Downloader.CancelSubmit();
					break;
				}
			}
		}
	};

	/************************************************************************
	 * Completion Listener for ItemSubmit Call
	 ************************************************************************/
	private ItemSubmitter.OnCompleteListener CompleteListener = new ItemSubmitter.OnCompleteListener()
	{
		@Override
		public void OnComplete(Download Download, String Message, boolean Cancelled)
		{
			// Only a submit that was not cancelled records its attempt time and returns RESULT_OK.
			// The caller shows a toast with the Message only for non-cancelled results.
			if (!Cancelled)
			{
				// The attempt time is refreshed on completion, replacing the time set when the
				// record was created.
				Download.DateTimeOfLastSubmitAttempt(new Date());

				Application.DATABASE.UpdateDownload(Download);
				
				setResult(RESULT_OK, new Intent().putExtra("Message", Message));

				finish();
			}
			else
			{
				// The Message is attached here too, but the caller ignores it for RESULT_CANCELED.
				setResult(RESULT_CANCELED, new Intent().putExtra("Message", Message));

				finish();
			}
		}
	};
}
