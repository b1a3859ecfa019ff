/*
 * Supplies a ListView with one row per Items entry. Each row shows the ranking, title, category,
 * site, size, file count, seeder, leecher and download counts, and publish date. getView builds or
 * recycles an ItemView, which inflates edit_track_list_item, then calls display to write every
 * field for the position from the shared Items field. Numbers are turned into text with
 * String.valueOf before setText, because setText with an int would be read as a resource id.
 */
package nEx.Software.Apps.BarTor.Components.ListAdapters;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import nEx.Software.Apps.BarTor.Components.CheckedLinearLayout;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Items;
import nEx.Software.Apps.BarTor.R;

public class ItemsAdapter extends BaseAdapter
{
	/**
	 * Shared with ItemView's display, which calls get(position) once for each field it fills.
	 */
	Items Items = null;
	Activity ActivityContext = null;
	
	public ItemsAdapter(Activity Context, ListView ttView, Items Items)
	{
		// Rows inflate their layout through this Activity, so an Activity is required.
		ActivityContext = Context;
		this.Items = Items;
	}
	
	//==============================================================================
	// Implementations of the abstract BaseAdapter methods
	//==============================================================================
	
	public int getCount()
	{
		return this.Items.size();
	}
	public Object getItem(int position)
	{
		return this.Items.get(position);
	}
	public long getItemId(int position)
	{
        // Every row reports id 0, so ListView listeners that receive an id get 0 for each item;
        // only the position tells rows apart.
        return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent )
	{
	       ItemView ItemV;

	       // A null convertView calls for a new inflated row; otherwise the recycled one is
	       // reused, and the cast holds because only one view type is reported.
	       if(convertView == null)
	               ItemV = new ItemView( ActivityContext );
	       else
	               ItemV = (ItemView)convertView;

	       // display sets all ten fields each time, so a reused row carries nothing over; FileSize
	       // 700 shows as 700 MB, and Category Video shows as Category: Video.
	       ItemV.display( position, true );
	       return ItemV;
	}
	
	//=========================================================================
	// This is the custom View for this Item
	//=========================================================================
	
    private class ItemView extends CheckedLinearLayout 
    {
    	//=====================================================================
    	// Constructor:  Setup and Initialize the ListView Item
    	//=====================================================================
    	
    	public ItemView(Context context) 
    	{
                // Only this constructor inflates, and getView relies on it; the Activity cast
                // matches the context that getView passes.
                super( context );
                ((Activity)getContext()).getLayoutInflater().inflate( R.layout.edit_track_list_item, this );
        }
        public ItemView(Context context, AttributeSet attrs) 
        {
                // No layout is inflated here, so display would find none of the ten text views.
                super(context, attrs);
        }
        
        //============================================================================
        // Get and view the data, setup the given field inside of the ListViewItem view
        //============================================================================

        public void display(int position, boolean bMark)
        {
           ( (TextView)findViewById( R.id.ItemisoHuntRanking ) ).setText( String.valueOf(Items.get(position).isoHuntRanking()) );
           ( (TextView)findViewById( R.id.ItemTitle ) ).setText( Items.get(position).Title() );
           ( (TextView)findViewById( R.id.ItemCategory ) ).setText( "Category: " + Items.get(position).Category() );
           ( (TextView)findViewById( R.id.ItemTorrentSite ) ).setText( "Site: " + Items.get(position).TorrentSite() );
           ( (TextView)findViewById( R.id.ItemFilesSize ) ).setText( String.valueOf(Items.get(position).FileSize()) + " MB" );
           ( (TextView)findViewById( R.id.ItemFilesCount ) ).setText( String.valueOf( Items.get(position).FileCount() ));
           ( (TextView)findViewById( R.id.ItemSeedersCount ) ).setText( String.valueOf( Items.get(position).SeedersCount() ));
           ( (TextView)findViewById( R.id.ItemLeechersCount ) ).setText( String.valueOf( Items.get(position).LeechersCount() ));
           ( (TextView)findViewById( R.id.ItemDownloadsCount ) ).setText( String.valueOf( Items.get(position).DownloadsCount() ));
           ( (TextView)findViewById( R.id.ItemPublishDate ) ).setText( String.valueOf(Items.get(position).PublishDate().toLocaleString()) );
        }

        //=====================================================================================
        // Custom VIEW method override called when the checked state for the Item
        // changes for a longclick selection or unselection
        //=====================================================================================
        
        protected void onCheckedChanged() 
        {
        }
    }
}
