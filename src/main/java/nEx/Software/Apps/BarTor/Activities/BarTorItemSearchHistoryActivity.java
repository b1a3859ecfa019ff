/*
 * Lists saved item searches in a single-choice list and acts on the checked one. Open starts the
 * SearchResults screen for its ID. Re-run deletes its stored items and hands the search to the
 * application's SearchForProduct. Delete removes it from the database and from the shared
 * ItemSearches collection that the adapter shows. A long press on Delete removes every search.
 * When a BarTorItemSearchActivity result comes back, onActivityResult opens SearchResults for the
 * returned ID.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import nEx.Software.Apps.BarTor.Components.ListAdapters.ItemSearchesAdapter;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearch;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearches;
import nEx.Software.Apps.BarTor.R;

public class BarTorItemSearchHistoryActivity extends BarTorBaseActivity
{
	ItemSearches ItemSearches;
	
	Button Open;
	Button ReRun;
	Button Delete;
	/**
	 * Single-choice mode gives each button one checked row to act on, read with
	 * getCheckedItemPosition.
	 */
	ListView HistoryList;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_itemsearchhistory);
        
        this.Open = (Button)findViewById(R.id.btnSearchHistoryOpen);
        this.ReRun = (Button)findViewById(R.id.btnSearchHistoryReRun);
        this.Delete = (Button)findViewById(R.id.btnSearchHistoryDelete);
        
        this.HistoryList = (ListView)findViewById(R.id.SearchHistoryList);
        this.HistoryList.setSelector(R.drawable.transparent);
        this.HistoryList.setItemsCanFocus(false);
		this.HistoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.HistoryList.setTextFilterEnabled(true);
		this.HistoryList.setCacheColorHint(0x00000000);
        
        // The adapter is built over this same collection, so later remove and clear calls show up
        // after notifyDataSetChanged without reloading.
        this.ItemSearches = new ItemSearches();
        
        this.Application.DATABASE.GetAllItemSearches(this.ItemSearches);
        
        this.HistoryList.setAdapter(new ItemSearchesAdapter(this, this.HistoryList, this.ItemSearches));
        
        this.Open.setOnClickListener(ClickListener);
        this.ReRun.setOnClickListener(ClickListener);
        this.Delete.setOnClickListener(ClickListener);
        
        Delete.setOnLongClickListener(LongClickListener);
    }
    
    private View.OnClickListener ClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View sender)
		{
			switch (sender.getId())
			{
				case R.id.btnSearchHistoryOpen:
					// Open, Re-run and Delete share this guard: an empty list or no checked row,
					// reported as a negative position, shows a toast and does nothing.
					if ((BarTorItemSearchHistoryActivity.this.ItemSearches.size() == 0) || (BarTorItemSearchHistoryActivity.this.HistoryList.getCheckedItemPosition() < 0 )) 
					{ 
						Toast.makeText(BarTorItemSearchHistoryActivity.this, "Must Select A Search First", 2500).show(); 
					}
					else
					{
						ItemSearch SelectedItemSearch = (ItemSearch) BarTorItemSearchHistoryActivity.this.HistoryList.getItemAtPosition(HistoryList.getCheckedItemPosition());
						
						// Only the search's ID is passed; the results screen looks up the rest
						// itself.
						startActivity(BarTorItemSearchHistoryActivity.this.Application.GetActivityIntent(BarTorItemSearchHistoryActivity.this, "SearchResults").putExtra("ID",	SelectedItemSearch.ID()));
					}
					
					break;
					
				case R.id.btnSearchHistoryReRun:
					if ((BarTorItemSearchHistoryActivity.this.ItemSearches.size() == 0) || (BarTorItemSearchHistoryActivity.this.HistoryList.getCheckedItemPosition() < 0 )) 
					{ 
						Toast.makeText(BarTorItemSearchHistoryActivity.this, "Must Select A Search First", 2500).show(); 
					}
					else
					{
						ItemSearch SelectedItemSearch = (ItemSearch) BarTorItemSearchHistoryActivity.this.HistoryList.getItemAtPosition(HistoryList.getCheckedItemPosition());
						
						// Old items for the search are deleted before it runs again, so the new
						// results are not mixed with the earlier ones.
						BarTorItemSearchHistoryActivity.this.Application.DATABASE.DeleteAllItemsForItemSearch(SelectedItemSearch);
						BarTorItemSearchHistoryActivity.this.Application.SearchForProduct(BarTorItemSearchHistoryActivity.this, SelectedItemSearch);
					}
					
					break;
					
				case R.id.btnSearchHistoryDelete:
					if ((BarTorItemSearchHistoryActivity.this.ItemSearches.size() == 0) || (BarTorItemSearchHistoryActivity.this.HistoryList.getCheckedItemPosition() < 0 )) 
					{ 
						Toast.makeText(BarTorItemSearchHistoryActivity.this, "Must Select A Search First", 2500).show(); 
					}
					else
					{
						ItemSearch SelectedItemSearch = (ItemSearch)HistoryList.getItemAtPosition(HistoryList.getCheckedItemPosition());
						
						// The database row goes first, then the entry in the shared collection, so
						// the redraw matches what is stored.
						BarTorItemSearchHistoryActivity.this.Application.DATABASE.DeleteItemSearch(SelectedItemSearch);
						
						BarTorItemSearchHistoryActivity.this.ItemSearches.remove(SelectedItemSearch);
						
						((ItemSearchesAdapter)HistoryList.getAdapter()).notifyDataSetChanged();
					}
					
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
				case R.id.btnSearchHistoryDelete:
					// Every saved search is deleted, and the in-memory list is emptied to match.
					BarTorItemSearchHistoryActivity.this.Application.DATABASE.DeleteAllItemSearches();
					
					BarTorItemSearchHistoryActivity.this.ItemSearches.clear();
					
					((ItemSearchesAdapter)HistoryList.getAdapter()).notifyDataSetChanged();
					
					// Returning true consumes the long press, so the single-delete click does not
					// also run.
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// A result that was not cancelled carries the search ID; it is passed on as -1 if the
			// extra is missing.
			case (BarTorItemSearchActivity.REQUEST_CODE):
				if (resultCode != Activity.RESULT_CANCELED)
				{
					startActivity(Application.GetActivityIntent(BarTorItemSearchHistoryActivity.this, "SearchResults").putExtra("ID", data.getLongExtra("ID", -1)));
				}
		
				break;
		}
	}
}
