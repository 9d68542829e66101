/*
 * Ties a tagID to an Android LinearLayout view.
 */
package com.solrenor.structure;

import android.widget.LinearLayout;

public class TagInfo {
    public int tagID;
    public LinearLayout linearLayout;
}
