// Stand-in for imagetrans (it.liuting.imagetrans.ITConfig): the viewer's thumbnail choice. The
// stand-in loads the full image straight away, so the choice is only kept.
package it.liuting.imagetrans;

public class ITConfig {
    boolean noThumbWhenCached;

    public ITConfig noThumbWhenCached() {
        noThumbWhenCached = true;
        return this;
    }
}
