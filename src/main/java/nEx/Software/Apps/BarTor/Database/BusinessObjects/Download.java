/*
 * Records one download to send to a client site: its URL or local file path, a name, whether
 * submission succeeded and when it was last tried. The submitter sets both status fields on every
 * attempt, successful or not.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

import java.util.Date;

public class Download {

	private long ID;
	/**
	 * Holds either a remote URL or a local torrent file path; the submitter tells them apart by
	 * looking for the app's Torrents folder path inside it.
	 */
	private String DownloadURL;
	private String DownloadName;
	private boolean IsSubmittedToClient;
	/**
	 * Null after the no-argument constructor until the first submit attempt.
	 */
	private Date DateTimeOfLastSubmitAttempt;

	public Download() {

	}

	public Download(long ID, String DownloadURL, String DownloadName, boolean IsSubmittedToClient,
			Date DateTimeOfLastSubmitAttempt) {

		this.ID = ID;
		this.DownloadURL = DownloadURL;
		this.DownloadName = DownloadName;
		this.IsSubmittedToClient = IsSubmittedToClient;
		this.DateTimeOfLastSubmitAttempt = DateTimeOfLastSubmitAttempt;
	}

	public long ID() {

		return ID;
	}

	public void ID(long value) {

		ID = value;
	}

	public String DownloadURL() {

		return DownloadURL;
	}

	public void DownloadURL(String value) {

		DownloadURL = value;
	}

	public String DownloadName() {

		return DownloadName;
	}

	public void DownloadName(String value) {

		DownloadName = value;
	}

	public boolean IsSubmittedToClient() {

		return IsSubmittedToClient;
	}

	public void IsSubmittedToClient(boolean value) {

		IsSubmittedToClient = value;
	}

	public Date DateTimeOfLastSubmitAttempt() {

		return DateTimeOfLastSubmitAttempt;
	}

	public void DateTimeOfLastSubmitAttempt(Date value) {

		DateTimeOfLastSubmitAttempt = value;
	}

	@Override
	public String toString() {

		// The char ':' joins as text here because a String comes first, e.g. URL "u" and name "n"
		// give "u:n".
		return this.DownloadURL + ':' + this.DownloadName;
	}
}
