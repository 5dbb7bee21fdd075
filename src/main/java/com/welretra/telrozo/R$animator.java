/*
 * One property-animator ID, loaded through AnimatorInflater.loadAnimator.
 */
package com.welretra.telrozo;

public final class R$animator {
  public static final int mr_chalk_wave=0x7f020013;
}
