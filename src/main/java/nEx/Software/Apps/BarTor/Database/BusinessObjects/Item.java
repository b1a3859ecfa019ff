/*
 * Holds one search result: its own ID, the ID of the search that produced it, a ranking,
 * descriptive text, size and count figures, two URLs and a publish date. Each value has a getter
 * and setter pair sharing the field name, and none is computed or checked. The full constructor
 * copies seventeen arguments positionally, so callers must keep the declared order. After the
 * no-argument constructor, strings and the date are null and numbers are zero.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

import java.util.Date;

public class Item {

	private long ID;
	/**
	 * Links the item to a search record by ID; nothing here checks that the search exists.
	 */
	private long SearchID;
	/**
	 * Stored without any range check; the field name is used as it stands.
	 */
	private long isoHuntRanking;
	private String Title;
	private String Description;
	private String Category;
	private String TorrentSite;
	/**
	 * A double with no unit fixed by this class, so readers and writers must agree on one.
	 */
	private double FileSize;
	private int FileCount;
	/**
	 * The counts default to 0, so a count that was never set cannot be told apart from a real
	 * zero.
	 */
	private int SeedersCount;
	private int LeechersCount;
	private int DownloadsCount;
	/**
	 * Stored as plain text; nothing here checks that it is a valid URL.
	 */
	private String TorrentFileURL;
	private String isoHuntSummaryPageURL;
	private int Votes;
	private int Comments;
	/**
	 * The Date is stored by reference, so a caller that later changes that object also changes
	 * this item.
	 */
	private Date PublishDate;

	public Item() {

	}

	public Item(long ID, long SearchID, long isoHuntRanking, String Title, String Description, String Category,
			String TorrentSite, double FileSize, int FileCount, int SeedersCount, int LeechersCount,
			int DownloadsCount, String TorrentFileURL, String isoHuntSummaryPageURL, int Votes, int Comments,
			Date PublishDate) {

		this.ID = ID;
		this.SearchID = SearchID;
		this.isoHuntRanking = isoHuntRanking;
		this.Title = Title;
		this.Description = Description;
		this.Category = Category;
		this.TorrentSite = TorrentSite;
		this.FileSize = FileSize;
		this.FileCount = FileCount;
		this.SeedersCount = SeedersCount;
		this.LeechersCount = LeechersCount;
		this.DownloadsCount = DownloadsCount;
		this.TorrentFileURL = TorrentFileURL;
		this.isoHuntSummaryPageURL = isoHuntSummaryPageURL;
		this.Votes = Votes;
		this.Comments = Comments;
		this.PublishDate = PublishDate;
	}

	public long ID() {

		return ID;
	}

	public void ID(long value) {

		ID = value;
	}

	public long SearchID() {

		return SearchID;
	}

	public void SearchID(long value) {

		SearchID = value;
	}

	public long isoHuntRanking() {

		return isoHuntRanking;
	}

	public void isoHuntRanking(long value) {

		isoHuntRanking = value;
	}

	public String Title() {

		return Title;
	}

	public void Title(String value) {

		Title = value;
	}

	public String Description() {

		return Description;
	}

	public void Description(String value) {

		Description = value;
	}

	public String Category() {

		return Category;
	}

	public void Category(String value) {

		Category = value;
	}

	public String TorrentSite() {

		return TorrentSite;
	}

	public void TorrentSite(String value) {

		TorrentSite = value;
	}

	public double FileSize() {

		return FileSize;
	}

	public void FileSize(double value) {

		FileSize = value;
	}

	public int FileCount() {

		return FileCount;
	}

	public void FileCount(int value) {

		FileCount = value;
	}

	public int SeedersCount() {

		return SeedersCount;
	}

	public void SeedersCount(int value) {

		SeedersCount = value;
	}

	public int LeechersCount() {

		return LeechersCount;
	}

	public void LeechersCount(int value) {

		LeechersCount = value;
	}

	public int DownloadsCount() {

		return DownloadsCount;
	}

	public void DownloadsCount(int value) {

		DownloadsCount = value;
	}

	public String TorrentFileURL() {

		return TorrentFileURL;
	}

	public void TorrentFileURL(String value) {

		TorrentFileURL = value;
	}

	public String isoHuntSummaryPageURL() {

		return isoHuntSummaryPageURL;
	}

	public void isoHuntSummaryPageURL(String value) {

		isoHuntSummaryPageURL = value;
	}

	public int Votes() {

		return Votes;
	}

	public void Votes(int value) {

		Votes = value;
	}

	public int Comments() {

		return Comments;
	}

	public void Comments(int value) {

		Comments = value;
	}

	public Date PublishDate() {

		return PublishDate;
	}

	public void PublishDate(Date value) {

		PublishDate = value;
	}

	@Override
	public String toString() {

		// A null title makes this return null.
		return Title;
	}
}
