/*
 * Ad stand-in (not rebuilt): AdMob's banner view (sized by unnamed.bcj, loaded with an
 * unnamed.bci request, listened to by an unnamed.bcg). It takes no room, shows nothing, loads
 * nothing and never calls its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.bcg;
import unnamed.bci;
import unnamed.bcj;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize(0, widthSpec), resolveSize(0, heightSpec));
    }

    public void setAdSize(bcj size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(bci request) {
    }

    public void setAdListener(bcg listener) {
    }
}
