/*
 * Supplies a ListView with one row per Products entry, showing the name, UPC, website, and price
 * with condition. getView builds or recycles a ProductView and calls display. display reads the
 * shared Products field at the given position for each text view and rewrites all four on every
 * call.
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
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Products;
import nEx.Software.Apps.BarTor.R;

public class ProductsAdapter extends BaseAdapter 
{
	/**
	 * Read by ProductView's display as well as by the adapter; positions from the ListView index
	 * into it and stay below size().
	 */
	Products Products = null;
	Activity ActivityContext = null;
	
	public ProductsAdapter( Activity Context, ListView ttView, Products Products )
	{
		// Rows inflate itemview_product through this Activity's layout inflater, which is why the
		// type is Activity.
		ActivityContext = Context;
		this.Products = Products;
	}
	
	//==============================================================================
	// Implementations of the abstract BaseAdapter methods
	//==============================================================================
	
	public int getCount()
	{
		return this.Products.size();
	}
	public Object getItem(int position)
	{
		return this.Products.get(position);
	}
	public long getItemId(int position)
	{
        // The row id is the product's getID(), which the ListView hands to its listeners in place
        // of the position.
        return Products.get(position).getID();
	}
	public View getView(int position, View convertView, ViewGroup parent )
	{
	       ProductView ItemV;

	       // A recycled row is reused when one is offered, and a new one is inflated otherwise;
	       // the cast holds because BaseAdapter reports a single view type.
	       if(convertView == null)
	               ItemV = new ProductView( ActivityContext );
	       else
	               ItemV = (ProductView)convertView;

	       // All four fields are rewritten on each call; price 12.50 with condition New shows as
	       // 12.50 (Condition: New).
	       ItemV.display( position, true );
	       return ItemV;
	}

	//=========================================================================
	// This is the custom View for this Product
	//=========================================================================
	
    private class ProductView extends CheckedLinearLayout
    {
    	//=====================================================================
    	// Constructor:  Setup and Initialize the ListView CheckedTextView Item
    	//=====================================================================
    	
    	public ProductView(Context context) 
    	{
                // This is the inflating constructor that getView uses; the cast needs the Activity
                // context that getView supplies.
                super( context );
                ((Activity)getContext()).getLayoutInflater().inflate( R.layout.itemview_product, this );
        }
        public ProductView(Context context, AttributeSet attrs) 
        {
                // Inflates nothing, so display on such a view would find no text views.
                super(context, attrs);
        }
        
        //============================================================================
        // Get and view the data, setup the given field inside of the ListViewItem view
        //============================================================================

        public void display(int position, boolean bMark)
        {
           ( (CheckedTextView)findViewById( R.id.ProductTitle ) ).setText( Products.get(position).getNAME() );
           ( (TextView)findViewById( R.id.ProductUPC ) ).setText( Products.get(position).getUPC() );
           ( (TextView)findViewById( R.id.ProductWEBSITE ) ).setText( Products.get(position).getWEBSITE() );
           ( (TextView)findViewById( R.id.ProductPRICE ) ).setText( Products.get(position).getPRICE()+" (Condition: "+Products.get(position).getCONDITION()+")" );
        }

        //=====================================================================================
        // Custom VIEW method override called when the checked state for the Product
        // changes for a longclick selection or unselection
        //=====================================================================================
        
        protected void onCheckedChanged() 
        {
        }
    }
}
