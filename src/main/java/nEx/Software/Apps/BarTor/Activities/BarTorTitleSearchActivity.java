/*
 * Dialog that asks for a product title and returns it in the "Title" extra. OK finishes with
 * RESULT_OK, and Cancel finishes with RESULT_CANCELED. The main screen reads the title only when
 * the result is not canceled, so the text Cancel also attaches goes unused there. Unlike the other
 * screens, this class extends Activity directly rather than BarTorBaseActivity.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import nEx.Software.Apps.BarTor.R;

public class BarTorTitleSearchActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_titlesearch);
        findViewById(R.id.btnSearchTitleOK).setOnClickListener(this.ClickListener);
        findViewById(R.id.btnSearchTitleCANCEL).setOnClickListener(this.ClickListener);
    }
    private View.OnClickListener ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSearchTitleOK:
                    // The EditText is read at click time, so whatever the user has typed,
                    // including an empty string, is returned.
                    setResult(
                            RESULT_OK,
                            new Intent().putExtra("Title",((EditText) findViewById(R.id.SearchTitleTitle)).getText().toString())
                    );
                    finish();
                    break;
                case R.id.btnSearchTitleCANCEL:
                    // Cancel still packs the current text, but the result code tells the caller to
                    // ignore it.
                    setResult(
                            RESULT_CANCELED,
                            new Intent().putExtra("Title",((EditText) findViewById(R.id.SearchTitleTitle)).getText().toString())
                    );
                    finish();
                    break;
            }
        }
    };
}
