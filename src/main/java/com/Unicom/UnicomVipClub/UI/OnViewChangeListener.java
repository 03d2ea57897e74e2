/*
 * Callback with one method that passes an int view value to whoever implements it.
 */
package com.Unicom.UnicomVipClub.UI;

public interface OnViewChangeListener {
   void onViewChange(int view);
}
