/*
 * Supplies a ListView with one row per TorrentSites entry, each showing only the site name.
 * getCount and getItem read the shared TorrentSites field, and getView builds or recycles a
 * TorrentSiteView. getView then calls display, which reads that same field at the given position.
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
import nEx.Software.Apps.BarTor.Database.BusinessObjects.TorrentSites;
import nEx.Software.Apps.BarTor.R;

public class TorrentSitesAdapter extends BaseAdapter {
	/**
	 * Shared with the inner row view; ListView positions index into it and stay below size().
	 */
	TorrentSites TorrentSites = null;
	Activity ActivityContext = null;
	
	public TorrentSitesAdapter(Activity Context, ListView ttView, TorrentSites TorrentSites) {
		// Row views inflate itemview_torrentsite through this Activity, so an Activity is
		// required.
		ActivityContext = Context;
		this.TorrentSites = TorrentSites;
	}
	
	//==============================================================================
	// Implementations of the abstract BaseAdapter methods
	//==============================================================================
	
	public int getCount() {
		return this.TorrentSites.size();
	}
	public Object getItem(int position) {
		return this.TorrentSites.get(position);
	}
	public long getItemId(int position) {
        // The site's stored ID() becomes the row id that the ListView passes to click and
        // selection listeners.
        return TorrentSites.get(position).ID();
	}
	public View getView(int position, View convertView, ViewGroup parent ) {
	       TorrentSiteView ItemV;

	       // A new row is inflated only when nothing is recycled; the cast relies on this adapter
	       // having a single view type.
	       if(convertView == null)
	               ItemV = new TorrentSiteView(ActivityContext);
	       else
	               ItemV = (TorrentSiteView)convertView;

	       // display sets the name on each call, so a reused row shows this position's site rather
	       // than the last one it held.
	       ItemV.display(position, true);
	       return ItemV;
	}
	
	//=========================================================================
	// This is the custom View for this TorrentSite
	//=========================================================================
	
    private class TorrentSiteView extends CheckedLinearLayout {
	
    	//=====================================================================
    	// Constructor:  Setup and Initialize the ListView CheckedTextView Item
    	//=====================================================================
    	
    	public TorrentSiteView(Context context) {
                // Only this constructor inflates the row, and getView uses it; the cast needs an
                // Activity context.
                super( context );
                ((Activity)getContext()).getLayoutInflater().inflate(R.layout.itemview_torrentsite, this);
        }
        public TorrentSiteView(Context context, AttributeSet attrs) {
                // Inflates no layout, so display would find no name view on a row built here.
                super(context, attrs);
        }
        
        //============================================================================
        // Get and view the data, setup the given field inside of the ListViewItem view
        //============================================================================

        public void display(int position, boolean bMark) {
           ( (CheckedTextView)findViewById(R.id.TorrentSiteName)).setText(TorrentSites.get(position).SiteName() );
        }

        //=====================================================================================
        // Custom VIEW method override called when the checked state for the TorrentSite
        // changes for a longclick selection or unselection
        //=====================================================================================
        
        public void onCheckedChanged() {
        }
    }
}
