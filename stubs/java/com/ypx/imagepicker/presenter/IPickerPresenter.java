// Stand-in for YImagePicker (com.ypx.imagepicker.presenter.IPickerPresenter): the app's picker
// styling. This stand-in picks through the system picker and draws nothing itself, so it asks
// nothing of the presenter.
package com.ypx.imagepicker.presenter;

public interface IPickerPresenter {
}
