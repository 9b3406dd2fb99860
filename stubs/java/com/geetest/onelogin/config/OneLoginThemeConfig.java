/**
 * Stands in for the Geetest OneLogin look of the carrier auth page. Carrier login is unavailable
 * here and no auth page opens, so the look is built and goes nowhere.
 */
package com.geetest.onelogin.config;

public class OneLoginThemeConfig {

    public static class Builder {

        public Builder setAuthBGImgPath(String path) {
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int x, int y,
                                      boolean isBottom, boolean isWebViewDialog) {
            return this;
        }

        public Builder setStatusBar(int color, int navigationBarColor, boolean isLightColor) {
            return this;
        }

        public Builder setAuthNavLayout(int color, int height, boolean isHidden, boolean isTextBlack) {
            return this;
        }

        public Builder setAuthNavReturnImgView(String image, int width, int height, boolean isHidden,
                                               int offsetX) {
            return this;
        }

        public Builder setLogoImgView(String image, int width, int height, boolean isHidden, int offsetY,
                                      int offsetYBottom, int offsetX) {
            return this;
        }

        public Builder setLogBtnLayout(String image, int width, int height, int offsetY,
                                       int offsetYBottom, int offsetX) {
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean isHidden, int offsetY,
                                     int offsetYBottom, int offsetX) {
            return this;
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetYBottom, int offsetX) {
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYBottom, int offsetX) {
            return this;
        }

        public Builder setPrivacyCheckBox(String unchecked, String checked, boolean isChecked,
                                          int width, int height) {
            return this;
        }

        public Builder setPrivacyClauseText(String name1, String url1, String name2, String url2,
                                            String name3, String url3) {
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetYBottom, int offsetX,
                                        boolean isTextCenter) {
            return this;
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            return this;
        }

        public Builder setPrivacyTextView(String text1, String text2, String text3, String text4) {
            return this;
        }

        public Builder setPrivacyUnCheckedToastText(String text) {
            return this;
        }

        /**
         * The result carries no settings, because every setter above ignores its arguments and
         * only returns the builder; the Geetest OneLogin SDK keeps these values and lays out its
         * carrier auth page with them.
         */
        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig();
        }
    }
}
