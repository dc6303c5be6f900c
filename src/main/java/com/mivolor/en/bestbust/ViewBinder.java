package com.mivolor.en.bestbust;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Binds a row's Bitmap to its ImageView; other values keep SimpleAdapter's own binding.
 */
public class ViewBinder implements SimpleAdapter.ViewBinder {

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // True tells SimpleAdapter this view is bound. False lets it apply its default binding,
        // such as setting text.
        if (view instanceof ImageView && data instanceof Bitmap) {
            ((ImageView) view).setImageBitmap((Bitmap) data);
            return true;
        }
        return false;
    }
}
