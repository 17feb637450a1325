package com.taldafen.daniele.passbookfree.activities;

/**<p>This class's purpose is to force the implementing classes to implement the refresh method.</p>
 */
public interface Refreshable {
    /**The refresh method.
     */
    void refresh();
}
