/*
 * Ad stand-in (not rebuilt): Facebook Audience Network's banner view, under the short name the code
 * uses. It takes no room, shows nothing, loads nothing (a()) and never calls its listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class h extends View {

    public h(Context context, String placementId, g size) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize(0, widthSpec), resolveSize(0, heightSpec));
    }

    public void a() {
    }

    public void setAdListener(d listener) {
    }
}
