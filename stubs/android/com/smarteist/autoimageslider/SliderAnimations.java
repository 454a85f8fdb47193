// Stand-in for SliderAnimations of the auto image slider library (com.smarteist:autoimageslider),
// which is not served here. Only the constant the app uses.
package com.smarteist.autoimageslider;

/**
 * Only SIMPLETRANSFORMATION is defined; the library offers many more page transformations.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
