/*
 * Supplies a ListView with one row per ItemSearches entry, showing the product name, product code
 * and search time. getView builds or recycles an ItemSearchView and calls display, which reads the
 * shared ItemSearches field at the given position. getCount, getItem and getItemId read that same
 * collection, so the row count and the row contents come from one source.
 */
package nEx.Software.Apps.BarTor.Components.ListAdapters;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import nEx.Software.Apps.BarTor.Components.CheckedLinearLayout;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearches;
import nEx.Software.Apps.BarTor.R;

public class ItemSearchesAdapter extends BaseAdapter 
{
	/**
	 * Read by the row view as well as the adapter methods, so both work on the same collection.
	 */
	ItemSearches ItemSearches = null;
	Activity ActivityContext = null;
	
	public ItemSearchesAdapter(Activity Context, ListView ItemView, ItemSearches ItemSearches)
	{
		// Held for row construction: ItemSearchView inflates itemview_itemsearch through this
		// Activity's layout inflater.
		ActivityContext = Context;
		this.ItemSearches = ItemSearches;
	}
	
	//==============================================================================
	// Implementations of the abstract BaseAdapter methods
	//==============================================================================
	
	public int getCount()
	{
		return this.ItemSearches.size();
	}
	public Object getItem(int position)
	{
		return this.ItemSearches.get(position);
	}
	public long getItemId(int position)
	{
        // Uses the search's stored ID() as the row id, so listeners receive that id instead of the
        // list position.
        return ItemSearches.get(position).ID();
	}
	public View getView(int position, View convertView, ViewGroup parent )
	{
	       ItemSearchView ItemV;

	       // Reusing a recycled row skips inflating the layout again; the cast holds because this
	       // adapter supplies a single view type.
	       if(convertView == null)
	               ItemV = new ItemSearchView( ActivityContext );
	       else
	               ItemV = (ItemSearchView)convertView;

	       // Each call sets the title, code and time anew, so a reused row keeps nothing from its
	       // previous position.
	       ItemV.display( position, true );
	       return ItemV;
	}
	
	//=========================================================================
	// This is the custom View for this ItemSearch
	//=========================================================================
	
    private class ItemSearchView extends CheckedLinearLayout 
    {
	
    	//=====================================================================
    	// Constructor:  Setup and Initialize the ListView CheckedTextView Item
    	//=====================================================================
    	
    	public ItemSearchView(Context context) 
    	{
                // This is the only constructor that inflates the row; the cast to Activity holds
                // because getView passes ActivityContext.
                super( context );
                ((Activity)getContext()).getLayoutInflater().inflate( R.layout.itemview_itemsearch, this );
        }
        public ItemSearchView(Context context, AttributeSet attrs) 
        {
                // Leaves the row without child views, so display would find no views to fill on a
                // row built here.
                super(context, attrs);
        }
        
        //============================================================================
        // Get and view the data, setup the given field inside of the ListViewItem view
        //============================================================================

        public void display(int position, boolean bMark)
        {
           ( (CheckedTextView)findViewById( R.id.ItemSearchTitle ) ).setText( ItemSearches.get(position).ProductName() );
           ( (TextView)findViewById( R.id.ItemSearchUPC ) ).setText( ItemSearches.get(position).ProductCode() );
           ( (TextView)findViewById( R.id.ItemSearchDateTime ) ).setText( ItemSearches.get(position).DateTimeOfSearch().toLocaleString() );
        }

        //=====================================================================================
        // Custom VIEW method override called when the checked state for the ItemSearch
        // changes for a longclick selection or unselection
        //=====================================================================================
        
        protected void onCheckedChanged() 
        {
        }
    }
}
