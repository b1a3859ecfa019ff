/*
 * Names a site that search results can come from, with a flag for whether it is active in results;
 * toString returns the site name.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

public class TorrentSite {

	private long ID;
	private String SiteName;
	private boolean IsActiveInResults;

	public TorrentSite() {

	}

	public TorrentSite(long ID, String SiteName, boolean IsActiveInResults) {

		this.ID = ID;
		this.SiteName = SiteName;
		this.IsActiveInResults = IsActiveInResults;
	}

	public long ID() {

		return ID;
	}

	public void ID(long value) {

		ID = value;
	}

	public String SiteName() {

		return SiteName;
	}

	public void SiteName(String value) {

		SiteName = value;
	}

	public boolean IsActiveInResults() {

		return IsActiveInResults;
	}

	public void IsActiveInResults(boolean value) {

		IsActiveInResults = value;
	}

	@Override
	public String toString() {

		return SiteName;
	}
}
