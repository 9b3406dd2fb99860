package com.tornetec.event.utils;

import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * The presenter that the avatar and feedback screens hand to the image picker. The picker goes
 * through the system's picker, so it asks nothing of this presenter.
 */
public class ImagePickerPresenter implements IPickerPresenter {
}
