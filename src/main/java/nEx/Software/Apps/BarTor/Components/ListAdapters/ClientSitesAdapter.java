/*
 * Supplies a ListView with one row per ClientSites entry, showing host, port and client type. The
 * ListView asks getCount for the row total and getView for each visible position. getView builds
 * or reuses a ClientSiteView and calls display, which reads the shared ClientSites field at that
 * position.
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

import nEx.Software.Apps.BarTor.Components.CheckedLinearLayout;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ClientSites;
import nEx.Software.Apps.BarTor.R;

public class ClientSitesAdapter extends BaseAdapter
{
	/**
	 * Read directly by the inner row view as well as by the adapter methods; every position the
	 * ListView passes indexes into it and stays below size().
	 */
	ClientSites ClientSites = null;
	Activity ActivityContext = null;
	
	public ClientSitesAdapter(Activity Context, ListView ttView, ClientSites ClientSites)
	{
		// New rows inflate their layout through this Activity, so it must be an Activity and not
		// just any Context.
		ActivityContext = Context;
		this.ClientSites = ClientSites;
	}
	
	//==============================================================================
	// Implementations of the abstract BaseAdapter methods
	//==============================================================================
	
	public int getCount()
	{
		return this.ClientSites.size();
	}
	public Object getItem(int position)
	{
		return this.ClientSites.get(position);
	}
	public long getItemId(int position)
	{
        // Reports the entry's own ID(), so ListView click and selection callbacks receive the
        // stored id rather than the row position.
        return ClientSites.get(position).ID();
	}
	public View getView(int position, View convertView, ViewGroup parent )
	{
	       ClientSiteView ItemV;

	       // A null convertView means nothing can be recycled; otherwise the cast relies on
	       // BaseAdapter's single view type, so only rows made here come back.
	       if(convertView == null)
	               ItemV = new ClientSiteView( ActivityContext );
	       else
	               ItemV = (ClientSiteView)convertView;

	       // The text is rewritten on every call, so a recycled row drops its old content; host
	       // nas, port 8080 and type T show as nas:8080 with T on the next line.
	       ItemV.display( position, true );
	       return ItemV;
	}
	
	//=========================================================================
	// This is the custom View for this ClientSite
	//=========================================================================
	
    private class ClientSiteView extends CheckedLinearLayout 
    {
	
    	//=====================================================================
    	// Constructor:  Setup and Initialize the ListView CheckedTextView Item
    	//=====================================================================
    	
    	public ClientSiteView(Context context) 
    	{
                // Only this constructor inflates the row layout, and getView builds rows through
                // it, so display finds its text view by id.
                super( context );
                ((Activity)getContext()).getLayoutInflater().inflate( R.layout.itemview_clientsite, this );
        }
        public ClientSiteView(Context context, AttributeSet attrs) 
        {
                super(context, attrs);
        }
        
        //============================================================================
        // Get and view the data, setup the given field inside of the ListViewItem view
        //============================================================================

        public void display(int position, boolean bMark)
        {
           ( (CheckedTextView)findViewById( R.id.ClientSiteIPAddressAndPortNumber ) ).setText( ClientSites.get(position).Host() + ":" + ClientSites.get(position).PortNumber() + "\n" + ClientSites.get(position).ClientSiteType() );
        }

        //=====================================================================================
        // Custom VIEW method override called when the checked state for the ClientSite
        // changes for a longclick selection or unselection
        //=====================================================================================
        
        protected void onCheckedChanged() 
        {
        }
    }
}
