/*
 * Callback for top-menu dialog clicks that receives a View.
 */
package com.solrenor.listener;

import android.view.View;

public interface TopMenuClickListener {
    public void dialogOnClick(View v);
}
