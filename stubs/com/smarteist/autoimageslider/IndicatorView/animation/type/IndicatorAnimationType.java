// Stand-in for the auto image slider library (not served here); the stand-in draws no indicator.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
