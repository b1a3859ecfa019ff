/*
 * Shows the stored download records in a single-choice list and lets the user remove them.
 * onCreate loads the records from the application database into the Downloads collection, and the
 * list adapter is built over that same collection. Each handler changes the database first, then
 * the in-memory collection, and then tells the adapter to redraw. Cancel removes the checked
 * record, a long press on Cancel removes all non-submitted records, and Clear Submitted deletes
 * submitted records and reloads the list. Where a record's URL points into the app's torrent
 * folder on external storage, that file is deleted as well.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import nEx.Software.Apps.BarTor.Components.ListAdapters.DownloadsAdapter;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Download;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Downloads;
import nEx.Software.Apps.BarTor.R;

public class BarTorDownloadHistoryActivity extends BarTorBaseActivity
{
	Button CancelDownload;
	Button ClearSubmitted;
	ListView HistoryList;
	
	/**
	 * The adapter holds this same instance, so a remove or clear here followed by
	 * notifyDataSetChanged updates the list without a reload.
	 */
	Downloads Downloads = new Downloads();
	
    @Override
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_downloadhistory);
        
        
        this.HistoryList = (ListView)findViewById(R.id.DownloadHistoryList);
        this.HistoryList.setItemsCanFocus(false);
        this.HistoryList.setTextFilterEnabled(true);
        this.HistoryList.setSelector(R.drawable.transparent);
        // Single-choice mode lets getCheckedItemPosition report the one chosen row, which the
        // Cancel handler relies on.
        this.HistoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A zero cache colour hint is fully transparent, so the list's background shows through
		// while it scrolls.
		this.HistoryList.setCacheColorHint(0x00000000);
        
        // The database call is handed the collection to load the records into, rather than
        // returning a new one.
        this.Application.DATABASE.GetAllDownloads(Downloads);
        
		this.HistoryList.setAdapter(new DownloadsAdapter(this, HistoryList, this.Downloads));
        
		this.CancelDownload = (Button)findViewById(R.id.btnDownloadHistoryCancel);
        this.ClearSubmitted = (Button)findViewById(R.id.btnDownloadHistoryClearSubmitted);
        
        this.CancelDownload.setOnClickListener(ClickListener);
        this.ClearSubmitted.setOnClickListener(ClickListener);
        
        this.CancelDownload.setOnLongClickListener(LongClickListener);
    }
    
    private View.OnClickListener ClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View sender)
		{
			switch (sender.getId())
			{
				case R.id.btnDownloadHistoryCancel:
					// getCheckedItemPosition returns a negative value when no row is checked, so
					// the user gets a toast instead of a failed lookup.
					if ((BarTorDownloadHistoryActivity.this.Downloads.size() == 0) || (BarTorDownloadHistoryActivity.this.HistoryList.getCheckedItemPosition() < 0 )) 
					{ 
						Toast.makeText(BarTorDownloadHistoryActivity.this, "Must Select A Download First", 2500).show(); 
					}
					else
					{
						Download SelectedDownload = (Download)HistoryList.getItemAtPosition(HistoryList.getCheckedItemPosition());
						
						// Only a URL containing the external-storage torrent folder path is
						// treated as a local file; any other URL leaves the filesystem untouched.
						if (SelectedDownload.DownloadURL().indexOf(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/Torrents/") > -1)
						{
							File TorrentFile = new File(SelectedDownload.DownloadURL());
							TorrentFile.delete();
						}
						
						
						// The record leaves the database first and then the shared collection, so
						// the redraw below matches the stored state.
						BarTorDownloadHistoryActivity.this.Application.DATABASE.DeleteDownload(SelectedDownload);
						
						BarTorDownloadHistoryActivity.this.Downloads.remove(SelectedDownload);
						
						((DownloadsAdapter)HistoryList.getAdapter()).notifyDataSetChanged();
					}
						
					break;
					
				case R.id.btnDownloadHistoryClearSubmitted:
					// After the delete, the remaining records are loaded into the same collection
					// and a fresh adapter is attached.
					BarTorDownloadHistoryActivity.this.Application.DATABASE.DeleteAllSubmittedDownloads();
					BarTorDownloadHistoryActivity.this.Application.DATABASE.GetAllDownloads(BarTorDownloadHistoryActivity.this.Downloads);
					
					BarTorDownloadHistoryActivity.this.HistoryList.setAdapter(new DownloadsAdapter(BarTorDownloadHistoryActivity.this, HistoryList, BarTorDownloadHistoryActivity.this.Downloads));
					
					break;
			}
		}
	};
	
	private View.OnLongClickListener LongClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View sender)
		{
			switch (sender.getId())
			{
				case R.id.btnDownloadHistoryCancel:
					// A separate pending list is loaded so their torrent files can be deleted
					// while their URLs are still known, before the records are removed.
					Downloads PendingDownloads = new Downloads();
					
					BarTorDownloadHistoryActivity.this.Application.DATABASE.GetAllPendingDownloads(PendingDownloads);
					
					for (Download pendingDownload : PendingDownloads)
					{
						if (pendingDownload.DownloadURL().indexOf(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/Torrents/") > -1)
						{
							File TorrentFile = new File(pendingDownload.DownloadURL());
							TorrentFile.delete();
						}
					}
					
					BarTorDownloadHistoryActivity.this.Application.DATABASE.DeleteAllNonSubmittedDownloads();
		
					BarTorDownloadHistoryActivity.this.Downloads.clear();
					
					((DownloadsAdapter)HistoryList.getAdapter()).notifyDataSetChanged();
					
					// Returning true consumes the long press, so the normal Cancel click does not
					// also fire.
					return true;
			}
			
			return false;
		}
	};
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
}
