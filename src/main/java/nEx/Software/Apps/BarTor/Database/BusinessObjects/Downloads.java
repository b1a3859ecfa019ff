/*
 * Typed list of Download with no added behaviour.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

import java.util.ArrayList;

public class Downloads extends ArrayList<Download> {

	private static final long	serialVersionUID	= 6656419113337676267L;

	public Downloads() {

	}
}
