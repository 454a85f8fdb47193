// Stand-in for IndicatorAnimationType of the auto image slider library
// (com.smarteist:autoimageslider), which is not served here. Only the constant the app uses.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Only WORM is defined; the library's enum holds several more indicator animation types.
 */
public enum IndicatorAnimationType {
    WORM
}
