/*
 * Form dialog for a client site's IP address, port, username, password and type. The action of the
 * starting intent picks the mode: exactly "EDIT" fills the fields from the intent's extras, and
 * any other action starts with blank fields and the type "uTorrent". OK returns RESULT_OK with
 * every field, the same action and the passed-through ID and DEFAULT extras. Cancel returns
 * RESULT_CANCELED carrying only the action. The type button opens a picker under request code
 * 50505, and onActivityResult writes the chosen type back onto the button.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import nEx.Software.Apps.BarTor.R;

public class BarTorEditClientSiteActivity extends BarTorBaseActivity
{
    @Override
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_editclientsite);
        
        // The same extra keys are written back by the OK handler, so the caller reads an edit
        // result with the keys it sent.
        if (this.getIntent().getAction().equals("EDIT"))
        {
        	((EditText)findViewById(R.id.btnEditClientSiteIPADDRESS)).setText(this.getIntent().getStringExtra("IPADDRESS"));
        	((EditText)findViewById(R.id.btnEditClientSitePORTNUMBER)).setText(this.getIntent().getStringExtra("PORTNUMBER"));
        	((EditText)findViewById(R.id.btnEditClientSiteUSERNAME)).setText(this.getIntent().getStringExtra("USERNAME"));
        	((EditText)findViewById(R.id.btnEditClientSitePASSWORD)).setText(this.getIntent().getStringExtra("PASSWORD"));
        	((Button)findViewById(R.id.EditClientSiteCLIENTSITETYPE)).setText(this.getIntent().getStringExtra("CLIENTSITETYPE"));
        }
        else
        {
        	((Button)findViewById(R.id.EditClientSiteCLIENTSITETYPE)).setText("uTorrent");
        }
        
        this.findViewById(R.id.btnEditClientSiteOK).setOnClickListener(ClickListener);
        this.findViewById(R.id.btnEditClientSiteCANCEL).setOnClickListener(ClickListener);
        this.findViewById(R.id.EditClientSiteCLIENTSITETYPE).setOnClickListener(ClickListener);
    }
    
    private View.OnClickListener ClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.btnEditClientSiteOK:
					Intent Intent = new Intent();
					// The incoming action is echoed back, which lets the caller tell a result for
					// an edit from one for a new site.
					Intent.setAction(BarTorEditClientSiteActivity.this.getIntent().getAction());
					// When the caller supplied no ID, for example for a new site, -1 is returned.
					Intent.putExtra("ID", BarTorEditClientSiteActivity.this.getIntent().getLongExtra("ID", -1));
					Intent.putExtra("IPADDRESS", ((EditText)BarTorEditClientSiteActivity.this.findViewById(R.id.btnEditClientSiteIPADDRESS)).getText().toString());
					Intent.putExtra("PORTNUMBER", ((EditText)BarTorEditClientSiteActivity.this.findViewById(R.id.btnEditClientSitePORTNUMBER)).getText().toString());
					Intent.putExtra("USERNAME", ((EditText)BarTorEditClientSiteActivity.this.findViewById(R.id.btnEditClientSiteUSERNAME)).getText().toString());
					Intent.putExtra("PASSWORD", ((EditText)BarTorEditClientSiteActivity.this.findViewById(R.id.btnEditClientSitePASSWORD)).getText().toString());
					// The client site type is stored only as the button's label, so the label text
					// itself is the returned value.
					Intent.putExtra("CLIENTSITETYPE", ((Button)BarTorEditClientSiteActivity.this.findViewById(R.id.EditClientSiteCLIENTSITETYPE)).getText().toString());
					// This form cannot change DEFAULT; it is passed through unchanged, or false
					// when the caller did not send it.
					Intent.putExtra("DEFAULT", BarTorEditClientSiteActivity.this.getIntent().getBooleanExtra("DEFAULT", false));
					BarTorEditClientSiteActivity.this.setResult(Activity.RESULT_OK, Intent);
					BarTorEditClientSiteActivity.this.finish();
					
					break;
					
				case R.id.btnEditClientSiteCANCEL:
					setResult(Activity.RESULT_CANCELED, new Intent().setAction(BarTorEditClientSiteActivity.this.getIntent().getAction()));
					BarTorEditClientSiteActivity.this.finish();
					
					break;
				
				case R.id.EditClientSiteCLIENTSITETYPE:
					// The current label goes to the picker as CLIENTSITETYPE, and the request code
					// 50505 must match the case in onActivityResult.
					startActivityForResult(BarTorEditClientSiteActivity.this.Application.GetActivityIntent(BarTorEditClientSiteActivity.this, "SelectClientSiteType")
						.putExtra("CLIENTSITETYPE", ((Button)BarTorEditClientSiteActivity.this.findViewById(R.id.EditClientSiteCLIENTSITETYPE)).getText().toString()), 
						50505);
					
					break;
			}
		}
	};
    
    @Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case (50505):
				// Any result other than cancelled is taken as a choice, and its CLIENTSITETYPE
				// extra replaces the button label.
				if (resultCode != Activity.RESULT_CANCELED)
				{
					((Button)findViewById(R.id.EditClientSiteCLIENTSITETYPE)).setText(data.getStringExtra("CLIENTSITETYPE"));
				}
				
				break;
		}
	}
}
