package com.taldafen.daniele.passbookfree.activities;

/**<p>This class's purpose is to force the implementing fragments to implement these methods.</p>
 */
public interface PageListener {
    /**Method for any View hidden in the Activity.
     */
    void onPageHidden();

    /**Method for any View showed in the Activity.
     */
    void onPageShown();
}
