/*
 * Typed list of Item with no added behaviour.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

import java.util.ArrayList;

public class Items extends ArrayList<Item> {

    private static final long serialVersionUID = -7481000999386369298L;

    public Items() {
    }
}
