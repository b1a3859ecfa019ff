/*
 * Builds a three-tab settings screen (general, client sites, torrent sites) that reads its current
 * values from Application.PREFERENCES and Application.DATABASE and writes most changes straight
 * back. onCreate fills the two site lists, sets their check marks and hooks every button to the
 * shared ClickListener. The history-frequency, maximum-results and client-site add/edit buttons
 * open other activities with startActivityForResult, and onActivityResult routes each reply by its
 * request code. The ClientSites and TorrentSites fields hold the lists behind the adapters, so
 * they must stay in step with the database: deletes change the list in place, and adds or edits
 * reload it and install a new adapter.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import nEx.Software.Apps.BarTor.Components.CheckedLinearLayout;
import nEx.Software.Apps.BarTor.Components.ListAdapters.ClientSitesAdapter;
import nEx.Software.Apps.BarTor.Components.ListAdapters.TorrentSitesAdapter;
import nEx.Software.Apps.BarTor.Components.TabHost;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ClientSite;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ClientSites;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.TorrentSite;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.TorrentSites;
import nEx.Software.Apps.BarTor.R;

public class BarTorUpdateSettingsActivity extends BarTorBaseTabActivity {
	/**
	 * Request code for the client-site editor, so onActivityResult can tell its replies apart from
	 * the two pickers.
	 */
	private static final int EDIT_CLIENT_SITE_CODE = 20202;
	
	TabHost mTabHost;
	ListView ClientSitesList;
	ListView TorrentSitesList;
	ListView ClearSearchHistoryList;
	ListView ClearDownloadHistoryList;
	Button ShowClearSearchHistory;
	Button ShowClearDownloadHistory;
	Button ShowMaximumResults;
	/**
	 * Backing list for ClientSitesAdapter; a delete changes it in place, while an add or edit
	 * replaces it with a freshly loaded instance.
	 */
	ClientSites ClientSites;
	TorrentSites TorrentSites;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_updatesettings);
        mTabHost = getTabHost();

        //Sets The Tab Top Padding.
        mTabHost.setPadding(0, 10, 0, 0);

        // Each tab's content is a view id from screen_updatesettings, so these calls need
        // setContentView to have run first.
        mTabHost.addTab(mTabHost.newTabSpec("tab_test1").setIndicator("General").setContent(R.id.tabGeneralSettings));
        mTabHost.addTab(mTabHost.newTabSpec("tab_test2").setIndicator("Client Sites").setContent(R.id.tabClientSiteSettings));
        mTabHost.addTab(mTabHost.newTabSpec("tab_test3").setIndicator("Torrent Sites").setContent(R.id.tabTorrentSiteSettings));

        
        mTabHost.setCurrentTab(0);
        
        ClientSitesList=(ListView)findViewById(R.id.ClientSites);
        TorrentSitesList=(ListView)findViewById(R.id.TorrentSites);
        ShowClearSearchHistory =(Button)findViewById(R.id.ShowClearSearchHistory);
        ShowClearDownloadHistory =(Button)findViewById(R.id.ShowClearDownloadHistory);
        ShowMaximumResults =(Button)findViewById(R.id.ShowMaximumResults);
        
        
        ShowClearSearchHistory.setOnClickListener(ClickListener);
        ShowClearDownloadHistory.setOnClickListener(ClickListener);
        ShowMaximumResults.setOnClickListener(ClickListener);
        

        // The stored clear-history setting is used directly as an index into
        // clear_history_options, so it must lie within that array; a stored 2, for example, shows
        // the third entry.
        ShowClearSearchHistory.setText(getResources().getStringArray(R.array.clear_history_options)[Application.PREFERENCES.ClearSearchHistory()]);
        ShowClearDownloadHistory.setText(getResources().getStringArray(R.array.clear_history_options)[(Application.PREFERENCES.ClearDownloadHistory())]);
        ShowMaximumResults.setText(String.valueOf(Application.PREFERENCES.MaximumResults()));
        
    	TorrentSites = new TorrentSites();
    	// GetAllTorrentSites fills the collection it is given rather than returning a new one.
    	Application.DATABASE.GetAllTorrentSites(TorrentSites);

        TorrentSitesList.setAdapter(new TorrentSitesAdapter(this, TorrentSitesList, TorrentSites));
        TorrentSitesList.setSelector(R.drawable.transparent);
        TorrentSitesList.setItemsCanFocus(false);
        // Multiple choice lets each torrent site keep its own check mark, matching its own
        // IsActiveInResults flag.
        TorrentSitesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        TorrentSitesList.setTextFilterEnabled(true);
        TorrentSitesList.setCacheColorHint(0);
        
        // X indexes both the list rows and TorrentSites, which relies on the adapter showing sites
        // in collection order.
        for (int X =0; X < TorrentSites.size(); X++){
            TorrentSitesList.setItemChecked(X, TorrentSites.get(X).IsActiveInResults());
        }

        TorrentSitesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	TorrentSite SelectedTorrentSite = (TorrentSite)TorrentSitesList.getItemAtPosition(position);
		    	// In multiple-choice mode the ListView toggles the row's checked state before
		    	// calling this listener, so isChecked is the new choice, and it is saved at once.
		    	SelectedTorrentSite.IsActiveInResults(((CheckedLinearLayout)view).isChecked());
		    	Application.DATABASE.UpdateTorrentSite(SelectedTorrentSite);
		    }
		});
        

        ((CheckedTextView)findViewById(R.id.TorrentSitesOmitUnknownSites)).setChecked(Application.PREFERENCES.OmitUnknownTorrentSites());
        findViewById(R.id.TorrentSitesOmitUnknownSites).setOnClickListener(ClickListener);

        
        
        ClientSites = new ClientSites();
    	Application.DATABASE.GetAllClientSites(ClientSites);

        ClientSitesList.setAdapter(new ClientSitesAdapter(this, ClientSitesList, ClientSites));
        ClientSitesList.setSelector(R.drawable.transparent);
        ClientSitesList.setItemsCanFocus(false);
        // Single choice means at most one row shows checked, matching the one active client site.
        ClientSitesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ClientSitesList.setTextFilterEnabled(true);
        ClientSitesList.setCacheColorHint(0);
        
        // Only active sites get a check; in single-choice mode, if several were flagged active,
        // the last one checked would win.
        for (int X =0; X < ClientSites.size(); X++){
        	if (ClientSites.get(X).IsActiveClientSite()){
            	ClientSitesList.setItemChecked(X, ClientSites.get(X).IsActiveClientSite());
        	}
        }
        
        ClientSitesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	ClientSite SelectedClientSite = (ClientSite)ClientSitesList.getItemAtPosition(position);
		    	// The tapped site is made active in the database, then ClientSites is passed back
		    	// to GetAllClientSites to pick up the changed active flags.
		    	Application.DATABASE.UpdateActiveClientSite(SelectedClientSite);
		    	Application.DATABASE.GetAllClientSites(ClientSites);
		    }
		});

        ClientSitesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false leaves the long press unhandled.
				return false;
			}
            
		});

        findViewById(R.id.btnClientSitesAdd).setOnClickListener(ClickListener);
        findViewById(R.id.btnClientSitesEdit).setOnClickListener(ClickListener);
        findViewById(R.id.btnClientSitesDelete).setOnClickListener(ClickListener);
    }
	
	/**
	 * One listener serves every clickable control on the screen and dispatches on the view id.
	 */
	private View.OnClickListener ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent mIntent;
			switch(v.getId()){
			case R.id.btnClientSitesAdd:
				//Open The Client Site Editor To Add A New Client Site...
				mIntent = Application.GetActivityIntent(BarTorUpdateSettingsActivity.this, "EditClientSite").setAction("ADD");
				startActivityForResult(mIntent, EDIT_CLIENT_SITE_CODE);
				break;
			case R.id.btnClientSitesEdit:
				// getCheckedItemPosition is negative when no row is checked, so together with the
				// size check this keeps getItemAtPosition from being asked for a missing row.
				if (ClientSites.size() != 0 && ClientSitesList.getCheckedItemPosition() >= 0){
					ClientSite SelectedClientSite = (ClientSite)ClientSitesList.getItemAtPosition(ClientSitesList.getCheckedItemPosition());

					mIntent = Application.GetActivityIntent(BarTorUpdateSettingsActivity.this, "EditClientSite").setAction("EDIT");
					// All fields of the selected site go to the editor, including ID, which comes
					// back in the result so UpdateClientSite can target the same row.
					mIntent.putExtra("ID", SelectedClientSite.ID());
					mIntent.putExtra("IPADDRESS", SelectedClientSite.Host());
					mIntent.putExtra("PORTNUMBER", SelectedClientSite.PortNumber());
					mIntent.putExtra("USERNAME", SelectedClientSite.UserName());
					mIntent.putExtra("PASSWORD", SelectedClientSite.Password());
					mIntent.putExtra("CLIENTSITETYPE", SelectedClientSite.ClientSiteType());
					mIntent.putExtra("DEFAULT", SelectedClientSite.IsActiveClientSite());
					startActivityForResult(mIntent, EDIT_CLIENT_SITE_CODE);
				} else {
					Toast.makeText(BarTorUpdateSettingsActivity.this, "Must Select A Client Site First", 2500).show();
				}
				break;
			case R.id.btnClientSitesDelete:
				if (ClientSites.size() != 0 && ClientSitesList.getCheckedItemPosition() >= 0){
					ClientSite SelectedClientSite = (ClientSite)ClientSitesList.getItemAtPosition(ClientSitesList.getCheckedItemPosition());
					// The row is removed from the database and from the in-memory list, then the
					// adapter is notified so the list redraws without a reload.
					Application.DATABASE.DeleteClientSite(SelectedClientSite);
					ClientSites.remove(SelectedClientSite);
					((ClientSitesAdapter)ClientSitesList.getAdapter()).notifyDataSetChanged();
				} else {
					Toast.makeText(BarTorUpdateSettingsActivity.this, "Must Select A Client Site First", 2500).show();
				}
				break;
			case R.id.ShowClearSearchHistory:
				// Both history buttons open the same picker; onActivityResult reads HistoryType
				// back from the returned data to choose which button to relabel.
				startActivityForResult(
					Application.GetActivityIntent(BarTorUpdateSettingsActivity.this, "SelectClearHistoryFrequency")
					.putExtra("HistoryType", "Search"),
					60606);
				break;
			case R.id.ShowClearDownloadHistory:
				startActivityForResult(
					Application.GetActivityIntent(BarTorUpdateSettingsActivity.this, "SelectClearHistoryFrequency")
					.putExtra("HistoryType", "Download"),
					60606);
				break;
			case R.id.ShowMaximumResults:
				startActivityForResult(
					Application.GetActivityIntent(BarTorUpdateSettingsActivity.this, "SelectMaximumResults"),
					70707);
				break;
			case R.id.TorrentSitesOmitUnknownSites:
				((CheckedTextView)findViewById(R.id.TorrentSitesOmitUnknownSites)).setChecked(!((CheckedTextView)findViewById(R.id.TorrentSitesOmitUnknownSites)).isChecked());
				Application.PREFERENCES.OmitUnknownTorrentSites(((CheckedTextView)findViewById(R.id.TorrentSitesOmitUnknownSites)).isChecked());
				Application.DATABASE.UpdatePreferences(Application.PREFERENCES);
				break;
			}
		}
	};

    public void onResume() {
        super.onResume();
    }

	public void onPause(){
		super.onPause();
	}
	
	/**
	 * Replies are routed by request code, and a cancelled reply changes nothing on screen.
	 */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
	   ClientSite clientSite;
	   switch (requestCode) {
	   //Edit Client Site...
	   case EDIT_CLIENT_SITE_CODE:
		   if (resultCode != RESULT_CANCELED){
			   
				// The editor returns the action it was started with; ADD creates a new row, and
				// any other action falls through to the update path below.
				if (data.getAction().equals("ADD")){
					// A missing ID extra becomes -1L.
					clientSite = new ClientSite(data.getLongExtra("ID", -1L),
						data.getStringExtra("IPADDRESS"),
						data.getStringExtra("PORTNUMBER"),
						data.getStringExtra("USERNAME"),
						data.getStringExtra("PASSWORD"),
						data.getStringExtra("CLIENTSITETYPE"),
						data.getBooleanExtra("DEFAULT", false)
					);
					Application.Log("Host: "+clientSite.Host());
					Application.Log("PortNumber: "+clientSite.PortNumber());
					Application.Log("UserName: "+clientSite.UserName());
					Application.Log("ClientSiteType: "+clientSite.ClientSiteType());
					Application.Log("IsActiveClientSite: "+clientSite.IsActiveClientSite());
				   
				   Application.DATABASE.CreateClientSite(clientSite);

				   // Reloading and installing a new adapter shows the new row and any change to
				   // which site is active; the check marks are then restored in the same way as in
				   // onCreate.
				   ClientSites = new ClientSites();
				   Application.DATABASE.GetAllClientSites(ClientSites);
					
				   ClientSitesList.setAdapter(new ClientSitesAdapter(this, ClientSitesList, ClientSites));
			        for (int X =0; X < ClientSites.size(); X++){
			        	if (ClientSites.get(X).IsActiveClientSite()){
			            	ClientSitesList.setItemChecked(X, ClientSites.get(X).IsActiveClientSite());
			        	}
			        }
					break;
				}
				
				// Edit path: the returned ID names the existing row that UpdateClientSite
				// overwrites.
				clientSite = new ClientSite(
					data.getLongExtra("ID", -1),
					data.getStringExtra("IPADDRESS"),
					data.getStringExtra("PORTNUMBER"),
					data.getStringExtra("USERNAME"),
					data.getStringExtra("PASSWORD"),
					data.getStringExtra("CLIENTSITETYPE"),
					data.getBooleanExtra("DEFAULT", false)
				);

				   Application.DATABASE.UpdateClientSite(clientSite);

				   ClientSites = new ClientSites();
				   Application.DATABASE.GetAllClientSites(ClientSites);
					
				   ClientSitesList.setAdapter(new ClientSitesAdapter(this, ClientSitesList, ClientSites));
			        for (int X =0; X < ClientSites.size(); X++){
			        	if (ClientSites.get(X).IsActiveClientSite()){
			            	ClientSitesList.setItemChecked(X, ClientSites.get(X).IsActiveClientSite());
			        	}
			        }
				   
		   }
		   break;
	   case 60606:
		   if (resultCode != RESULT_CANCELED){
			   // Selection indexes clear_history_options, with 5 used as the index when the extra
			   // is missing; only the button label is changed here.
			   if (data.getStringExtra("HistoryType").equals("Search")){
				   ((Button)findViewById(R.id.ShowClearSearchHistory)).setText(getResources().getStringArray(R.array.clear_history_options)[(data.getIntExtra("Selection", 5))]);
			   } else {
				   ((Button)findViewById(R.id.ShowClearDownloadHistory)).setText(getResources().getStringArray(R.array.clear_history_options)[(data.getIntExtra("Selection", 5))]);
			   }
		   }
		   break;
	   case 70707:
		   if (resultCode != RESULT_CANCELED){
			   ((Button)findViewById(R.id.ShowMaximumResults)).setText(data.getStringExtra("Selection"));
		   }
		   break;
	   }
	}
}
