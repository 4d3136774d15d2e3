/*
 * Pairs a View with an integer tag ID, which stays 0 when only the view is given. Both fields are
 * public and are also reachable through the getters and setters.
 */
package com.syraren.tennis;

import android.view.View;

public class TagView {

    public int TagID = 0;

    public View view;

    public TagView(int TagID, View view) {
        this.TagID = TagID;
        this.view = view;
    }

    public TagView(View view) {
        this.view = view;
    }

    public void setTagID(int ID) {
        this.TagID = ID;
    }

    public int getTagID() {
        return TagID;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
