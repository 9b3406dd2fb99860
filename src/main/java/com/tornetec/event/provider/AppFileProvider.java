/*
 * Adds nothing to FileProvider and serves files exactly as it does, under a class name of its own.
 */
package com.tornetec.event.provider;

import android.support.v4.content.FileProvider;

public class AppFileProvider extends FileProvider {

}
