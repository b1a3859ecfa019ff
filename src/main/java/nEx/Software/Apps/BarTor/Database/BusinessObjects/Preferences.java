/*
 * Holds the app's settings as one record with an ID: a result limit, two history-clearing settings
 * and two flags. Values are stored as given, with no range checks, through getter and setter pairs
 * that share the field names.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

public class Preferences {

	private long ID;
	private int MaximumResults;
	/**
	 * An int rather than a flag; this class gives no meaning to particular values and enforces no
	 * range.
	 */
	private int ClearSearchHistory;
	private int ClearDownloadHistory;
	private boolean OmitUnknownTorrentSites;
	/**
	 * Defaults to false after the no-argument constructor.
	 */
	private boolean IsApplicationFirstRun;

	public Preferences() {

	}

	public Preferences(long ID, int MaximumResults, int ClearSearchHistory, int ClearDownloadHistory,
			boolean OmitUnknownTorrentSites, boolean IsApplicationFirstRun) {

		this.ID = ID;
		this.MaximumResults = MaximumResults;
		this.ClearSearchHistory = ClearSearchHistory;
		this.ClearDownloadHistory = ClearDownloadHistory;
		this.OmitUnknownTorrentSites = OmitUnknownTorrentSites;
		this.IsApplicationFirstRun = IsApplicationFirstRun;
	}

	public long ID() {

		return ID;
	}

	public void ID(long value) {

		ID = value;
	}

	public int MaximumResults() {

		return MaximumResults;
	}

	public void MaximumResults(int value) {

		MaximumResults = value;
	}

	public int ClearSearchHistory() {

		return ClearSearchHistory;
	}

	public void ClearSearchHistory(int value) {

		ClearSearchHistory = value;
	}

	public int ClearDownloadHistory() {

		return ClearDownloadHistory;
	}

	public void ClearDownloadHistory(int value) {

		ClearDownloadHistory = value;
	}

	public boolean OmitUnknownTorrentSites() {

		return OmitUnknownTorrentSites;
	}

	public void OmitUnknownTorrentSites(boolean value) {

		OmitUnknownTorrentSites = value;
	}

	public boolean IsApplicationFirstRun() {

		return IsApplicationFirstRun;
	}

	public void IsApplicationFirstRun(boolean value) {

		IsApplicationFirstRun = value;
	}

	@Override
	public String toString() {

		// Only the result limit is shown, e.g. 50 prints as "50".
		return Integer.toString(MaximumResults);
	}
}
