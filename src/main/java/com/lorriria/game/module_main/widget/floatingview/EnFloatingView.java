/*
 * Floating magnet view whose content is the en_floating_view layout inflated into itself; the icon
 * ImageView is looked up once and kept for setIconImage and getmIcon.
 */
package com.lorriria.game.module_main.widget.floatingview;

import android.content.Context;
import android.widget.ImageView;

import com.lorriria.game.module_main.R;

public class EnFloatingView extends FloatingMagnetView {
    private final ImageView mIcon;

    public EnFloatingView(Context context) {
        super(context, null);
        inflate(context, R.layout.en_floating_view, this);
        mIcon = findViewById(R.id.icon);
    }

    public void setIconImage(int iconRes) {
        mIcon.setImageResource(iconRes);
    }

    public ImageView getmIcon() {
        return mIcon;
    }
}
