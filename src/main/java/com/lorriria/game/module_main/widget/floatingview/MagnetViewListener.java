/*
 * Callbacks for removal of, or a click on, the given FloatingMagnetView.
 */
package com.lorriria.game.module_main.widget.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
