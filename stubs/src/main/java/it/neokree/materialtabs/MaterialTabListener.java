// Stand-in for the MaterialTabs library (not served by any registry), under the shortened names the code calls: told when a tab is clicked.
package it.neokree.materialtabs;

public interface MaterialTabListener {

    /** onTabSelected(tab): a tab that wasn't selected was clicked. */
    void a(MaterialTab tab);

    /** onTabReselected(tab): the selected tab was clicked again. */
    void b(MaterialTab tab);

    /** onTabUnselected(tab) */
    void c(MaterialTab tab);
}
