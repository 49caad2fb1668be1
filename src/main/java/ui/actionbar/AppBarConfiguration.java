/*
 * Holds the set of top-level destinations passed to the action bar delegate, kept as the same Set
 * reference.
 */
package ui.actionbar;

import java.util.Set;

public final class AppBarConfiguration {

    public final Set topLevelDestinations;

    public AppBarConfiguration(Set topLevelDestinations) {
        this.topLevelDestinations = topLevelDestinations;
    }
}
