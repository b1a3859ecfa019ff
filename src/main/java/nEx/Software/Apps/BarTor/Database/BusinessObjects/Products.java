/*
 * List of Product tagged with one UPC shared by the whole list; Destroy empties the list but keeps
 * the UPC.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

import java.util.ArrayList;

public class Products extends ArrayList<Product> {

	private static final long	serialVersionUID	= 4128774354293771775L;

	private String				UPC;

	public Products() {

	}

	public void setUPC(String value) {

		UPC = value;
	}

	public String getUPC() {

		return UPC;
	}

	public void Destroy() {

		this.clear();
	}
}
