// Stand-in for the auto image slider library (not served here); the stand-in pages plainly.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    DEPTHTRANSFORMATION
}
