/*
 * Shows the items found by one item search as a single-choice list, filled from the application
 * database using the search ID passed in the starting intent. The list adapter, the sort button
 * and the send button all share one Items collection. Sorting reorders that collection in place
 * with ItemComparator and then refreshes the adapter. A long press opens the item's summary page
 * in a browser. The send button starts the ItemSubmit screen for the checked item with request
 * code 40404, and onActivityResult shows that screen's returned message in a toast.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;

import nEx.Software.Apps.BarTor.Components.ListAdapters.ItemsAdapter;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Item;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Items;
import nEx.Software.Apps.BarTor.R;

public class BarTorItemSearchResultsActivity extends BarTorBaseActivity
{
	/************************************************************************
	 * Class Level Variables
	 ************************************************************************/
	ListView ItemsList;
	/**
	 * Its label also records which sort comes next, because the click handler compares the label
	 * text to decide which ordering to apply.
	 */
	Button SortItemsButton;
	/**
	 * The one collection that the adapter, the sort handler and the send handler all use; sorting
	 * changes its order in place rather than building a new list.
	 */
	Items Items;
	
	/************************************************************************
	 * (non-Javadoc) Overridden Methods
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 ************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        /************************************************************************
         * Setup the Screen Layout
         ************************************************************************/
        setContentView(R.layout.screen_itemsearchresults);
        
        /************************************************************************
         * Setup Sort Items Button
         ************************************************************************/
        SortItemsButton = (Button)findViewById(R.id.SortItems);
        // The same listener serves the send button too and tells the two apart by view id; the
        // field is initialised when the activity is constructed, so it is already set when
        // onCreate runs.
        SortItemsButton.setOnClickListener(ClickListener);
        
        /************************************************************************
         * Setup Items List View
         ************************************************************************/
        ItemsList = (ListView)findViewById(R.id.ItemSearchResults);
        ItemsList.setSelector(R.drawable.transparent);
        ItemsList.setItemsCanFocus(false);
        // Single choice mode is what makes getCheckedItemPosition return the row the send handler
        // submits; it returns -1 until a row is checked.
        ItemsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ItemsList.setTextFilterEnabled(true);
    	// A transparent cache colour hint keeps the list background from being painted in a solid
    	// colour while it scrolls.
    	ItemsList.setCacheColorHint(0);
    	
    	/************************************************************************
    	 * Build the Items Collection from the Database
    	 ************************************************************************/
        Items = new Items();
        // A missing "ID" extra falls back to -1, which is passed on to the database call
        // unchanged.
        Application.DATABASE.GetAllItemsForItemSearch(getIntent().getLongExtra("ID", -1), Items);
        
        /************************************************************************
         * Setup the ItemsAdapter for the ListView
         ************************************************************************/
        ItemsList.setAdapter(new ItemsAdapter(this, ItemsList, Items));
        
        /************************************************************************
         * Setup Long Click Handler for ListView (Open Browser to isoHunt Page)
         ************************************************************************/
        ItemsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The item is looked up by position in the list's current order, so after a sort
				// the item under the finger is the one opened.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((Item)ItemsList.getItemAtPosition(position)).isoHuntSummaryPageURL())));
				
				// Returning false reports the long press as not consumed.
				return false;
			}
        });
        
        /************************************************************************
         * Setup Send To Client Button
         ************************************************************************/
        findViewById(R.id.btnSendToClient).setOnClickListener(ClickListener);
    }
    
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
    
    
    /************************************************************************
     * (non-Javadoc) onActivityResult
     * Check for the result of the Item Submit screen
     * Any result other than Cancelled will show the returned message in a Toast pop up
     ************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// This matches the request code the send button uses when it starts the ItemSubmit
			// screen.
			case 40404:
				// The submit screen sets RESULT_CANCELED when the user cancels, and it sets
				// RESULT_OK with a "Message" extra once the submit completes, so only completed
				// submits reach the toast.
				if (resultCode != RESULT_CANCELED)
					Toast.makeText(this, data.getStringExtra("Message"), 5000).show();
				
				break;
		}
	}
	

	/************************************************************************
	 * Class to Compare Items Based on Sort Criteria
	 ************************************************************************/
	private class ItemComparator implements Comparator<Item>
	{
		/**
		 * Criteria are applied in array order; a later entry only matters when every earlier one
		 * compares the two items as equal.
		 */
		private SortCriterion[] SortCriteria;
		
		public ItemComparator(SortCriterion[] SortCriteria)
		{
			this.SortCriteria = SortCriteria;
		}

		@Override
		public int compare(Item Item1, Item Item2)
		{
			// Starts at 0 so that an empty criteria array compares every pair as equal.
			int ComparisonValue = 0;
			
			// With a null array the comparison falls back to the isoHunt ranking, putting the
			// lower ranking first: rankings 3 and 5 give -(5 - 3) = -2, so Item1 sorts first.
			if (this.SortCriteria != null)
			{
				for (SortCriterion SortCriterion : this.SortCriteria)
				{
					switch (SortCriterion)
					{
						case isoHuntRankingAscending:
						{
							// This puts the higher ranking first: with Item1 at 3 and Item2 at 5,
							// 5 - 3 = 2 is positive, so Item1 sorts after Item2.
							ComparisonValue = (int)(Item2.isoHuntRanking() - Item1.isoHuntRanking());
							break;
						}
						case isoHuntRankingDescending:
						{
							ComparisonValue = -(int)(Item2.isoHuntRanking() - Item1.isoHuntRanking());
							break;
						}
						
						case TitleAscending:
						{
							// The text criteria compare case-insensitively, so "abc" and "ABC" tie
							// and fall through to the next criterion.
							ComparisonValue = Item1.Title().compareToIgnoreCase(Item2.Title());
							break;
						}
						case TitleDescending:
						{
							ComparisonValue = -Item1.Title().compareToIgnoreCase(Item2.Title());
							break;
						}
						
						case CategoryAscending:
						{
							ComparisonValue = Item1.Category().compareToIgnoreCase(Item2.Category());
							break;
						}
						case CategoryDescending:
						{
							ComparisonValue = -Item1.Category().compareToIgnoreCase(Item2.Category());
							break;
						}
						
						case TorrentSiteAscending:
						{
							ComparisonValue = Item1.TorrentSite().compareToIgnoreCase(Item2.TorrentSite());
							break;
						}
						case TorrentSiteDescending:
						{
							ComparisonValue = -Item1.TorrentSite().compareToIgnoreCase(Item2.TorrentSite());
							break;
						}
						
						// The sizes are compared directly instead of being subtracted, so the
						// result is always -1, 0 or 1 however far apart the sizes are.
						case FileSizeAscending:
						{
							if (Item1.FileSize() < Item2.FileSize())
								ComparisonValue = -1;
							if (Item1.FileSize() == Item2.FileSize())
								ComparisonValue = 0;
							if (Item1.FileSize() > Item2.FileSize())
								ComparisonValue = 1;
							break;
						}
						case FileSizeDescending:
						{
							if (Item1.FileSize() < Item2.FileSize())
								ComparisonValue = 1;
							if (Item1.FileSize() == Item2.FileSize())
								ComparisonValue = 0;
							if (Item1.FileSize() > Item2.FileSize())
								ComparisonValue = -1;
							break;
						}
						
						// Negating (b - a) gives a - b, so counts of 2 and 7 give -(7 - 2) = -5
						// and the smaller count comes first; the Descending case leaves out the
						// negation.
						case FileCountAscending:
						{
							ComparisonValue = -(Item2.FileCount() - Item1.FileCount());
							break;
						}
						case FileCountDescending:
						{
							ComparisonValue = Item2.FileCount() - Item1.FileCount();
							break;
						}
						
						case SeedersCountAscending:
						{
							ComparisonValue = -(Item2.SeedersCount() - Item1.SeedersCount());
							break;
						}
						case SeedersCountDescending:
						{
							ComparisonValue = Item2.SeedersCount() - Item1.SeedersCount();
							break;
						}
						
						case LeechersCountAscending:
						{
							ComparisonValue = -(Item2.LeechersCount() - Item1.LeechersCount());
							break;
						}
						case LeechersCountDescending:
						{
							ComparisonValue = Item2.LeechersCount() - Item1.LeechersCount();
							break;
						}
						
						case DownloadsCountAscending:
						{
							ComparisonValue = -(Item2.DownloadsCount() - Item1.DownloadsCount());
							break;
						}
						case DownloadsCountDescending:
						{
							ComparisonValue = Item2.DownloadsCount() - Item1.DownloadsCount();
							break;
						}
						
						case TorrentFileURLAscending:
						{
							ComparisonValue = Item1.TorrentFileURL().compareToIgnoreCase(Item2.TorrentFileURL());
							break;
						}
						case TorrentFileURLDescending:
						{
							ComparisonValue = -Item1.TorrentFileURL().compareToIgnoreCase(Item2.TorrentFileURL());
							break;
						}
						
						case isoHuntSummaryPageURLAscending:
						{
							ComparisonValue = Item1.isoHuntSummaryPageURL().compareToIgnoreCase(Item2.isoHuntSummaryPageURL());
							break;
						}
						case isoHuntSummaryPageURLDescending:
						{
							ComparisonValue = -Item1.isoHuntSummaryPageURL().compareToIgnoreCase(Item2.isoHuntSummaryPageURL());
							break;
						}
						
						case PublishDateAscending:
						{
							// Both dates are reduced to milliseconds with getTime before
							// comparing, so only the instants matter.
							if (Item1.PublishDate().getTime() < Item2.PublishDate().getTime())
								ComparisonValue = -1;
							if (Item1.PublishDate().getTime() == Item2.PublishDate().getTime())
								ComparisonValue = 0;
							if (Item1.PublishDate().getTime() > Item2.PublishDate().getTime())
								ComparisonValue = 1;
							break;
						}
						case PublishDateDescending:
						{
							if (Item1.PublishDate().getTime() < Item2.PublishDate().getTime())
								ComparisonValue = 1;
							if (Item1.PublishDate().getTime() == Item2.PublishDate().getTime())
								ComparisonValue = 0;
							if (Item1.PublishDate().getTime() > Item2.PublishDate().getTime())
								ComparisonValue = -1;
							break;
						}
						
						case SeederToLeecherRatioAscending:
						{
							double Item1Ratio;
							double Item2Ratio;
							
							// An item with no seeders gets a fixed ratio of 9.0, whatever its
							// leecher count. With seeders but no leechers, the code divides by
							// 0.9999 instead of zero: 5 seeders give about 5.0005. Otherwise the
							// ratio is seeders over leechers, with the cast forcing floating-point
							// division, so 3 over 2 is 1.5, not 1.
							if (Item1.SeedersCount() == 0)
								Item1Ratio = 9.0;
							else
							if (Item1.LeechersCount() == 0)
								Item1Ratio = Item1.SeedersCount()/0.9999;
							else
								Item1Ratio = (double)Item1.SeedersCount()/Item1.LeechersCount(); 
							
							if (Item2.SeedersCount() == 0)
								Item2Ratio = 9.0;
							else
							if (Item2.LeechersCount() == 0)
								Item2Ratio = Item2.SeedersCount()/0.9999;
							else
								Item2Ratio = (double)Item2.SeedersCount()/Item2.LeechersCount(); 
							
							if (Item1Ratio < Item2Ratio)
								ComparisonValue = -1;
							if (Item1Ratio == Item2Ratio)
								ComparisonValue = 0;
							if (Item1Ratio > Item2Ratio)
								ComparisonValue = 1;
							break;
						}
						case SeederToLeecherRatioDescending:
						{
							double Item1Ratio;
							double Item2Ratio;
							
							if (Item1.SeedersCount() == 0)
								Item1Ratio = 9.0;
							else
							if (Item1.LeechersCount() == 0)
								Item1Ratio = Item1.SeedersCount()/0.9999;
							else
								Item1Ratio = (double)Item1.SeedersCount()/Item1.LeechersCount(); 
							
							if (Item2.SeedersCount() == 0)
								Item2Ratio = 9.0;
							else
							if (Item2.LeechersCount() == 0)
								Item2Ratio = Item2.SeedersCount()/0.9999;
							else
								Item2Ratio = (double)Item2.SeedersCount()/Item2.LeechersCount(); 
							
							if (Item1Ratio < Item2Ratio)
								ComparisonValue = 1;
							if (Item1Ratio == Item2Ratio)
								ComparisonValue = 0;
							if (Item1Ratio > Item2Ratio)
								ComparisonValue = -1;
							break;
						}
						
						// Any criterion not listed keeps the value at 0 from the previous round,
						// because a non-zero value would already have ended the loop, so the next
						// criterion decides.
						default:
						{
							break;
						}
					}
					
					// This break sits outside the switch, so it leaves the criteria loop as soon
					// as one criterion separates the two items.
					if (ComparisonValue != 0)
						break;
				}
			}
			else
				ComparisonValue = -(int)(Item2.isoHuntRanking() - Item1.isoHuntRanking());
			
			// Returns 0 when every criterion ties.
			return ComparisonValue;
		}
	};
	
	private View.OnClickListener ClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.SortItems:
				{
					// The label names the sort the next press will apply. When it reads "Publish
					// Date", this press sorts newest date first and moves the label on to the
					// other choice.
					if (SortItemsButton.getText().toString().equals("Sort By\nPublish Date Descending"))
					{
						SortItemsButton.setText("Sort By\nSeeds Descending");
						Collections.sort(Items, new ItemComparator(new SortCriterion[]
						                                                              {
								SortCriterion.PublishDateDescending
						                                                              }));
					}
					else
					{
						SortItemsButton.setText("Sort By\nPublish Date Descending");
						// A null criteria array makes ItemComparator use its ranking fallback,
						// lowest ranking first.
						Collections.sort(Items, new ItemComparator(null));
					}
					
					// The adapter was handed this same Items object, so after the in-place sort it
					// only needs notifying to redraw the rows in their new order.
					ItemsAdapter ItemsAdapter = (ItemsAdapter)ItemsList.getAdapter();
					
					ItemsAdapter.notifyDataSetChanged();
					
					break;
				}
				
				case R.id.btnSendToClient:
				{
					// Guards an empty list as well as having no checked row, since
					// getCheckedItemPosition returns -1 when nothing is checked.
					if ((Items.size() == 0) || (ItemsList.getCheckedItemPosition() < 0)) 
						Toast.makeText(BarTorItemSearchResultsActivity.this, "Must Select An Item First", 2500).show();
					else
					{
						Item SelectedItem = (Item)ItemsList.getItemAtPosition(ItemsList.getCheckedItemPosition());
						
						// The item's database ID is what the submit screen uses to load the item
						// and create its download record.
						Intent intent = Application.GetActivityIntent(BarTorItemSearchResultsActivity.this, "ItemSubmit");
						
						intent.putExtra("ID", SelectedItem.ID());
						
						// The request code must stay 40404 for onActivityResult to show the
						// returned message.
						startActivityForResult(intent, 40404);
					}
				}
			}
		}
	};
	
	/**
	 * Each value pairs one Item field with a direction; ItemComparator takes an array of them in
	 * priority order.
	 */
	private static enum SortCriterion
	{
		isoHuntRankingAscending,
		isoHuntRankingDescending,
		TitleAscending,
		TitleDescending,
		CategoryAscending,
		CategoryDescending,
		TorrentSiteAscending,
		TorrentSiteDescending,
		FileSizeAscending,
		FileSizeDescending,
		FileCountAscending,
		FileCountDescending,
		SeedersCountAscending,
		SeedersCountDescending,
		LeechersCountAscending,
		LeechersCountDescending,
		DownloadsCountAscending,
		DownloadsCountDescending,
		TorrentFileURLAscending,
		TorrentFileURLDescending,
		isoHuntSummaryPageURLAscending,
		isoHuntSummaryPageURLDescending,
		PublishDateAscending,
		PublishDateDescending,
		SeederToLeecherRatioAscending,
		SeederToLeecherRatioDescending,
	}
}
