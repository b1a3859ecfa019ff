/*
 * Runs one stored item search and returns when its results have been saved. onCreate loads the
 * ItemSearch named by the ID extra and builds a Parser over the shared LazyListOfItems, with 25
 * items expected per batch and a total cap taken from preferences. It then starts GetItems. When
 * the handler receives the complete message, it writes the collected items to the database,
 * returns RESULT_OK with the search ID and finishes. The Cancel button and the Back key both call
 * CancelGetItems.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import nEx.Software.Apps.BarTor.BarTorApplication;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearch;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Items;
import nEx.Software.Apps.BarTor.Datafeed.Parsers.isoHunt.JSON.Parser;
import nEx.Software.Apps.BarTor.R;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BarTorItemSearchActivity extends BarTorBaseActivity
{
	/**
	 * Callers use this code to start the activity for a result; the history screen's
	 * onActivityResult matches on it.
	 */
	public static final int REQUEST_CODE = 10101;
	
	ItemSearch ItemSearch;
    HttpGet HTTPGet;
	
    Items LazyListOfItems;
    int ItemCountExpected;
    int ItemCountExpectedTotal;
	DefaultHttpClient HTTPClient;
	private Parser Parser;
    
	/**
	 * The handler is created while the activity is being constructed, so it is bound to that
	 * thread's looper and handleMessage runs there.
	 */
	Handler myGUIUpdateHandler = new Handler()
	{
          public void handleMessage(Message msg)
          {
            switch (msg.what)
            {
              case BarTorApplication.GUIUPDATEMESSAGECOMPLETE:

                BarTorItemSearchActivity.this.Application.DATABASE.CreateItems(BarTorItemSearchActivity.this.LazyListOfItems);
                
                setResult(Activity.RESULT_OK, new Intent().putExtra("ID", ItemSearch.ID()));
                BarTorItemSearchActivity.this.finish();
                
                break;
            }

            super.handleMessage(msg);
          }
      };
	
      /**
       * The total of 100 is only a default, because onCreate replaces it with the MaximumResults
       * preference before the Parser is built.
       */
      public BarTorItemSearchActivity()
      {
		this.LazyListOfItems = new Items();
		this.HTTPClient = new DefaultHttpClient();
		this.ItemCountExpected = 25;
		this.ItemCountExpectedTotal = 100;
      }
    
    
    @Override
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_itemsearch);
        
       
        this.findViewById(R.id.btnCancelSearch).setOnClickListener(ClickListener);
        
        
        this.ItemCountExpectedTotal = this.Application.PREFERENCES.MaximumResults();
        
        
        this.Application.Log("BarTorItemSearchActivity - ItemSearchID: " + this.getIntent().getLongExtra("ID", -1));
        
        // A missing ID extra is passed on as -1.
        this.ItemSearch = this.Application.DATABASE.GetItemSearch(this.getIntent().getLongExtra("ID", -1));
        
        this.Application.Log("BarTorItemSearchActivity - ItemSearchIDAfter: " + ItemSearch.ID());
	    
	    // The one handler fills both handler parameters, so every message the Parser sends arrives
	    // at handleMessage above.
	    this.Parser = new Parser(this.ItemCountExpected, this.ItemCountExpectedTotal, this.LazyListOfItems, this.myGUIUpdateHandler, this.myGUIUpdateHandler);
	    
	    this.Parser.GetItems(this.ItemSearch);
    }
    
    
    private View.OnClickListener ClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.btnCancelSearch:
					BarTorItemSearchActivity.this.Parser.CancelGetItems();
					
					break;
			}
		}
	};
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean KeyEventHandled = false;
    	
    	switch (keyCode)
    	{
    		case KeyEvent.KEYCODE_BACK:
    			// The Parser is cancelled before the default back handling, which finishes the
    			// activity.
    			this.Parser.CancelGetItems();
    			
    			KeyEventHandled = super.onKeyDown(keyCode, event);
    			break;
    			
    		default:
    			KeyEventHandled = super.onKeyDown(keyCode, event);
    			break;
    	}
    	
    	return KeyEventHandled;
    }
}
