/*
 * Typed list of ItemSearch with no added behaviour.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

import java.util.ArrayList;

public class ItemSearches extends ArrayList<ItemSearch> {

	private static final long	serialVersionUID	= -5294505922028818820L;

	public ItemSearches() {

	}
}
