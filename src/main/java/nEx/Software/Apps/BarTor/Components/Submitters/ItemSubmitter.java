/*
 * Sends a Download to a remote client site over HTTP on a background thread and reports the
 * outcome through a listener. SubmitItem stores the download and listener, builds a WorkerThread
 * and starts it. The thread chooses a request format from the site's ClientSiteType. It either
 * uploads a file found under the app's Torrents folder on external storage as multipart data, or
 * passes the download URL in the query, and then executes the POST. On every outcome it updates
 * the Download's submitted flag and last-attempt time and calls OnComplete with a short message,
 * while CancelSubmit aborts the request in flight and reports a cancellation.
 */
package nEx.Software.Apps.BarTor.Components.Submitters;

import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nEx.Software.Apps.BarTor.Database.BusinessObjects.ClientSite;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Download;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class ItemSubmitter {

	/**
	 * Kept so CancelSubmit can name the download in its report; it is set by SubmitItem and
	 * replaced on each call.
	 */
	private Download										Download;
	/**
	 * Null until the first SubmitItem; each submission replaces it, so CancelSubmit only reaches
	 * the most recent thread.
	 */
	private WorkerThread									WorkerThread;
	/**
	 * Shared by the worker and CancelSubmit, and each calls it from its own thread, so OnComplete
	 * can run off the calling thread.
	 */
	private OnCompleteListener								CompleteListener;

	/**
	 * Receives the Download after its flag and timestamp are updated, a short message such as
	 * "Success!" or "Failed!", and true only when the call comes from CancelSubmit.
	 */
	public interface OnCompleteListener {

		public abstract void OnComplete(	Download Download,
											String Response,
											boolean IsCancelled	);
	}

	public ItemSubmitter() {

		this.WorkerThread = null;
	}

	/**
	 * As an inner class it reads the outer CompleteListener, so SubmitItem must set the listener
	 * before calling start.
	 */
	private class WorkerThread extends Thread {

		/**
		 * The request being built or executed; cancel aborts it from another thread, and the
		 * finally block sets it to null after each attempt.
		 */
		private HttpPost				HTTPPost;

		private DefaultHttpClient		HTTPClient			= new DefaultHttpClient();
		private Download				Download;
		private ClientSite				ClientSite;

		public WorkerThread(Download Download, ClientSite ClientSite)
				throws UnsupportedEncodingException {

			this.Download = Download;
			this.ClientSite = ClientSite;
		}

		@Override
		public void run() {

			try {

				HTTPClient = new DefaultHttpClient();
				// Credentials are scoped to the site's host and port; Integer.parseInt throws on a
				// non-numeric port such as "", and the outer catch turns that into a "Failed!"
				// report.
				HTTPClient.getCredentialsProvider().setCredentials(new AuthScope(	ClientSite.Host(),
																					Integer.parseInt(ClientSite.PortNumber())	),
																	new UsernamePasswordCredentials(ClientSite.UserName(), ClientSite.Password()));
				// Connect and read waits are each capped at 15000 ms, so an unreachable host fails
				// after about 15 seconds instead of blocking the thread.
				HttpConnectionParams.setConnectionTimeout(	HTTPClient.getParams(),
															15000	);
				HttpConnectionParams.setSoTimeout(	HTTPClient.getParams(),
													15000	);

				// Locally stored torrent files are uploaded; anything else is handed to the client as a URL
				if (ClientSite.ClientSiteType().equals("uTorrent")) {

					// A path containing the external storage directory followed by
					// "/nEx.Software/BarTor/Torrents/" counts as a local file; the same test is
					// repeated for every site type and again after a success.
					if (Download.DownloadURL().indexOf(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/Torrents/") > -1) {

						// The file is sent as the multipart part "torrent_file"; the user name and
						// password are also placed in the URL authority.
						HTTPPost = new HttpPost("http://"	+ ClientSite.UserName()	+ ":"
														+ ClientSite.Password()	+ "@"
														+ ClientSite.Host()		+ ":"
														+ ClientSite.PortNumber()
														+ "/gui/?action=add-file");

						FileBody bin = new FileBody(new File(Download.DownloadURL()));

						MultipartEntity reqEntity = new MultipartEntity();
						reqEntity.addPart(	"torrent_file",
											bin	);

						HTTPPost.setEntity(reqEntity);
					} else {

						HTTPPost = new HttpPost("http://"	+ ClientSite.UserName()	+ ":"
														+ ClientSite.Password()	+ "@"
														+ ClientSite.Host()		+ ":"
														+ ClientSite.PortNumber()
														+ "/gui/?action=add-url&s="
														+ URLEncoder.encode(Download.DownloadURL(), HTTP.UTF_8));
					}
				}

				// These are separate if blocks compared with exact, case-sensitive equals, so only
				// the block whose string matches ClientSiteType builds HTTPPost.
				if (ClientSite.ClientSiteType().equals("Vuze")) {

					if (Download.DownloadURL().indexOf(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/Torrents/") > -1) {

						// Same upload pattern with local=1 in the query and the part named
						// "upfile_0".
						HTTPPost = new HttpPost("http://"	+ ClientSite.UserName()	+ ":"
														+ ClientSite.Password()	+ "@"
														+ ClientSite.Host()		+ ":"
														+ ClientSite.PortNumber()
														+ "/index.tmpl?d=u&local=1");

						FileBody bin = new FileBody(new File(Download.DownloadURL()));

						MultipartEntity reqEntity = new MultipartEntity();
						reqEntity.addPart(	"upfile_0",
											bin	);

						HTTPPost.setEntity(reqEntity);
					} else {
						HTTPPost = new HttpPost("http://"	+ ClientSite.UserName()	+ ":"
														+ ClientSite.Password()	+ "@"
														+ ClientSite.Host()		+ ":"
														+ ClientSite.PortNumber()
														+ "/index.tmpl?d=u&upurl="
														+ URLEncoder.encode(Download.DownloadURL(), HTTP.UTF_8));
					}
				}

				if (ClientSite.ClientSiteType().equals("KTorrent - PHP")) {

					if (Download.DownloadURL().indexOf(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/Torrents/") > -1) {
					} else {

						// The URL appears both in the query and in the form body, and the
						// credentials travel as form fields rather than in the URL authority.
						HTTPPost = new HttpPost("http://"	+ ClientSite.Host()	+ ":"
															+ ClientSite.PortNumber()
															+ "/interface.php?load_torrent="
															+ URLEncoder.encode(Download.DownloadURL(), HTTP.UTF_8));

						List<NameValuePair> nvps = new ArrayList<NameValuePair>();

						nvps.add(new BasicNameValuePair(	"username",
															ClientSite.UserName()	));
						nvps.add(new BasicNameValuePair(	"password",
															ClientSite.Password()	));
						nvps.add(new BasicNameValuePair(	"load_torrent",
															Download.DownloadURL()	));

						HTTPPost.setEntity(new UrlEncodedFormEntity(	nvps,
																		HTTP.UTF_8	));
					}
				}

				if (ClientSite.ClientSiteType().equals("KTorrent - HTML")) {

					if (Download.DownloadURL().indexOf(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/Torrents/") > -1) {
					} else {

						// Identical to the previous block except for the "/action" path.
						HTTPPost = new HttpPost("http://"	+ ClientSite.Host()	+ ":"
															+ ClientSite.PortNumber()
															+ "/action?load_torrent="
															+ URLEncoder.encode(Download.DownloadURL(), HTTP.UTF_8));

						List<NameValuePair> nvps = new ArrayList<NameValuePair>();

						nvps.add(new BasicNameValuePair(	"username",
															ClientSite.UserName()	));
						nvps.add(new BasicNameValuePair(	"password",
															ClientSite.Password()	));
						nvps.add(new BasicNameValuePair(	"load_torrent",
															Download.DownloadURL()	));

						HTTPPost.setEntity(new UrlEncodedFormEntity(	nvps,
																		HTTP.UTF_8	));
					}
				}

				try {

					// Blocks until the response or a timeout; an abort from cancel on another
					// thread makes it throw into the catch below.
					HttpResponse httpResponse = HTTPClient.execute(HTTPPost);

					// Only the status code decides the report; the response body is never read.
					switch (httpResponse.getStatusLine().getStatusCode()) {
						case 200:
							// After a 200, a local file is deleted and the return value of delete
							// is ignored.
							if (Download.DownloadURL().indexOf(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/Torrents/") > -1) {

								File TorrentFile = new File(Download.DownloadURL());
								TorrentFile.delete();
							}

							Download.IsSubmittedToClient(true);
							Download.DateTimeOfLastSubmitAttempt(new Date());

							CompleteListener.OnComplete(	Download,
															"Success!",
															false	);
						break;
						// 401 means the server refused the supplied credentials.
						case 401:
							Download.IsSubmittedToClient(false);
							Download.DateTimeOfLastSubmitAttempt(new Date());

							CompleteListener.OnComplete(	Download,
															"Unauthorized! Check Credentials! ",
															false	);
						break;
						case 404:
							Download.IsSubmittedToClient(false);
							Download.DateTimeOfLastSubmitAttempt(new Date());

							CompleteListener.OnComplete(	Download,
															"Client Site Offline!",
															false	);
						break;
						default:
							Download.IsSubmittedToClient(false);
							Download.DateTimeOfLastSubmitAttempt(new Date());

							CompleteListener.OnComplete(	Download,
															"Failed!",
															false	);
						break;
					}
				} catch (Exception ex) {

					// Any failure while executing, including one caused by cancel, is reported as
					// "Failed!" with IsCancelled false.
					ex.printStackTrace();

					Download.IsSubmittedToClient(false);
					Download.DateTimeOfLastSubmitAttempt(new Date());

					CompleteListener.OnComplete(	Download,
													"Failed!",
													false	);
				} finally {

					// Aborting after every attempt releases the connection; clearing the field
					// leaves a later cancel nothing to abort.
					if (HTTPPost != null) {
						HTTPPost.abort();
					}
					HTTPPost = null;
				}
			} catch (Exception ex) {
				// Catches failures while building the request, such as a bad port number, and
				// reports them the same way as failed execution.
				ex.printStackTrace();

				Download.IsSubmittedToClient(false);
				Download.DateTimeOfLastSubmitAttempt(new Date());

				CompleteListener.OnComplete(	Download,
												"Failed!",
												false	);
			}
		}

		/**
		 * Has no effect before HTTPPost is created or after the finally block has cleared it.
		 */
		public void cancel() {

			if (HTTPPost != null) {
				HTTPPost.abort();
			}
		}
	}

	/**
	 * Does nothing before the first SubmitItem; otherwise it aborts and reports "Cancelled!" with
	 * the last submitted Download, whether or not that thread has already finished.
	 */
	public void CancelSubmit() {

		if (WorkerThread != null) {

			WorkerThread.cancel();

			CompleteListener.OnComplete(	Download,
											"Cancelled!",
											true	);
		}
	}

	/**
	 * Returns as soon as the thread starts; the result arrives only through the listener, and each
	 * call replaces the stored download, listener and worker.
	 */
	public void SubmitItem(	final Download Download,
							final ClientSite ClientSite,
							final OnCompleteListener CompleteListener	) throws UnsupportedEncodingException {

		this.WorkerThread = new WorkerThread(	Download,
												ClientSite	);

		// Both fields are assigned before start so the new thread sees them.
		this.CompleteListener = CompleteListener;
		this.Download = Download;

		WorkerThread.start();
	}
}
