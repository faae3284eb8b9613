/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's AdView. It takes no room, shows nothing,
 * loads nothing (a()) and never calls its listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, g size) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize(0, widthSpec), resolveSize(0, heightSpec));
    }

    public void a() {
    }

    public void setAdListener(AdListener listener) {
    }
}
