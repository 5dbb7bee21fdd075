/*
 * Binds a layout whose root is itself a Chip, so the root and the chip field refer to the same
 * view and no child lookup happens. A null root is rejected first, and a non-Chip root fails the
 * cast.
 */
package app.binding;

import android.view.View;

import com.google.android.material.chip.Chip;

import androidx.viewbinding.ViewBinding;

public final class ChipBinding implements ViewBinding {
  private final Chip rootView;

  public final Chip chip;

  private ChipBinding(Chip rootView, Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  public Chip getRoot() {
    return rootView;
  }

  public static ChipBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Chip chip = (Chip) rootView;

    return new ChipBinding((Chip) rootView, chip);
  }
}
