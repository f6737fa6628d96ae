/*
 * Exposes a card count, the CardView at each position, and a settable maximum elevation factor.
 */
package fragment.indexfragmentbanner;

import android.support.v7.widget.CardView;

interface CardAdapter {

    int getCount();

    CardView getCardViewAt(int position);

    int getMaxElevationFactor();

    void setMaxElevationFactor(int maxElevationFactor);
}
