/*
 * Picker for how often search or download history is cleared. The "HistoryType" extra decides
 * which preference it edits: "Search" selects search history, and any other value selects download
 * history. The stored preference is an index into the clear_history_options array. That index
 * pre-checks the matching row, and a click saves the clicked position straight back, writes the
 * preferences to the database, and returns both the type and the position.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import nEx.Software.Apps.BarTor.R;

public class BarTorSelectClearHistoryFrequencyActivity extends BarTorBaseActivity {

    ListView ClearHistoryFrequenciesList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectclearhistoryfrequency);
        String[] ClearHistoryFrequencies = getResources().getStringArray(R.array.clear_history_options);

        // Canceled is set as the default result, so leaving without a click reports
        // RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        ClearHistoryFrequenciesList = (ListView) findViewById(R.id.ClearFrequencies);
        ClearHistoryFrequenciesList.setAdapter(new ArrayAdapter(this, R.layout.itemview_option, getResources().getStringArray(R.array.clear_history_options)));
        ClearHistoryFrequenciesList.setSelector(R.drawable.transparent);
        ClearHistoryFrequenciesList.setItemsCanFocus(false);
        ClearHistoryFrequenciesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ClearHistoryFrequenciesList.setTextFilterEnabled(true);
        if (getIntent().getStringExtra("HistoryType").equals("Search")) {
            // The stored value is used directly as a row index. For example, a stored 2 checks the
            // third option, so the stored value depends on the order of the options array.
            ClearHistoryFrequenciesList.setItemChecked(Application.PREFERENCES.ClearSearchHistory(), true);
        } else {
            ClearHistoryFrequenciesList.setItemChecked(Application.PREFERENCES.ClearDownloadHistory(), true);
        }
        ClearHistoryFrequenciesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getIntent().getStringExtra("HistoryType").equals("Search")) {
                    // The list position itself is what gets saved, not the option text.
                    Application.PREFERENCES.ClearSearchHistory(position);
                    Application.DATABASE.UpdatePreferences(Application.PREFERENCES);
                } else {
                    Application.PREFERENCES.ClearDownloadHistory(position);
                    Application.DATABASE.UpdatePreferences(Application.PREFERENCES);
                }
                // "HistoryType" is echoed back so the caller can tell which setting changed.
                // "Selection" carries the chosen position.
                setResult(RESULT_OK, new Intent().putExtra("HistoryType", getIntent().getStringExtra("HistoryType")).putExtra("Selection", position));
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
