/*
 * Groups a list of NavigationListBean entries with one ParametersBean. Both are held by reference,
 * returned exactly as given, and are null until set.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class ConfigureBean {
    private List<NavigationListBean> navigation;

    private ParametersBean parameters;

    public List<NavigationListBean> getNavigation() {
        return navigation;
    }

    public ParametersBean getParameters() {
        return parameters;
    }

    public void setNavigation(List<NavigationListBean> navigation) {
        this.navigation = navigation;
    }

    public void setParameters(ParametersBean parameters) {
        this.parameters = parameters;
    }
}
