/*
 * Copies a file passed in through the intent's data into the Torrents folder on external storage,
 * records it as a Download and submits it to the active client site through ItemSubmitter. The
 * submitter reports back through CompleteListener, which stamps the attempt time, saves the
 * download and posts a message to myGUIUpdateHandler, so the result toast and finish run in the
 * handler. Without a network connection the download stays recorded as not submitted and the
 * screen closes. A failed copy shows a toast and closes the screen as well.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import nEx.Software.Apps.BarTor.BarTorApplication;
import nEx.Software.Apps.BarTor.Components.Submitters.ItemSubmitter;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Download;
import nEx.Software.Apps.BarTor.R;

public class DirectFileUploader extends BarTorBaseActivity {
	/**
	 * Assigned only when a network connection is found, just before submission starts.
	 */
	private ItemSubmitter Downloader;
	private Download Download;

    /**
     * Created as a field, so it is bound to the main thread's looper; the completion message
     * posted from CompleteListener is handled there, where showing a toast and finishing the
     * activity are allowed.
     */
    Handler myGUIUpdateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case BarTorApplication.GUIUPDATEMESSAGECOMPLETE:
				//Show The Submit Result Message And Close...
				Toast.makeText(DirectFileUploader.this, msg.getData().getString("Message"),2500).show();
				DirectFileUploader.this.finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
    };
    
    private View.OnClickListener ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnCancelSubmit:
					Downloader.CancelSubmit();
					break;
			}
		}
	};
	
	private ItemSubmitter.OnCompleteListener CompleteListener = new ItemSubmitter.OnCompleteListener() {

		@Override
		public void OnComplete(Download download, String messageText, boolean Cancelled) {
			// A cancelled submit just closes the screen, with no database update or toast.
			// Otherwise the attempt time is refreshed and saved before the message is posted.
			if (!Cancelled) {
	            Message message = new Message();
	            message.what = BarTorApplication.GUIUPDATEMESSAGECOMPLETE;
	            Bundle MessageBundle = new Bundle();
	            MessageBundle.putString("Message", messageText);
				
		    	download.DateTimeOfLastSubmitAttempt(new Date());
		    	Application.DATABASE.UpdateDownload(download);

	            message.setData(MessageBundle);

	            myGUIUpdateHandler.sendMessage(message);
				
			} else {
				DirectFileUploader.this.finish();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_itemsubmit);

		findViewById(R.id.btnCancelSubmit).setOnClickListener(ClickListener);

		try {
	    	//Copy The File To The Torrent Directory...
		    
	        File sddir = new File(Environment.getExternalStorageDirectory() + "/nEx.Software/");
	        // mkdirs creates any missing parent folders and does no harm when the folder already
	        // exists.
	        sddir.mkdirs();
	        
	        sddir = new File(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/Torrents/");
	        sddir.mkdirs();
	        
	        // The path of the intent's data Uri is read directly as a local file path.
	        File SourceFile = new File(this.getIntent().getData().getPath());
	        // The copy keeps the source's name, and FileOutputStream overwrites any earlier file
	        // of that name in the folder.
	        File TargetFile = new File(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/Torrents/"+SourceFile.getName());
	        
            try (InputStream in = new FileInputStream(SourceFile);
                 OutputStream out = new FileOutputStream(TargetFile)) {

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; copying in 1024-byte chunks keeps memory use fixed
            // whatever the file size.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            }

            // DownloadURL holds the path of the local copy, and IsSubmittedToClient starts false;
            // CreateDownload's returned object replaces the local one, so the submit and later
            // updates use what the database gave back.
            Download = new Download();
            Download.DownloadURL(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/Torrents/"+SourceFile.getName());
            Download.DownloadName(SourceFile.getName());
            Download.IsSubmittedToClient(false);
            Download.DateTimeOfLastSubmitAttempt(new Date());
            Download = Application.DATABASE.CreateDownload(Download);
		
	        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		
	        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			    Downloader = new ItemSubmitter();
			    try {
				    Downloader.SubmitItem(Download, Application.DATABASE.GetActiveClientSite(), CompleteListener);
			    } catch (UnsupportedEncodingException e) {
				    e.printStackTrace();
			    }
		    } else {
			    Toast.makeText(DirectFileUploader.this, "No Network Connection!\nWill Try Again Later!", 2500).show();
			    DirectFileUploader.this.finish();
		    }
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
	        System.out.println(ex.getMessage() + " in the specified directory.");
	        Toast.makeText(DirectFileUploader.this, "Failed!", 2500).show();
	        DirectFileUploader.this.finish();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			Toast.makeText(DirectFileUploader.this, "Failed!", 2500).show();
			DirectFileUploader.this.finish();
		}
	}
}
