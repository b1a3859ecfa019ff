/*
 * Picker for the maximum number of search results. The options are numeric strings, and the
 * current preference is matched by its decimal text to pre-check a row. A click parses the chosen
 * text into the preference, writes the preferences to the database, and returns the text as
 * "Selection".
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

public class BarTorSelectMaximumResultsActivity extends BarTorBaseActivity {
    ListView MaximumResultsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectmaximumresults);
        // This list exists so that indexOf can find the row of the current preference.
        ArrayList<String> MaxResults = new ArrayList<String>();
        for(String MaxResult : getResources().getStringArray(R.array.maximum_results_options)){
           MaxResults.add(MaxResult);
        }

        setResult(RESULT_CANCELED);
        MaximumResultsList = (ListView) findViewById(R.id.MaximumResults);
        MaximumResultsList.setAdapter(new ArrayAdapter(this, R.layout.itemview_option, getResources().getStringArray(R.array.maximum_results_options)));
        MaximumResultsList.setSelector(R.drawable.transparent);
        MaximumResultsList.setItemsCanFocus(false);
        MaximumResultsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        MaximumResultsList.setTextFilterEnabled(true);
        // The integer preference becomes text before matching. For example, with options "10",
        // "25", "50" and a stored 25, String.valueOf gives "25", so row 1 is checked.
        MaximumResultsList.setItemChecked(MaxResults.indexOf(String.valueOf(Application.PREFERENCES.MaximumResults())), true);
        MaximumResultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Integer.parseInt relies on every option in the array being a plain integer
                // string.
                Application.PREFERENCES.MaximumResults(Integer.parseInt(getResources().getStringArray(R.array.maximum_results_options)[position]));
                Application.DATABASE.UpdatePreferences(Application.PREFERENCES);
                // The caller receives the option text, not the parsed number.
                setResult(RESULT_OK, new Intent().putExtra("Selection", getResources().getStringArray(R.array.maximum_results_options)[position]));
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
