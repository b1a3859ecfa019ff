/*
 * Records one search by product code and name together with the time it ran; the getter and setter
 * pairs do no checking.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

import java.util.Date;

public class ItemSearch {

	private long ID;
	private String ProductCode;
	private String ProductName;
	private Date DateTimeOfSearch;

	public ItemSearch() {

	}

	public ItemSearch(long ID, String ProductCode, String ProductName, Date DateTimeOfSearch) {

		this.ID = ID;
		this.ProductCode = ProductCode;
		this.ProductName = ProductName;
		this.DateTimeOfSearch = DateTimeOfSearch;
	}

	public long ID() {

		return ID;
	}

	public void ID(long value) {

		ID = value;
	}

	public String ProductCode() {

		return ProductCode;
	}

	public void ProductCode(String value) {

		ProductCode = value;
	}

	public String ProductName() {

		return ProductName;
	}

	public void ProductName(String value) {

		ProductName = value;
	}

	public Date DateTimeOfSearch() {

		return DateTimeOfSearch;
	}

	public void DateTimeOfSearch(Date value) {

		DateTimeOfSearch = value;
	}

	@Override
	public String toString() {

		// With code "123" and name "Book" this returns "123:Book"; null parts print as "null".
		return this.ProductCode + ':' + this.ProductName;
	}
}
