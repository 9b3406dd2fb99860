// Stand-in for imagetrans (it.liuting.imagetrans.ProgressViewGet): the app's loading indicator.
// The stand-in's viewer hands each image to the ImageLoad at once and shows no indicator, so it
// asks nothing of it.
package it.liuting.imagetrans;

public interface ProgressViewGet {
}
