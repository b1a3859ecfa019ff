/*
 * Picker for the client site type. The current type arrives as the "CLIENTSITETYPE" extra, and its
 * row is pre-checked by matching its text against the client_site_type_options array. A click
 * returns the chosen option's text under the same key and closes the picker. Nothing is saved
 * here; storing the choice is left to the caller.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import nEx.Software.Apps.BarTor.R;

public class BarTorSelectClientSiteTypeActivity extends BarTorBaseActivity {
    ListView ClientSiteTypesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectclientsitetype);
        // A list copy of the options is built only so that indexOf can map the incoming text to a
        // row position.
        ArrayList<String> ClientSiteTypes = new ArrayList<String>();
        for(String ClientSiteType : getResources().getStringArray(R.array.client_site_type_options)) {
            ClientSiteTypes.add(ClientSiteType);
        }

        setResult(RESULT_CANCELED);
        ClientSiteTypesList = (ListView) findViewById(R.id.ClientSiteTypes);
        ClientSiteTypesList.setAdapter(new ArrayAdapter(this, R.layout.itemview_option, getResources().getStringArray(R.array.client_site_type_options)));
        ClientSiteTypesList.setSelector(R.drawable.transparent);
        ClientSiteTypesList.setItemsCanFocus(false);
        ClientSiteTypesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ClientSiteTypesList.setTextFilterEnabled(true);
        // Matching is by exact string, so the extra must equal an option's text to pre-check that
        // row.
        ClientSiteTypesList.setItemChecked(ClientSiteTypes.indexOf(getIntent().getStringExtra("CLIENTSITETYPE")), true);
        ClientSiteTypesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's own string is returned, not its position, so the caller receives the
                // same text form it sent in.
                String SelectedClientSiteType = (String) ClientSiteTypesList.getItemAtPosition(position);
                Intent SelectedClientSiteTypeIntent = new Intent();
                SelectedClientSiteTypeIntent.putExtra("CLIENTSITETYPE", SelectedClientSiteType);
                setResult(RESULT_OK, SelectedClientSiteTypeIntent);
                finish();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
