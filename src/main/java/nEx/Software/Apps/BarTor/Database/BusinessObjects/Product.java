/*
 * Describes a product by ID, UPC and name, plus website, condition, price and URL strings. Unlike
 * the other records it uses get and set method names and has no no-argument constructor.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

public class Product {

	/**
	 * These start as empty strings, so their getters return "" rather than null until set.
	 */
	private String																WEBSITE		= "";
	private String																CONDITION	= "";
	private String																PRICE		= "";
	private String																PRODUCTURL	= "";

	/**
	 * A boxed Long, but the constructor and setID only store autoboxed longs, so getID's unboxing
	 * never meets null through these methods.
	 */
	private Long	ID;
	private String	UPC;
	private String	NAME;

	public Product(long ID, String UPC, String NAME) {

		this.ID = ID;
		this.UPC = UPC;
		this.NAME = NAME;
	}

	public void setID(long value) {

		ID = value;
	}

	public long getID() {

		return ID;
	}

	public void setUPC(String value) {

		UPC = value;
	}

	public String getUPC() {

		return UPC;
	}

	public void setNAME(String value) {

		NAME = value;
	}

	public String getNAME() {

		return NAME;
	}

	public void setURL(String value) {

		PRODUCTURL = value;
	}

	public String getURL() {

		return PRODUCTURL;
	}

	public void setWEBSITE(String value) {

		WEBSITE = value;
	}

	public String getWEBSITE() {

		return WEBSITE;
	}

	public void setCONDITION(String value) {

		CONDITION = value;
	}

	public String getCONDITION() {

		return CONDITION;
	}

	public void setPRICE(String value) {

		PRICE = value;
	}

	public String getPRICE() {

		return PRICE;
	}
}
