// Stand-in for imagetrans (it.liuting.imagetrans.ScaleType).
package it.liuting.imagetrans;

public enum ScaleType {
    CENTER_CROP
}
