/*
 * Supplies a ListView with one row per Downloads entry, showing its name, the time of its last
 * submit attempt and whether it was submitted to the client. getView builds or recycles a
 * DownloadView and calls display. display reads the shared Downloads field at the given position
 * for each of the three text views.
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
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Downloads;
import nEx.Software.Apps.BarTor.R;

public class DownloadsAdapter extends BaseAdapter 
{
	/**
	 * Shared with DownloadView's display; positions from the ListView index into it and stay below
	 * size().
	 */
	Downloads Downloads = null;
	Activity ActivityContext = null;
	
	public DownloadsAdapter( Activity Context, ListView ttView, Downloads Downloads )
	{
		// Needed because rows inflate itemview_download through this Activity's layout inflater.
		ActivityContext = Context;
		this.Downloads = Downloads;
	}
	
	//==============================================================================
	// Implementations of the abstract BaseAdapter methods
	//==============================================================================
	
	public int getCount()
	{
		return this.Downloads.size();
	}
	public Object getItem(int position)
	{
		return this.Downloads.get(position);
	}
	public long getItemId(int position)
	{
        // Row ids are the stored ID() of each download, which the ListView passes to its item
        // click and selection listeners.
        return Downloads.get(position).ID();
	}
	public View getView(int position, View convertView, ViewGroup parent )
	{
	       DownloadView ItemV;

	       // Without a recycled view a new row is inflated; a recycled one is cast back, which
	       // holds because BaseAdapter reports a single view type.
	       if(convertView == null)
	               ItemV = new DownloadView( ActivityContext );
	       else
	               ItemV = (DownloadView)convertView;

	       // All three fields are set on each call, so a reused row shows only this position;
	       // IsSubmittedToClient true becomes the text True, and false becomes False.
	       ItemV.display( position, true );
	       return ItemV;
	}
	
	//=========================================================================
	// This is the custom View for this Download
	//=========================================================================
	
    private class DownloadView extends CheckedLinearLayout 
    {
	
    	//=====================================================================
    	// Constructor:  Setup and Initialize the ListView CheckedTextView Item
    	//=====================================================================
    	
    	public DownloadView(Context context) 
    	{
                // Inflation happens only here, and the cast needs the Activity that getView hands
                // in.
                super( context );
                ((Activity)getContext()).getLayoutInflater().inflate( R.layout.itemview_download, this );
        }
        public DownloadView(Context context, AttributeSet attrs) 
        {
                // Builds the row without inflating any layout, so display would find none of its
                // views.
                super(context, attrs);
        }
        
        //============================================================================
        // Get and view the data, setup the given field inside of the ListViewItem view
        //============================================================================

        public void display(int position, boolean bMark)
        {
           ( (CheckedTextView)findViewById( R.id.DownloadTitle ) ).setText( Downloads.get(position).DownloadName() );
           ( (TextView)findViewById( R.id.DownloadDateTime ) ).setText( Downloads.get(position).DateTimeOfLastSubmitAttempt().toLocaleString() );
           ( (TextView)findViewById( R.id.DownloadSubmitted ) ).setText( Downloads.get(position).IsSubmittedToClient() ? "True" : "False" );
        }

        //=====================================================================================
        // Custom VIEW method override called when the checked state for the Download
        // changes for a longclick selection or unselection
        //=====================================================================================
        
        protected void onCheckedChanged() 
        {
       }
    }
}
